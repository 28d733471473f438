// Stand-in for Minecraft's DynamicTexture: holds its image and counts uploads.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;
    public int uploads;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
        m_117985_();
    }

    /**
     * Unlike Minecraft, which closes the previous image first, this stub just replaces it.
     */
    public void m_117988_(NativeImage pixels) { this.pixels = pixels; }

    public void m_117985_() { uploads++; }

    public NativeImage m_117991_() { return pixels; }
}
