/*
 * Carries an owner UUID through one AIImpactWaveProcedure.execute call and stamps it on nearby
 * effect entities. The HEAD hook looks up the owner by the caster's m_19879_ id. If that finds
 * nothing, it falls back to the OWNER_UUID string in the caster's persistent data and stores the
 * result in CURRENT_SPAWN_OWNER. The RETURN hook gives that owner to matching entities within 12
 * blocks and then clears it.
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
 * Mixin para AIImpactWaveProcedure - onda de impacto usada por mobs/IA.
 *
 * No HEAD reaproveita o dono já registrado da entidade (ou o OWNER_UUID do
 * PersistentData). No RETURN propaga esse dono para as entidades
 * HaoshokuHaki/Impact num raio de 12 blocos.
 */
@Mixin(targets = "net.mcreator.minepiece.procedures.AIImpactWaveProcedure", remap = false)
public class MixinAIImpactWaveProcedure {

    @Inject(method = "execute", at = @At("HEAD"), remap = false)
    private static void onExecuteHead(LevelAccessor world, Entity entity, CallbackInfo ci) {
        // A null entity, or one on the m_5776_ side of its m_9236_() level, records nothing.
        if (entity == null || entity.m_9236_().m_5776_()) return;
        UUID owner = ZalsaLiaManager.getEntityOwner(entity.m_19879_());
        if (owner == null) {
            CompoundTag tag = ZalsaLiaManager.getPersistentData(entity);
            if (tag != null) {
                String s = tag.m_128461_("OWNER_UUID");
                if (s != null && !s.isEmpty()) {
                    // A malformed string makes fromString throw, and the empty catch leaves owner
                    // null.
                    try { owner = UUID.fromString(s); } catch (Throwable t) { }
                }
            }
        }
        if (owner != null) {
            // This runs only when an owner was found, either from the registry or from a valid
            // OWNER_UUID string.
            ZalsaLiaManager.CURRENT_SPAWN_OWNER.set(owner);
        }
    }

    @Inject(method = "execute", at = @At("RETURN"), remap = false)
    private static void onExecuteReturn(LevelAccessor world, Entity entity, CallbackInfo ci) {
        try {
            UUID owner = ZalsaLiaManager.CURRENT_SPAWN_OWNER.get();
            if (owner != null && entity != null && !entity.m_9236_().m_5776_()) {
                List<Entity> fresh = entity.m_9236_().m_45933_(entity,
                        new AABB(entity.m_20185_() - 12.0D, entity.m_20186_() - 12.0D,
                                 entity.m_20189_() - 12.0D, entity.m_20185_() + 12.0D,
                                 entity.m_20186_() + 12.0D, entity.m_20189_() + 12.0D));
                for (Entity e : fresh) {
                    if (e == null) continue;
                    String cn = e.getClass().getSimpleName();
                    // The filter works on the simple class name. For example,
                    // EntityImpactWaveEntity passes through "Impact", and a name matching neither
                    // substring is skipped.
                    if (!(cn.contains("HaoshokuHaki") || cn.contains("Impact"))) continue;
                    CompoundTag et = ZalsaLiaManager.getPersistentData(e);
                    // A missing key also fails equals, so it gets written. The setEntityOwner and
                    // sendEntityOwner calls below still run when et is null.
                    if (et != null && !owner.toString().equals(et.m_128461_("OWNER_UUID"))) {
                        et.m_128359_("OWNER_UUID", owner.toString());
                    }
                    ZalsaLiaManager.setEntityOwner(e.m_19879_(), owner);
                    HakiNetworkHandler.sendEntityOwner(e, owner);
                }
            }
        } catch (Throwable ignored) {
        } finally {
            // The owner is cleared even after a Throwable that the catch swallowed.
            ZalsaLiaManager.CURRENT_SPAWN_OWNER.remove();
        }
    }
}
