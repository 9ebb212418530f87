/*
 * Exercises each bridge route end to end through Game, which keeps ticking the client while a
 * request waits. Actions are checked by their reply message and by what LocalPlayer prints, stats
 * by the player's fixed values, and malformed requests by their status codes. All tests share one
 * started client and the stats singleton, so the death and respawn counts are compared before and
 * after rather than as absolute values.
 */
package io.alsazo.interact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.net.http.HttpResponse;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

class InteractHttpServerTest {
    private static String message(JsonObject reply) {
        return reply.get("message").getAsString();
    }

    @Test
    void actionsRunOnTheClientTickAndPlayOrShowTheirEffects() throws Exception {
        assertEquals("pong", message(Game.action("ping", "{}")));
        String sounds = Game.printed(() -> Game.action("play_sound", "{\"sound\": \"gift\"}"));
        assertEquals(List.of("minecraft:entity.player.levelup", "minecraft:entity.experience_orb.pickup",
                "minecraft:block.amethyst_block.chime"), sounds.lines().map(l -> l.split(" ")[1]).toList());
        assertTrue(Game.printed(() -> Game.action("say", "{\"message\": \"hi chat\"}")).contains("[overlay] §dhi chat"));
        assertEquals("client_fx", message(Game.action("gift_fx", "{\"user\": \"Ann\", \"giftName\": \"Rose\"}")));
        String tnt = Game.printed(() -> {
            // summon_tnt answers "client_fx_safe", and the first thing printed is an
            // experience-orb pickup sound.
            assertEquals("client_fx_safe", message(Game.action("summon_tnt", "{}")));
            return null;
        });
        assertTrue(tnt.startsWith("[sound] minecraft:entity.experience_orb.pickup"));
    }

    @Test
    void failedActionsAnswerOkFalseWithTheReason() throws Exception {
        JsonObject unknown = Game.action("nope", "{}");
        assertFalse(unknown.get("ok").getAsBoolean());
        assertEquals("Unknown action: nope", message(unknown));
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        // Without a player, actions fail; the finally block puts the player back for the other
        // tests that share the client.
        client.player = null;
        try {
            JsonObject noWorld = Game.action("ping", "{}");
            assertFalse(noWorld.get("ok").getAsBoolean());
            assertEquals("Not in a world — join a world first", message(noWorld));
        } finally {
            client.player = player;
        }
    }

    @Test
    void statsFollowThePlayerAndItsDeaths() throws Exception {
        JsonObject stats = Game.json("GET", "/stats", "");
        // The name comes from the Launcher, and health, x and y are the values LocalPlayer
        // returns.
        assertEquals("Streamer", stats.get("playerName").getAsString());
        assertEquals(20.0, stats.get("health").getAsDouble());
        assertEquals(8.5, stats.get("x").getAsDouble());
        assertEquals(64.0, stats.get("y").getAsDouble());
        int deaths = stats.get("deaths").getAsInt();
        int respawns = stats.get("respawns").getAsInt();

        LocalPlayer player = Minecraft.getInstance().player;
        // The test expects one death however many ticks pass at zero health, and one respawn once
        // health is back.
        player.setHealth(0);
        Launcher.tick();
        Launcher.tick();
        player.setHealth(20);
        Launcher.tick();
        stats = Game.json("GET", "/stats", "");
        assertEquals(deaths + 1, stats.get("deaths").getAsInt());
        assertEquals(respawns + 1, stats.get("respawns").getAsInt());

        // A negative count comes back as 0.
        assertEquals(0, Game.json("POST", "/stats/deaths", "{\"deaths\": -3}").get("deaths").getAsInt());
        assertEquals(4, Game.json("POST", "/stats/deaths", "{\"deaths\": 4}").get("deaths").getAsInt());
        // A reset zeroes both counters and answers with the stats.
        stats = Game.json("POST", "/stats/reset", "");
        assertEquals(0, stats.get("deaths").getAsInt());
        assertEquals(0, stats.get("respawns").getAsInt());
    }

    @Test
    void badBodiesAndUnknownPathsAreRefused() throws Exception {
        // "gift!" is not a JSON object, so the reply is 400 with ok false.
        HttpResponse<String> notJson = Game.send("POST", "/action", "gift!");
        assertEquals(400, notJson.statusCode());
        assertTrue(notJson.body().contains("\"ok\":false"));
        // An unknown route gets 404.
        assertEquals(404, Game.send("GET", "/nowhere", "").statusCode());
    }
}
