package com.zalsalia.mixin;

import com.zalsalia.ZalsaLiaManager;

import net.mcreator.lostcentury.feature.haki.HaoshokuColors;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the result of {@link HaoshokuColors#forTexture(String)} with a glow
 * built from the colour of the player currently being rendered. Very dark and
 * very bright colours are mapped to fixed glows.
 */
@Mixin(targets = "net.mcreator.lostcentury.feature.haki.HaoshokuColors", remap = false)
public class MixinHaoshokuColors {

    /**
     * Cancels at HEAD, so the texture argument is ignored and every texture gets the same glow.
     */
    @Inject(method = "forTexture(Ljava/lang/String;)Lnet/mcreator/lostcentury/feature/haki/HaoshokuColors$Glow;", at = @At("HEAD"), cancellable = true, remap = false)
    private static void zalsalia$customTextureGlow(String texture, CallbackInfoReturnable<HaoshokuColors.Glow> cir) {
        // When no player is being rendered, the id is null and the local colour applies.
        java.util.UUID rendering = ZalsaLiaManager.getCurrentRenderingPlayer();
        int c = rendering != null ? ZalsaLiaManager.getColor(rendering) : ZalsaLiaManager.getLocalColor();
        int r = (c >> 16) & 0xFF;
        int g = (c >>  8) & 0xFF;
        int b =  c        & 0xFF;
        
        // Standard luminance (Y = 0.299R + 0.587G + 0.114B)
        float lum = (0.299f * r + 0.587f * g + 0.114f * b) / 255f;
        
        // Example: 0x9B59B6 has luminance ≈ 119.3 / 255 ≈ 0.47, so it keeps its own colour. Black
        // gives 0 and pure white gives 1.0.
        if (lum < 0.15f) {
            // Very dark: use a deep dark purple glow
            cir.setReturnValue(new HaoshokuColors.Glow(45, 15, 40));
        } else if (lum > 0.85f) {
            // Very bright: use a light silver-lavender glow
            cir.setReturnValue(new HaoshokuColors.Glow(215, 215, 225));
        } else {
            // Use the player's actual color
            cir.setReturnValue(new HaoshokuColors.Glow(r, g, b));
        }
    }
}
