package com.zalsalia.network;

import com.zalsalia.ZalsaLiaManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: informa o UUID do dono de uma entidade (projétil, etc).
 * Usado para que o cliente saiba qual cor de haki renderizar em cada projétil.
 */
public class PacketSyncEntityOwner {

    /**
     * The buffer constructor must read in the order encode writes: int id, then UUID.
     */
    private final int entityId;
    private final UUID ownerUuid;

    public PacketSyncEntityOwner(int entityId, UUID ownerUuid) {
        this.entityId = entityId;
        this.ownerUuid = ownerUuid;
    }

    public PacketSyncEntityOwner(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.ownerUuid = buf.m_130259_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_130077_(this.ownerUuid);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            // The owner is recorded in the enqueued main-thread task, not on the network thread.
            ZalsaLiaManager.setEntityOwner(this.entityId, this.ownerUuid);
        });
        ctx.setPacketHandled(true);
    }
}
