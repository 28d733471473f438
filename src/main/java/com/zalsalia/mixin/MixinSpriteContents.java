/*
 * Mixin that runs after each SpriteContents is constructed and edits its image in place, choosing
 * by substrings of the sprite location. Red, blue, purple, green or yellow haki entity textures
 * have every visible pixel set to white with alpha kept. Thunder and flash particle textures are
 * turned gray from their brightest channel, as the SimpleTexture mixin does, with
 * particle_flash_red added. The two passes are checked one after the other and run independently.
 */
package com.zalsalia.mixin;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.resources.metadata.animation.AnimationMetadataSection;
import net.minecraft.client.resources.metadata.animation.FrameSize;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SpriteContents.class)
public class MixinSpriteContents {

    @Inject(method = "<init>(Lnet/minecraft/resources/ResourceLocation;Lnet/minecraft/client/resources/metadata/animation/FrameSize;Lcom/mojang/blaze3d/platform/NativeImage;Lnet/minecraft/client/resources/metadata/animation/AnimationMetadataSection;)V", at = @At("RETURN"))
    private void zalsalia$processTextures(ResourceLocation location, FrameSize size, NativeImage image, AnimationMetadataSection meta, CallbackInfo ci) {
        // Injection at RETURN means the constructor has finished with the image; a null location
        // or image skips both passes.
        if (location == null || image == null) return;
        String path = location.toString();

        // Turn colored haki entity textures pure white, keeping alpha
        if (path.contains("textures/entities/haki_") && (path.contains("haki_red") || path.contains("haki_blue") || path.contains("haki_purple") || path.contains("haki_green") || path.contains("haki_yellow"))) {
            // A throw inside the loop ends this pass with earlier pixels already changed, and the
            // catch lets the gray pass below still run.
            try {
                int width = image.m_84982_();
                int height = image.m_85084_();
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        int pixel = image.m_84985_(x, y);
                        int a = (pixel >> 24) & 0xFF;
                        // Only pixels with alpha above zero are set, so transparent areas keep
                        // their RGB bits; e.g. 0x7F123456 becomes 0x7FFFFFFF.
                        if (a > 0) {
                            image.m_84988_(x, y, (a << 24) | (255 << 16) | (255 << 8) | 255); // Pure White
                        }
                    }
                }
            } catch (Throwable t) {}
        }

        // Convert thunder and flash particle textures to gray from their brightest channel
        if (path.contains("particle_thunder_black") || path.contains("particle_thunder_dark_blue") || path.contains("particle_flash_red")) {
            try {
                int width = image.m_84982_();
                int height = image.m_85084_();
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        int pixel = image.m_84985_(x, y);
                        int a = (pixel >> 24) & 0xFF;
                        if (a > 0) {
                            int b = pixel & 0xFF;
                            int g = (pixel >> 8) & 0xFF;
                            int r = (pixel >> 16) & 0xFF;
                            // A pixel with channel bytes 0x10, 0xC0 and 0x30 gets 0xC0 in all
                            // three, with alpha unchanged.
                            int val = Math.max(b, Math.max(g, r));
                            int outPixel = (a << 24) | (val << 16) | (val << 8) | val;
                            image.m_84988_(x, y, outPixel);
                        }
                    }
                }
            } catch (Throwable t) {}
        }
    }
}
