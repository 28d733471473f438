// Stand-in for Minecraft's SimpleTexture: loading reads the PNG and hands the image to m_118136_.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;

import net.minecraft.resources.ResourceLocation;

public class SimpleTexture extends AbstractTexture {
    protected final ResourceLocation f_118129_;
    private NativeImage image;

    public SimpleTexture(ResourceLocation location) { this.f_118129_ = location; }

    public void load(byte[] png) throws IOException { m_118136_(NativeImage.m_271751_(png), false, false); }

    private void m_118136_(NativeImage image, boolean blur, boolean clamp) { this.image = image; }

    public NativeImage image() { return image; }
}
