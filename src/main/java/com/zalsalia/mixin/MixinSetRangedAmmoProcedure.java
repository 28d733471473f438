package com.zalsalia.mixin;

import com.zalsalia.ZalsaLiaManager;
import com.zalsalia.network.HakiNetworkHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hook vào TAIL của SetRangedAmmoProcedure.execute() để ghi nhận owner
 * (entity) của hạt vừa bắn (immediatesourceentity).
 */
@Mixin(targets = "net.mcreator.minepiece.procedures.SetRangedAmmoProcedure", remap = false)
public class MixinSetRangedAmmoProcedure {

    /**
     * Static because the target execute is static. Runs at TAIL, after the procedure has finished
     * its own work.
     */
    @Inject(method = "execute", at = @At("TAIL"), remap = false)
    private static void zalsalia$onExecute(Entity entity, Entity immediatesourceentity, CallbackInfo ci) {
        if (entity == null || immediatesourceentity == null) return;
        // Recorded only on the server; clients learn the owner from the packet sent below.
        if (immediatesourceentity.m_9236_().m_5776_()) return; // server only

        // 1. Ghi owner UUID vào persistent data của hạt
        CompoundTag tag = ZalsaLiaManager.getPersistentData(immediatesourceentity);
        if (tag != null) {
            tag.m_128359_("OWNER_UUID", entity.m_20148_().toString());
        }

        // 2. Lưu owner vào cache
        ZalsaLiaManager.setEntityOwner(immediatesourceentity.m_19879_(), entity.m_20148_());

        // 3. Gửi owner tới client
        HakiNetworkHandler.sendEntityOwner(immediatesourceentity, entity.m_20148_());
    }
}
