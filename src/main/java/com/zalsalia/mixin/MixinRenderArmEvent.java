/*
 * Hooks the return of RenderArmEvent.getMultiBufferSource, so every caller receives the event's
 * source wrapped in a HakiTintBufferSource. The wrapper carries the player's color and a true
 * flag.
 */
package com.zalsalia.mixin;

import com.zalsalia.ZalsaLiaManager;
import com.zalsalia.client.HakiTintBufferSource;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Bọc MultiBufferSource trả về từ RenderArmEvent bằng HakiTintBufferSource
 * để tay được ép màu Haki của người chơi.
 */
@Mixin(targets = "net.minecraftforge.client.event.RenderArmEvent", remap = false)
public class MixinRenderArmEvent {

    /**
     * The event's player, used only to choose the color.
     */
    @Shadow(remap = false)
    private AbstractClientPlayer player;

    @Inject(
        method = "getMultiBufferSource()Lnet/minecraft/client/renderer/MultiBufferSource;",
        at = @At("RETURN"),
        cancellable = true,
        remap = false
    )
    private void zalsalia$wrapArmBuffer(CallbackInfoReturnable<MultiBufferSource> cir) {
        // There is no Haki check here: any non-null player gets the wrapper, and a null player
        // gets the original source.
        if (player == null) return;
        int color = ZalsaLiaManager.getColor(player.m_20148_());
        // The original return value is wrapped fresh on each call and never stored back, so two
        // calls each wrap it once rather than nesting wrappers.
        MultiBufferSource original = cir.getReturnValue();
        cir.setReturnValue(new HakiTintBufferSource(original, color, true));
    }
}
