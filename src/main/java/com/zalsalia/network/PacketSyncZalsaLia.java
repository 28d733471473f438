/*
 * Server-to-client message that records a player's haki color on each receiving side through
 * ZalsaLiaManager.setColor; the server sends it after accepting a PacketSetZalsaLia.
 */
package com.zalsalia.network;

import com.zalsalia.ZalsaLiaManager;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class PacketSyncZalsaLia {

    private final UUID playerUuid;
    private final int color;

    public PacketSyncZalsaLia(UUID playerUuid, int color) {
        this.playerUuid = playerUuid;
        // Both constructors keep only the low 24 bits, so the color is stored as 0xRRGGBB with no
        // alpha.
        this.color = color & 0xFFFFFF;
    }

    public PacketSyncZalsaLia(FriendlyByteBuf buf) {
        this.playerUuid = buf.m_130259_();
        this.color = buf.m_130242_() & 0xFFFFFF;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(this.playerUuid);
        buf.m_130130_(this.color);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ZalsaLiaManager.setColor(this.playerUuid, this.color);
        });
        ctx.setPacketHandled(true);
    }
}
