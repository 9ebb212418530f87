/*
 * Checks ClientLiveEffects through the running mod. A gift_fx action is sent over the bridge, and
 * the drawn frame is sampled at the top of the accent bar. Mouse input is simulated by writing the
 * fields of Minecraft's mouse handler and running one tick per step. Both tests share the UiPrefs
 * singleton and its saved file. The second test relies on the prefs starting locked at the default
 * corner, which Game.start arranges by deleting the file before the first start.
 */
package io.alsazo.interact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.alsazo.interact.ui.UiPrefs;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.fabricmc.loader.Launcher;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

class ClientLiveEffectsTest {
    /** The colour at the top of the toast stack's accent bar (-1 in the prefs: the corner at 4, 4), after one tick. */
    private static int stackColour(UiPrefs prefs) {
        // Samples one pixel below the stack's top-left corner, where the newest toast's accent bar
        // is drawn when no screen is open. Math.max turns the unset -1 into the default 4.
        return Launcher.tick().getRGB(Math.max(prefs.effectsToastX, 4), Math.max(prefs.effectsToastY, 4) + 1);
    }

    /** Moves the mouse to a GUI position (window pixels are three times that), then ticks. */
    private static void mouse(int x, int y, boolean pressed) {
        Minecraft.MouseHandler mouse = Minecraft.getInstance().mouseHandler;
        // The factor 3 matches the GUI scale that Minecraft's window reports, so tickMouse divides
        // it back out.
        mouse.x = x * 3;
        mouse.y = y * 3;
        mouse.leftPressed = pressed;
        // One tick per call, so a press, each move and a release are seen on separate ticks.
        Launcher.tick();
    }

    private static void drag(int x, int y) {
        // The button goes down at (x, y), moves 30 right and 20 down while held, then comes up:
        // three ticks in all.
        mouse(x, y, true);
        mouse(x + 30, y + 20, true);
        mouse(x + 30, y + 20, false);
    }

    @Test
    void aGiftShowsAsAToastInTheAccentColourUntilItsTimeIsUp() throws Exception {
        Game.start();
        UiPrefs prefs = UiPrefs.INSTANCE;
        Game.action("gift_fx", "{\"user\": \"Ann\", \"giftName\": \"Rose\"}");
        // The toast was just drawn, so its accent bar covers the sampled pixel.
        assertEquals(prefs.effectsAccent, stackColour(prefs));
        // 5100 ms is more than TOAST_MS (5000), so the next render removes the toast.
        Thread.sleep(5100);
        assertNotEquals(prefs.effectsAccent, stackColour(prefs));

        // With the effects off the event is dropped, so switching them back on shows nothing.
        InteractClientConfig.INSTANCE.clientLiveEffects = false;
        Game.action("gift_fx", "{}");
        assertNotEquals(prefs.effectsAccent, stackColour(prefs));
        InteractClientConfig.INSTANCE.clientLiveEffects = true;
        assertNotEquals(prefs.effectsAccent, stackColour(prefs));
    }

    @Test
    void withAScreenOpenTheHeaderUnlocksPicksTheAccentAndMovesTheStack() throws Exception {
        Game.start();
        UiPrefs prefs = UiPrefs.INSTANCE;
        Minecraft.getInstance().screen = new Screen();
        assertTrue(prefs.effectsLocked);
        // While locked, a drag on the header moves nothing, and the position stays at the unset
        // -1.
        drag(20, 9);
        assertEquals(-1, prefs.effectsToastX);

        // (118, 9) is inside the lock square, x 112 to 123 and y 4 to 15, so the press unlocks.
        mouse(118, 9, true);
        // The release is needed so that the next press is a new down edge.
        mouse(118, 9, false);
        assertFalse(prefs.effectsLocked);
        // (39, 21) is in the swatch row (y 16 to 25), at index (39 - 4) / 10 = 3.
        mouse(39, 21, true);
        mouse(39, 21, false);
        assertEquals(UiPrefs.ACCENT_PRESETS[3], prefs.effectsAccent);
        // Starting from (20, 9), the grab is (16, 5), and the end at (50, 29) puts the corner at
        // (34, 24).
        drag(20, 9);
        assertEquals(34, prefs.effectsToastX);
        assertEquals(24, prefs.effectsToastY);
        Minecraft.getInstance().screen = null;

        // Allows time for the prefs to be saved before the file is read back from the config
        // directory.
        Thread.sleep(900);
        Launcher.tick();
        JsonObject saved = JsonParser.parseString(Files.readString(
                FabricLoader.getInstance().getConfigDir().resolve("alsazo-interact/ui-prefs.json"))).getAsJsonObject();
        assertFalse(saved.get("effectsLocked").getAsBoolean());
        assertEquals(UiPrefs.ACCENT_PRESETS[3], saved.get("effectsAccent").getAsInt());
        assertEquals(34, saved.get("effectsToastX").getAsInt());
        assertEquals(24, saved.get("effectsToastY").getAsInt());
    }
}
