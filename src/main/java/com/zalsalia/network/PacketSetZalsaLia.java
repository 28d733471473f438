/*
 * Client-to-server request carrying a new haki color. The server stores the color for the sending
 * player and rebroadcasts it to every player as a PacketSyncZalsaLia.
 */
package com.zalsalia.network;

import com.zalsalia.ZalsaLiaManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class PacketSetZalsaLia {

    private final int color;

    public PacketSetZalsaLia(int color) {
        // Masks to 24 bits, e.g. 0xFF123456 becomes 0x123456, so alpha bits never reach the store;
        // the decoding constructor masks again.
        this.color = color & 0xFFFFFF;
    }

    public PacketSetZalsaLia(FriendlyByteBuf buf) {
        this.color = buf.m_130242_() & 0xFFFFFF;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.color);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();

        // enqueueWork runs the update on the main thread, while setPacketHandled below is called
        // at once on the network thread.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // A null sender, as for a packet that did not come from a player, drops the request.
            if (player != null) {
                // Update server-side store
                ZalsaLiaManager.setColor(player.m_20148_(), this.color);

                // Sync to ALL players so everyone sees this player's new color
                PacketSyncZalsaLia syncPkt = new PacketSyncZalsaLia(player.m_20148_(), this.color);
                HakiNetworkHandler.CHANNEL.send(PacketDistributor.ALL.noArg(), syncPkt);

            }
        });

        ctx.setPacketHandled(true);
    }
}
