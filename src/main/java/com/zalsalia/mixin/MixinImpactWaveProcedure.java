/*
 * Marks effect entities from ImpactWaveProcedure.execute with the caster's UUID. HEAD stores that
 * UUID in CURRENT_SPAWN_OWNER and sends no fog. RETURN scans a 16-block box around the caster.
 * Each entity whose simple class name contains Impact or Haoshoku gets OWNER_UUID in its
 * persistent data, an entry through setEntityOwner and a sendEntityOwner message.
 */
package com.zalsalia.mixin;

import com.zalsalia.ZalsaLiaManager;
import com.zalsalia.network.HakiNetworkHandler;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin para ImpactWaveProcedure - marca as entidades Impact/Haoshoku num raio
 * de 16 blocos com o UUID de quem executa a procedure.
 */
@Mixin(targets = "net.mcreator.minepiece.procedures.ImpactWaveProcedure", remap = false)
public class MixinImpactWaveProcedure {

    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void onHead(LevelAccessor world, Entity entity, double x, double y, double z,
                               double rotX, double rotY, double targetX, double targetY, double targetZ,
                               double extra, CallbackInfo ci) {
        // The handler's parameter list has to match execute's arguments for the injection to
        // apply. The extra values are unused here.
        if (entity == null || entity.m_9236_().m_5776_()) return;
        // Registra o UUID de quem executa a procedure como dono
        ZalsaLiaManager.CURRENT_SPAWN_OWNER.set(entity.m_20148_());
    }

    @Inject(method = "execute", at = @At("RETURN"), remap = false)
    private static void onReturn(LevelAccessor world, Entity entity, double x, double y, double z,
                                 double rotX, double rotY, double targetX, double targetY, double targetZ,
                                 double extra, CallbackInfo ci) {
        try {
            UUID owner = ZalsaLiaManager.CURRENT_SPAWN_OWNER.get();
            if (owner != null && entity != null && !entity.m_9236_().m_5776_()) {
                // The box spans 32 blocks per axis, 16 either side, which is wider than the 12
                // used by the Haoshoku hooks.
                List<Entity> fresh = entity.m_9236_().m_45933_(entity,
                        new AABB(entity.m_20185_() - 16.0D, entity.m_20186_() - 16.0D,
                                 entity.m_20189_() - 16.0D, entity.m_20185_() + 16.0D,
                                 entity.m_20186_() + 16.0D, entity.m_20189_() + 16.0D));
                for (Entity e : fresh) {
                    if (e == null) continue;
                    String cn = e.getClass().getSimpleName();
                    // Haoshoku matches more names than HaoshokuHaki, so any class name containing
                    // it qualifies.
                    if (!(cn.contains("Impact") || cn.contains("Haoshoku"))) continue;
                    CompoundTag et = ZalsaLiaManager.getPersistentData(e);
                    // The write is skipped when the stored string already equals owner, and an
                    // absent key is written.
                    if (et != null && !owner.toString().equals(et.m_128461_("OWNER_UUID"))) {
                        et.m_128359_("OWNER_UUID", owner.toString());
                    }
                    // This runs even when et is null, so the id map and the network message still
                    // get the owner.
                    ZalsaLiaManager.setEntityOwner(e.m_19879_(), owner);
                    HakiNetworkHandler.sendEntityOwner(e, owner);
                }
            }
        } catch (Throwable ignored) {
        } finally {
            // The owner is always cleared, including after an exception that the catch swallowed.
            ZalsaLiaManager.CURRENT_SPAWN_OWNER.remove();
        }
    }
}
