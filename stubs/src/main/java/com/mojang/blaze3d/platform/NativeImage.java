// Stand-in for Minecraft's NativeImage: pixels held in memory, packed ABGR as the game packs them.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

public class NativeImage {
    private final int width, height;
    private final int[] pixels;

    public NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** Reads a PNG. */
    public static NativeImage m_271751_(byte[] png) throws IOException {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
        if (img == null) throw new IOException("not an image");
        NativeImage out = new NativeImage(img.getWidth(), img.getHeight());
        for (int y = 0; y < out.height; y++) {
            for (int x = 0; x < out.width; x++) {
                int argb = img.getRGB(x, y);
                // ARGB to ABGR: swap red and blue.
                out.m_84988_(x, y, (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16));
            }
        }
        return out;
    }

    public int m_84982_() { return width; }

    public int m_85084_() { return height; }

    /**
     * No bounds check: an x past the width reads the next row, while the game's NativeImage throws
     * for out-of-bounds pixels.
     */
    public int m_84985_(int x, int y) { return pixels[y * width + x]; }

    public void m_84988_(int x, int y, int abgr) { pixels[y * width + x] = abgr; }
}
