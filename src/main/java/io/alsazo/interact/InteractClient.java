/*
 * Client entry point. It starts the local HTTP bridge on the shared port and then hooks per-tick
 * work and HUD drawing. A bind failure is only logged, and the client carries on without the
 * bridge. Each end of tick runs, in order, the action queue drain, stats sampling, config sync, UI
 * prefs and mouse handling for live effects, so queued actions execute on the client thread. The
 * HUD layer is attached just before vanilla chat.
 */
package io.alsazo.interact;

import io.alsazo.interact.hud.ClientLiveEffects;
import io.alsazo.interact.ui.UiPrefs;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class InteractClient implements ClientModInitializer {
    private InteractHttpServer http;

    @Override
    public void onInitializeClient() {
        InteractMod.LOGGER.info("Alsazo Interact client · co-play :{}", InteractMod.BRIDGE_PORT);
        warnIfMarketAlsoPresent();
        http = new InteractHttpServer(InteractMod.BRIDGE_PORT);
        try {
            http.start();
        } catch (Exception e) {
            InteractMod.LOGGER.error("Failed to bind :{} — is Market jar also running HTTP? Prefer Interact for gift→game.", InteractMod.BRIDGE_PORT, e);
        }
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ActionQueue.INSTANCE.tick(client);
            PlayerStatsTracker.INSTANCE.tick(client);
            InteractClientConfig.INSTANCE.tickSync();
            UiPrefs.INSTANCE.tick();
            ClientLiveEffects.INSTANCE.tickMouse(client);
        });
        HudElementRegistry.attachElementBefore(
                VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath("alsazo_interact", "hud"),
                (graphics, tickCounter) -> {
                    Minecraft client = Minecraft.getInstance();
                    if (client == null) {
                        return;
                    }
                    ClientLiveEffects.INSTANCE.render(client, graphics);
                });
    }

    /**
     * Logs only when a mod with id alsazo is also loaded. Any exception from the loader check is
     * swallowed so client startup continues.
     */
    private static void warnIfMarketAlsoPresent() {
        try {
            FabricLoader loader = FabricLoader.getInstance();
            if (loader.isModLoaded("alsazo")) {
                InteractMod.LOGGER.warn("Market jar (alsazo) + Interact both loaded. Interact owns gift→game on :{}; Market owns AH.",
                        InteractMod.BRIDGE_PORT);
            }
        } catch (Exception ignored) {
            // no-op
        }
    }
}
