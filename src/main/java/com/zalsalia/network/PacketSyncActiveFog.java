/*
 * Server-to-client message carrying a fog caster's UUID and a duration in ticks. On receipt it
 * passes both to ZalsaLiaManager.setActiveFogCaster on the main thread.
 */
package com.zalsalia.network;

import com.zalsalia.ZalsaLiaManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncActiveFog {

    private final UUID casterUuid;
    private final int durationTicks;

    public PacketSyncActiveFog(UUID casterUuid, int durationTicks) {
        this.casterUuid = casterUuid;
        this.durationTicks = durationTicks;
    }

    /**
     * Reads fields in the order encode writes them, UUID first and then a 4-byte int.
     */
    public PacketSyncActiveFog(FriendlyByteBuf buf) {
        this.casterUuid = buf.m_130259_();
        this.durationTicks = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(this.casterUuid);
        buf.writeInt(this.durationTicks);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ZalsaLiaManager.setActiveFogCaster(this.casterUuid, this.durationTicks);
        });
        ctx.setPacketHandled(true);
    }
}
