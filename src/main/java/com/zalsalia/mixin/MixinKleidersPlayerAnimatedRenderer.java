/*
 * Replaces the buffer argument of the Kleiders player renderer's render method before its body
 * runs. When the current PLAYER_SKIN names one of two textures, every draw in that call goes
 * through a HakiTintBufferSource; otherwise the buffer passes through unchanged.
 */
package com.zalsalia.mixin;

import com.zalsalia.ZalsaLiaManager;
import com.zalsalia.client.HakiTintBufferSource;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Ép màu Haki của người chơi lên model khi skin đang dùng là texture
 * armament_haki hoặc particle_thunder_black.
 */
@Mixin(targets = "com.kleiders.kleidersplayerrenderer.KleidersPlayerAnimatedRenderer", remap = false)
public class MixinKleidersPlayerAnimatedRenderer {

    /**
     * Only read here; its value at the start of render decides whether that whole call is tinted.
     */
    @Shadow(remap = false)
    private ResourceLocation PLAYER_SKIN;

    /**
     * HEAD with argsOnly swaps the parameter itself, so the rest of render sees the wrapped buffer
     * without any further hook.
     */
    @ModifyVariable(
        method = "render(Lnet/minecraft/client/player/AbstractClientPlayer;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
        at = @At("HEAD"),
        argsOnly = true,
        remap = false
    )
    private MultiBufferSource zalsalia$wrapPlayerBuffer(MultiBufferSource buffer, AbstractClientPlayer player) {
        // With no player or no skin set, the original buffer is returned.
        if (player != null && this.PLAYER_SKIN != null) {
            String skinPath = this.PLAYER_SKIN.toString();
            // Nhận diện qua tên texture
            if (skinPath.contains("armament_haki") || skinPath.contains("particle_thunder_black")) {
                // The color is keyed on m_20148_ of the player being rendered, which need not be
                // the local player.
                int color = ZalsaLiaManager.getColor(player.m_20148_());
                return new HakiTintBufferSource(buffer, color);
            }
        }
        return buffer;
    }
}
