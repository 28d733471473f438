/*
 * Same color hook as for the large flash particle, applied to ParticleFlashRedSmallParticle. The
 * color is resolved from the spawn position in the constructor, stored per instance, and reapplied
 * through m_107253_ after each tick that reaches its end. An unresolved value of -1 falls back to
 * DEFAULT_NPC_COLOR.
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

@Mixin(targets = "net.mcreator.minepiece.client.particle.ParticleFlashRedSmallParticle", remap = false)
public abstract class MixinParticleFlashRedSmallParticle {
    /**
     * -1 marks the color as unset; a resolved color equal to 0xFFFFFFFF reads as -1 and also falls
     * back.
     */
    @Unique private int zalsalia$particleColor = -1;

    @Inject(method = "<init>(Lnet/minecraft/client/multiplayer/ClientLevel;DDDDDDLnet/minecraft/client/particle/SpriteSet;)V", at = @At("TAIL"), remap = false)
    private void zalsalia$onInit(ClientLevel pLevel, double x, double y, double z, double xd, double yd, double zd, SpriteSet pSprites, CallbackInfo ci) {
        // Only the level and position feed the lookup; velocity and sprites are ignored.
        zalsalia$particleColor = ZalsaLiaManager.resolveParticleColor(pLevel, x, y, z);
        zalsalia$applyCustomColor();
    }

    @Inject(method = "m_5989_()V", at = @At("TAIL"), remap = false)
    private void zalsalia$onTick(CallbackInfo ci) {
        // Reapplied after the particle's own tick so the tint is not lost to whatever that tick
        // sets.
        zalsalia$applyCustomColor();
    }

    private void zalsalia$applyCustomColor() {
        // Any exception is swallowed and the particle keeps its current color.
        try {
            Particle particle = (Particle) (Object) this;
            int color = zalsalia$particleColor != -1 ? zalsalia$particleColor : ZalsaLiaManager.DEFAULT_NPC_COLOR;
            // Top byte is masked out; 0x00FF00 gives r 0, g 1.0, b 0.
            float r = ((color >> 16) & 0xFF) / 255.0F;
            float g = ((color >> 8) & 0xFF) / 255.0F;
            float b = (color & 0xFF) / 255.0F;

            // Nếu màu quá tối thì đặt cố định về gần đen (0.02)
            float luminance = 0.299F * r + 0.587F * g + 0.114F * b;
            // A luminance under 0.1 is pinned to 0.02 grey; pure blue 0x0000FF gives 0.114 and is
            // kept, while 0x000080 gives about 0.057 and is pinned.
            if (luminance < 0.1F) {
                r = 0.02f; g = 0.02f; b = 0.02f;
            }

            particle.m_107253_(r, g, b);
        } catch (Throwable ignored) {
        }
    }
}
