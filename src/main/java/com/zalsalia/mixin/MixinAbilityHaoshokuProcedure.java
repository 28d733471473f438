package com.zalsalia.mixin;

import com.zalsalia.network.HakiNetworkHandler;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin para AbilityHaoshokuProcedure - habilidade ativa de Haoshoku Haki.
 * <p>Dispara a neblina do jogador por 40 ticks via broadcastFog, igual
 * HaoshokuHaki/GalaxyImpact já fazem.</p>
 */
@Mixin(targets = "net.mcreator.minepiece.procedures.AbilityHaoshokuProcedure", remap = false)
public class MixinAbilityHaoshokuProcedure {

    /**
     * Runs at HEAD, before the ability itself. Non-players and the m_5776_ side get no fog.
     */
    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void zalsalia$onAbilityHaoshoku(LevelAccessor world, Entity entity, ItemStack itemstack, CallbackInfo ci) {
        if (!(entity instanceof Player player) || entity.m_9236_().m_5776_()) return;
        // This hook only sends fog. It sets no spawn owner, unlike the other Haoshoku procedure
        // hooks.
        HakiNetworkHandler.broadcastFog(player.m_20148_(), 40);
    }
}
