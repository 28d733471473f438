// Stand-in for Minecraft's SpriteContents: a sprite built from an image.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.resources.metadata.animation.AnimationMetadataSection;
import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.resources.ResourceLocation;

public class SpriteContents {
    private final NativeImage originalImage;

    /**
     * Unlike Minecraft, this stub ignores the name, the frame size and the animation metadata.
     */
    public SpriteContents(ResourceLocation name, FrameSize size, NativeImage image, AnimationMetadataSection meta) {
        this.originalImage = image;
    }

    public NativeImage image() { return originalImage; }
}
