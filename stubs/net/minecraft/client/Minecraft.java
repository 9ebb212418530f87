// Stand-in for the Minecraft client (stubs/): the parts the mod reads, set by the launcher.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    /** An open screen frees the mouse. */
    public Screen screen;
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    private final Window window = new Window();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    /** The mouse in window pixels, moved by the host. */
    public static final class MouseHandler {
        public double x;
        public double y;
        public boolean leftPressed;

        public double xpos() {
            return x;
        }

        public double ypos() {
            return y;
        }

        public boolean isLeftPressed() {
            return leftPressed;
        }
    }

    /** A 1280 by 720 window at GUI scale 3: a GUI of 427 by 240. */
    public static final class Window {
        public double getGuiScale() {
            // Always 3 here; the game's scale follows the window size and the GUI scale option.
            return 3;
        }
    }
}
