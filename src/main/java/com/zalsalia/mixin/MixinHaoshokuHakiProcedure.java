/*
 * Wraps HaoshokuHakiProcedure.execute in two hooks. HEAD sends a 40-tick fog to player casters and
 * stores the caster's UUID in CURRENT_SPAWN_OWNER. RETURN finds entities within 12 blocks whose
 * class names contain HaoshokuHaki or Impact. It gives each one that owner in persistent data and
 * in the ZalsaLiaManager map, and sends a network message about it. The finally block clears the
 * owner.
 */
package com.zalsalia.mixin;

import com.zalsalia.ZalsaLiaManager;
import com.zalsalia.network.HakiNetworkHandler;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin para HaoshokuHakiProcedure - dispara a neblina do jogador e marca as
 * entidades HaoshokuHaki/Impact num raio de 12 blocos com o UUID de quem executa.
 */
@Mixin(targets = "net.mcreator.minepiece.procedures.HaoshokuHakiProcedure", remap = false)
public class MixinHaoshokuHakiProcedure {

    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void zalsalia$onHaoshokuHead(LevelAccessor world, Entity entity, CallbackInfo ci) {
        if (entity == null || entity.m_9236_().m_5776_()) return;
        if (entity instanceof Player player) {
            HakiNetworkHandler.broadcastFog(player.m_20148_(), 40); // 40 ticks = 2 seconds
        } 
        // Registra o UUID de quem executa a procedure como dono
        ZalsaLiaManager.CURRENT_SPAWN_OWNER.set(entity.m_20148_());
    }

    @Inject(method = "execute", at = @At("RETURN"), remap = false)
    private static void zalsalia$onHaoshokuReturn(LevelAccessor world, Entity entity, CallbackInfo ci) {
        try {
            UUID owner = ZalsaLiaManager.CURRENT_SPAWN_OWNER.get();
            // This early return still runs the finally block, so the owner is cleared even when
            // nothing is tagged.
            if (owner == null || entity == null || entity.m_9236_().m_5776_()) return;
            // The box is 24 blocks on each axis, 12 either side of the m_20185_, m_20186_ and
            // m_20189_ values.
            List<Entity> fresh = entity.m_9236_().m_45933_(entity, new AABB(
                    entity.m_20185_() - 12, entity.m_20186_() - 12, entity.m_20189_() - 12,
                    entity.m_20185_() + 12, entity.m_20186_() + 12, entity.m_20189_() + 12));
            for (Entity e : fresh) {
                if (e == null) continue;
                String cn = e.getClass().getSimpleName();
                // Name matching decides which entities are tagged; any other entity in the box is
                // left alone.
                if (!(cn.contains("HaoshokuHaki") || cn.contains("Impact"))) continue;
                CompoundTag et = ZalsaLiaManager.getPersistentData(e);
                // The value is rewritten only when it differs, and a missing key also fails
                // equals.
                if (et != null && !owner.toString().equals(et.m_128461_("OWNER_UUID"))) {
                    et.m_128359_("OWNER_UUID", owner.toString());
                }
                ZalsaLiaManager.setEntityOwner(e.m_19879_(), owner);
                // Both the registry entry and the network message happen even when et is null.
                HakiNetworkHandler.sendEntityOwner(e, owner);
            }
        } catch (Throwable ignored) {
        } finally {
            ZalsaLiaManager.CURRENT_SPAWN_OWNER.remove();
        }
    }
}
