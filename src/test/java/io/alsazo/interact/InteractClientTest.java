/*
 * Checks that starting the client loads the mod declared in fabric.mod.json, and that the bridge
 * answers /health with ok true and an empty action queue.
 */
package io.alsazo.interact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.api.FabricLoader;

class InteractClientTest {
    @Test
    void startRunsTheEntrypointsOfFabricModJsonAndOpensTheBridge() throws Exception {
        Game.start();
        assertTrue(FabricLoader.getInstance().isModLoaded(InteractMod.MOD_ID));
        JsonObject health = Game.json("GET", "/health", "");
        assertTrue(health.get("ok").getAsBoolean());
        assertEquals(0, health.get("queue").getAsInt());
    }
}
