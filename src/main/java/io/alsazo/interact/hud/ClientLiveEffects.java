/*
 * Keeps a bounded, newest-first deque of toast lines and draws them each frame at a corner and in
 * an accent colour read from UiPrefs. tickMouse runs once per tick, turns raw mouse state into
 * edge-detected clicks and drags, and writes the results back to UiPrefs. The toasts and the drag
 * state are plain unsynchronized fields shared by onEvent, tickMouse and render. Expiry happens
 * only inside render, so an old toast disappears on the next drawn frame.
 */
package io.alsazo.interact.hud;

import io.alsazo.interact.InteractClientConfig;
import io.alsazo.interact.ui.UiPrefs;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * The toast stack of live effects, drawn before chat: newest first, five at most, each for five
 * seconds. While a screen frees the mouse, a header with a lock button shows above it; unlocked,
 * the accent swatches show under it, and dragging the header moves the stack.
 */
public final class ClientLiveEffects {
    public static final ClientLiveEffects INSTANCE = new ClientLiveEffects();

    private static final int MAX_TOASTS = 5;
    private static final long TOAST_MS = 5000;
    private static final int WIDTH = 120;
    private static final int HEADER = 12;
    private static final int SWATCH = 10;

    /**
     * The head is the newest toast; addFirst together with removeLast keeps at most MAX_TOASTS.
     */
    private final Deque<Toast> toasts = new ArrayDeque<>();
    /**
     * The button state from the previous tick, used to act only on the tick the button goes down.
     */
    private boolean wasPressed;
    private boolean dragging;
    /**
     * The cursor's offset from the stack's corner at the moment of the press, kept so that the
     * corner does not jump to the cursor while dragging.
     */
    private int grabX;
    private int grabY;

    private ClientLiveEffects() {}

    public void onEvent(String kind, String user, String detail) {
        // While disabled, events are dropped rather than held for later.
        if (!InteractClientConfig.INSTANCE.clientLiveEffects) {
            return;
        }
        // For example, kind "gift", user "Ann" and detail "Rose" give "gift · Ann · Rose"; an
        // empty detail leaves off the last part.
        toasts.addFirst(new Toast(kind + " · " + user + (detail.isEmpty() ? "" : " · " + detail),
                System.currentTimeMillis()));
        // A sixth toast pushes out the oldest one.
        if (toasts.size() > MAX_TOASTS) {
            toasts.removeLast();
        }
    }

    /** Clicks on the lock and the swatches, and drags of the header, while a screen is open. */
    public void tickMouse(Minecraft client) {
        UiPrefs prefs = UiPrefs.INSTANCE;
        // Presses count only while a screen is open. Closing the screen mid-drag therefore reads
        // as a release.
        boolean pressed = editing(client) && client.mouseHandler.isLeftPressed();
        double scale = client.getWindow().getGuiScale();
        // Converts window pixels to GUI units: at scale 3, window x 354 becomes 118.
        int mx = (int) (client.mouseHandler.xpos() / scale);
        int my = (int) (client.mouseHandler.ypos() / scale);
        int x = left(prefs);
        int y = top(prefs);
        if (pressed && !wasPressed) {
            // The lock button is the HEADER-sized square at the right end of the header; with the
            // corner at 4, it covers x 112 to 123.
            if (inside(mx, my, x + WIDTH - HEADER, y, HEADER, HEADER)) {
                prefs.toggleEffectsLock();
            } else if (!prefs.effectsLocked
                    && inside(mx, my, x, y + HEADER, UiPrefs.ACCENT_PRESETS.length * SWATCH, SWATCH)) {
                // The index comes from the column: mx 39 with x 4 gives 35 / 10 = 3.
                prefs.setEffectsAccent(UiPrefs.ACCENT_PRESETS[(mx - x) / SWATCH]);
            } else {
                // A press anywhere else starts a drag only on the header and only while unlocked.
                // The grab offsets are recorded either way but are used only while dragging.
                dragging = !prefs.effectsLocked && inside(mx, my, x, y, WIDTH, HEADER);
                grabX = mx - x;
                grabY = my - y;
            }
        } else if (dragging && pressed && (mx - grabX != x || my - grabY != y)) {
            // Example: a press at (20, 9) with the corner at (4, 4) gives a grab of (16, 5), and a
            // cursor at (50, 29) then puts the corner at (34, 24).
            prefs.setEffectsPos(mx - grabX, my - grabY);
        }
        // Releasing the button ends the drag.
        dragging &= pressed;
        wasPressed = pressed;
    }

    public void render(Minecraft client, GuiGraphics graphics) {
        long now = System.currentTimeMillis();
        // Expiry runs before the enabled check, so toasts still age out while the effects are
        // switched off.
        toasts.removeIf(t -> now - t.shownAt() > TOAST_MS);
        if (!InteractClientConfig.INSTANCE.clientLiveEffects) {
            return;
        }
        UiPrefs prefs = UiPrefs.INSTANCE;
        int x = left(prefs);
        int y = top(prefs);
        if (editing(client)) {
            // The header is 12 high when locked and 22 high when unlocked, to fit the swatch row.
            int h = prefs.effectsLocked ? HEADER : HEADER + SWATCH;
            graphics.fill(x, y, x + WIDTH, y + h, 0xC0000000);
            graphics.drawString(client.font, "Live effects", x + 3, y + 2, 0xFFFFFFFF);
            // The lock square shows the accent colour when locked and grey when unlocked.
            graphics.fill(x + WIDTH - HEADER + 2, y + 2, x + WIDTH - 2, y + HEADER - 2,
                    prefs.effectsLocked ? prefs.effectsAccent : 0xFF808080);
            for (int i = 0; !prefs.effectsLocked && i < UiPrefs.ACCENT_PRESETS.length; i++) {
                graphics.fill(x + i * SWATCH + 1, y + HEADER + 1, x + (i + 1) * SWATCH - 1, y + h - 1,
                        UiPrefs.ACCENT_PRESETS[i]);
            }
            // Toasts begin 2 below the header area.
            y += h + 2;
        }
        // Each row is the line height plus 4 of padding, and rows are spaced 2 apart.
        int height = client.font.lineHeight + 4;
        for (Toast toast : toasts) {
            graphics.fill(x, y, x + client.font.width(toast.text()) + 8, y + height, 0xC0101010);
            // A 2-pixel accent bar at the left edge of each toast.
            graphics.fill(x, y, x + 2, y + height, prefs.effectsAccent);
            graphics.drawString(client.font, toast.text(), x + 5, y + 2, 0xFFFFFFFF);
            y += height + 2;
        }
    }

    private static boolean editing(Minecraft client) {
        return InteractClientConfig.INSTANCE.clientLiveEffects && client.screen != null;
    }

    private static int left(UiPrefs prefs) {
        // A negative stored position means "unset" and falls back to the corner at 4.
        return prefs.effectsToastX < 0 ? 4 : prefs.effectsToastX;
    }

    private static int top(UiPrefs prefs) {
        return prefs.effectsToastY < 0 ? 4 : prefs.effectsToastY;
    }

    private static boolean inside(int mx, int my, int x, int y, int w, int h) {
        // Half-open bounds: the right and bottom edges are outside.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private record Toast(String text, long shownAt) {}
}
