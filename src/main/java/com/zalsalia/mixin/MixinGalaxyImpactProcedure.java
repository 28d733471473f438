/*
 * Sends the fog to player casters and records the caster's m_20148_ UUID as CURRENT_SPAWN_OWNER
 * while GalaxyImpactProcedure.execute runs. The RETURN hook tags no entities and only clears that
 * value.
 */
package com.zalsalia.mixin;

import com.zalsalia.ZalsaLiaManager;
import com.zalsalia.network.HakiNetworkHandler;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin para GalaxyImpactProcedure - dispara a neblina do jogador e registra quem
 * executa como dono das entidades criadas durante a procedure.
 */
@Mixin(targets = "net.mcreator.minepiece.procedures.GalaxyImpactProcedure", remap = false)
public class MixinGalaxyImpactProcedure {
    
    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void onHead(LevelAccessor world, double posX, double posY, double posZ, Entity entity, CallbackInfo ci) {
        // A null entity, or the m_5776_ side, sets nothing.
        if (entity == null || entity.m_9236_().m_5776_()) return;
        if (entity instanceof Player player) {
            HakiNetworkHandler.broadcastFog(player.m_20148_(), 60); // 60 ticks = 3 seconds
        } 
        // The owner is set for any caster, player or not, while only players get the fog.
        ZalsaLiaManager.CURRENT_SPAWN_OWNER.set(entity.m_20148_());
    }
    
    @Inject(method = "execute", at = @At("RETURN"), remap = false)
    private static void onReturn(LevelAccessor world, double posX, double posY, double posZ, Entity entity, CallbackInfo ci) {
        // This clears the value set at HEAD, so it does not stay past this call.
        ZalsaLiaManager.CURRENT_SPAWN_OWNER.remove();
    }
}
