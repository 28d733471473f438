package com.zalsalia.mixin;

import net.mcreator.minepiece.procedures.ClientAnimationCounterProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin para ClientAnimationCounterProcedure.
 *
 * Para entidades que não são o jogador local, o contador de animação passa a
 * seguir o contador do jogador local, deslocado pelo ID da entidade:
 * <code>(ANIMATION_COUNTERS[jogador] + |ID * 3 % 22|) % 22 + 1</code>.
 */
@Mixin(value = ClientAnimationCounterProcedure.class, remap = false)
public class MixinClientAnimationCounterProcedure {

    /**
     * Only other entities are overridden. For the local player's own ID, the original method runs.
     */
    @Inject(method = "getAnimationCounter", at = @At("HEAD"), cancellable = true)
    private static void onGetAnimationCounter(int entityId, CallbackInfoReturnable<Integer> ci) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a client or a local player, the original method runs unchanged.
        if (mc == null) return;
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        // Outras entidades usam o contador do jogador local com deslocamento pelo ID
        if (entityId != player.m_19879_()) {
            // Java's % keeps the dividend's sign, hence abs, which keeps the offset in 0..21. ID
            // 10 gives 30 % 22 = 8, and ID -7 gives |-21| = 21.
            int offset = Math.abs(entityId * 3 % 22);
            int baseCounter = ClientAnimationCounterProcedure.ANIMATION_COUNTERS.getOrDefault(player.m_19879_(), 1);
            // The result is always 1..22. With base 5 and offset 8, the frame is 13 % 22 + 1 = 14.
            // A missing player counter counts as 1.
            int nextFrame = (baseCounter + offset) % 22 + 1;
            ci.setReturnValue(nextFrame);
        }
    }
}
