// Stand-in for Fabric starting the Minecraft client (stubs/): runs the mods' entrypoints, puts a
// player in a world, then runs client ticks, 20 a second, writing the HUD to run/screen.png each
// second.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        start();
        Path screen = FabricLoader.getInstance().getGameDir().resolve("screen.png");
        for (long ticks = 1; ; ticks++) {
            BufferedImage frame = tick();
            if (ticks % 20 == 0) {
                ImageIO.write(frame, "png", screen.toFile());
            }
            Thread.sleep(50);
        }
    }

    public static void start() throws Exception {
        FabricLoader loader = FabricLoader.getInstance();
        Files.createDirectories(loader.getGameDir());
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                loader.mods.add(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }
        for (String kind : List.of("main", "client")) {
            for (JsonObject mod : loader.mods) {
                // This stub takes only plain class-name strings and needs every mod to list both
                // kinds. Fabric also accepts object entries and mods without a client entrypoint.
                for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
                    Object o = Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
                    if (kind.equals("main")) {
                        ((ModInitializer) o).onInitialize();
                    } else {
                        ((ClientModInitializer) o).onInitializeClient();
                    }
                }
            }
        }
        Minecraft client = Minecraft.getInstance();
        client.level = new ClientLevel();
        client.player = new LocalPlayer("Streamer");
    }

    /** One client tick, then the HUD drawn onto a GUI-sized frame. */
    public static BufferedImage tick() {
        Minecraft client = Minecraft.getInstance();
        if (client.level != null) {
            client.level.tick();
        }
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) {
            listener.onEndTick(client);
        }
        BufferedImage frame = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(frame);
        graphics.fill(0, 0, 427, 240, 0xFF7A9CC6);
        HudElementRegistry.render(graphics, new DeltaTracker() {});
        return frame;
    }
}
