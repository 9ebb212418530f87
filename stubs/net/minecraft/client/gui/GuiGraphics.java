// Stand-in for Minecraft's GUI renderer (stubs/): paints onto a java.awt image.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public final class GuiGraphics {
    private final Graphics2D g;

    public GuiGraphics(BufferedImage image) {
        g = image.createGraphics();
    }

    /**
     * Reversed corners paint nothing here, whereas the game's fill swaps them first.
     */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void drawString(Font font, String text, int x, int y, int argb) {
        g.setColor(new Color(argb, true));
        g.setFont(font.awt);
        g.drawString(text, x, y + font.lineHeight - 2);
    }
}
