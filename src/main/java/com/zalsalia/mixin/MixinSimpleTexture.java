/*
 * Mixin into SimpleTexture that, at the start of its load method, recolors the passed image in
 * place when the texture location contains either thunder particle name. Each pixel with nonzero
 * alpha becomes gray taken from its brightest channel, and the original load then runs on the
 * changed image.
 */
package com.zalsalia.mixin;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SimpleTexture.class)
public class MixinSimpleTexture {

    @Shadow @Final protected ResourceLocation f_118129_;

    @Inject(method = {"m_118136_", "doLoad"}, at = @At("HEAD"))
    private void zalsalia$desaturateTexture(NativeImage image, boolean blur, boolean clamp, CallbackInfo ci) {
        // A null location or image skips the pass, and the substring test also matches any
        // location that merely contains either name.
        if (this.f_118129_ == null || image == null) return;
        String path = this.f_118129_.toString();
        if (path.contains("particle_thunder_black") || path.contains("particle_thunder_dark_blue")) {
            try {
                int width = image.m_84982_();
                int height = image.m_85084_();
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        int pixel = image.m_84985_(x, y);
                        // Masking with 0xFF undoes sign extension, since pixels with high alpha
                        // are negative ints; fully transparent pixels stay untouched.
                        int a = (pixel >> 24) & 0xFF;
                        if (a > 0) {
                            int b = pixel & 0xFF;
                            int g = (pixel >> 8) & 0xFF;
                            int r = (pixel >> 16) & 0xFF;
                            // The max does not depend on which byte holds which color, e.g.
                            // 0x80204060 gives a 128, val 0x60 and output 0x80606060.
                            int val = Math.max(b, Math.max(g, r));
                            // Gray pixel from the brightest channel, alpha kept
                            int outPixel = (a << 24) | (val << 16) | (val << 8) | val;
                            image.m_84988_(x, y, outPixel);
                        }
                    }
                }
            } catch (Throwable t) {}
        }
    }
}
