/*
 * Recolors ParticleThunderBlackParticle from its spawn position. The constructor hook resolves the
 * color and stores it per instance, and the color is written through m_107253_ at construction and
 * again after each tick that reaches its end. A stored -1 falls back to DEFAULT_NPC_COLOR.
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

@Mixin(targets = "net.mcreator.minepiece.client.particle.ParticleThunderBlackParticle", remap = false)
public abstract class MixinParticleThunderBlackParticle {
    /**
     * -1 means not resolved, so a resolved 0xFFFFFFFF is indistinguishable from unset.
     */
    @Unique private int zalsalia$particleColor = -1;

    @Inject(method = "<init>(Lnet/minecraft/client/multiplayer/ClientLevel;DDDDDDLnet/minecraft/client/particle/SpriteSet;)V", at = @At("TAIL"), remap = false)
    private void zalsalia$onInit(ClientLevel pLevel, double x, double y, double z, double xd, double yd, double zd, SpriteSet pSprites, CallbackInfo ci) {
        // Looked up once from the level and x, y, z; later movement does not change the color.
        zalsalia$particleColor = ZalsaLiaManager.resolveParticleColor(pLevel, x, y, z);
        zalsalia$applyCustomColor();
    }

    @Inject(method = "m_5989_()V", at = @At("TAIL"), remap = false)
    private void zalsalia$onTick(CallbackInfo ci) {
        // Runs at the tick's end so the stored tint overrides what the tick leaves.
        zalsalia$applyCustomColor();
    }

    private void zalsalia$applyCustomColor() {
        // A failure anywhere leaves the particle's existing color untouched.
        try {
            Particle particle = (Particle) (Object) this;
            int color = zalsalia$particleColor != -1 ? zalsalia$particleColor : ZalsaLiaManager.DEFAULT_NPC_COLOR;
            // Unlike the flash particles, there is no dark clamp, so 0x101010 is applied as about
            // 0.063 per channel.
            float r = ((color >> 16) & 0xFF) / 255.0F;
            float g = ((color >> 8) & 0xFF) / 255.0F;
            float b = (color & 0xFF) / 255.0F;
            particle.m_107253_(r, g, b);
        } catch (Throwable ignored) {
        }
    }
}
