/*
 * Tags the entity returned by spawnHaoshokuDischarge with the Player who caused it. If the entity
 * exists and the check below passes, it stores the player's m_20149_ value under OWNER_UUID, sends
 * the owner to HakiNetworkHandler and broadcasts fog for 40.
 */
package com.zalsalia.mixin;

import com.zalsalia.ZalsaLiaManager;
import com.zalsalia.network.HakiNetworkHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.mcreator.lostcentury.compat.MinePieceBridge", remap = false)
public class MixinMinePieceBridge {

    /**
     * Injecting at RETURN lets the handler read the spawned entity through cir after the target
     * method finishes.
     */
    @Inject(method = "spawnHaoshokuDischarge", at = @At("RETURN"), remap = false)
    private static void zalsalia$onSpawnDischarge(LevelAccessor world, Entity player, double x, double y, double z,
            double scale, CallbackInfoReturnable<Entity> cir) {
        Entity discharge = cir.getReturnValue();
        if (discharge == null)
            return;
        if (!(player instanceof Player p))
            return;

        // All tagging is skipped when m_5776_ on the discharge's m_9236_ returns true.
        if (!discharge.m_9236_().m_5776_()) {
            CompoundTag data = ZalsaLiaManager.getPersistentData(discharge);
            // If getPersistentData returns null, the NBT tag is skipped but both network calls
            // still run.
            if (data != null) {
                data.m_128359_("OWNER_UUID", p.m_20149_());
            }
            HakiNetworkHandler.sendEntityOwner(discharge, p.m_20148_());
            HakiNetworkHandler.broadcastFog(p.m_20148_(), 40);
        }
    }
}
