/*
 * Recolors ParticleFlashRedParticle from its spawn position. The constructor hook resolves the
 * color once and stores it in this instance, then applies it through m_107253_, and each m_5989_
 * tick that reaches its end applies it again. A stored -1 means unresolved, and DEFAULT_NPC_COLOR
 * is used instead.
 */
package com.zalsalia.mixin;

import com.zalsalia.ZalsaLiaManager;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteSet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.minepiece.client.particle.ParticleFlashRedParticle", remap = false)
public abstract class MixinParticleFlashRedParticle {
    /**
     * -1 is the unset marker, so a resolved color that equals -1 (0xFFFFFFFF) is also treated as
     * unset.
     */
    @Unique private int zalsalia$particleColor = -1;

    @Inject(method = "<init>(Lnet/minecraft/client/multiplayer/ClientLevel;DDDDDDLnet/minecraft/client/particle/SpriteSet;)V", at = @At("TAIL"), remap = false)
    private void zalsalia$onInit(ClientLevel pLevel, double x, double y, double z, double xd, double yd, double zd, SpriteSet pSprites, CallbackInfo ci) {
        // Resolved once at spawn from the level and x, y, z; the velocity and sprite arguments
        // play no part.
        zalsalia$particleColor = ZalsaLiaManager.resolveParticleColor(pLevel, x, y, z);
        zalsalia$applyCustomColor();
    }

    @Inject(method = "m_5989_()V", at = @At("TAIL"), remap = false)
    private void zalsalia$onTick(CallbackInfo ci) {
        // Reapplied after the tick body so the tint holds over whatever color the tick leaves.
        zalsalia$applyCustomColor();
    }

    private void zalsalia$applyCustomColor() {
        // The catch-all means any failure leaves the particle's existing color instead of breaking
        // construction or the tick.
        try {
            Particle particle = (Particle) (Object) this;
            int color = zalsalia$particleColor != -1 ? zalsalia$particleColor : ZalsaLiaManager.DEFAULT_NPC_COLOR;
            // Unpacks 0xRRGGBB into 0 to 1 channels and ignores the top byte; 0xFF3366 gives r
            // 1.0, g 0.2, b 0.4.
            float r = ((color >> 16) & 0xFF) / 255.0F;
            float g = ((color >> 8) & 0xFF) / 255.0F;
            float b = (color & 0xFF) / 255.0F;

            // Nếu màu quá tối thì đặt cố định về gần đen (0.02)
            float luminance = 0.299F * r + 0.587F * g + 0.114F * b;
            // Weighted brightness check: 0x101010 gives about 0.063, below 0.1, so the color
            // becomes a flat 0.02 grey, while 0x808080 (about 0.50) is kept as is.
            if (luminance < 0.1F) {
                r = 0.02f; g = 0.02f; b = 0.02f;
            }

            particle.m_107253_(r, g, b);
        } catch (Throwable ignored) {
        }
    }
}
