// Stand-in for Minecraft's GuiGraphics: paints fills and text onto a java.awt image, one image
// pixel per GUI pixel, so what a screen shows can be saved as a PNG.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D g;

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
    }

    public BufferedImage image() { return image; }

    /** Fills x1..x2, y1..y2 with an ARGB colour, blended by its alpha. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void m_280653_(Font font, Component text, int centerX, int y, int argb) {
        String s = text.getString();
        g.setFont(font.awtFont);
        m_280056_(font, s, centerX - g.getFontMetrics().stringWidth(s) / 2, y, argb, true);
    }

    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        g.setFont(font.awtFont);
        int baseline = y + g.getFontMetrics().getAscent();
        if (shadow) {
            g.setColor(new Color((argb & 0xFCFCFC) >> 2 | (argb & 0xFF000000), true));
            g.drawString(text, x + 1, baseline + 1);
        }
        g.setColor(new Color(argb, true));
        g.drawString(text, x, baseline);
        return x + g.getFontMetrics().stringWidth(text);
    }
}
