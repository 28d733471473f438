/*
 * Sets up the mod's single Forge SimpleChannel and sends its sync packets. register gives the four
 * packet classes ids 0 to 3 in call order, so both sides must register in the same order before
 * anything is sent. Client and server accept only peers that report protocol version 1. The two
 * helpers push an entity's owner to the players tracking it and the fog caster to every player.
 */
package com.zalsalia.network;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class HakiNetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("zalsalia", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Static counter shared across registrations; each registerMessage call takes the next id.
     */
    private static int packetId = 0;

    public static void register() {
        CHANNEL.registerMessage(packetId++, PacketSetZalsaLia.class,
                PacketSetZalsaLia::encode,
                PacketSetZalsaLia::new,
                PacketSetZalsaLia::handle);

        CHANNEL.registerMessage(packetId++, PacketSyncZalsaLia.class,
                PacketSyncZalsaLia::encode,
                PacketSyncZalsaLia::new,
                PacketSyncZalsaLia::handle);

        CHANNEL.registerMessage(packetId++, PacketSyncEntityOwner.class,
                PacketSyncEntityOwner::encode,
                PacketSyncEntityOwner::new,
                PacketSyncEntityOwner::handle);

        CHANNEL.registerMessage(packetId++, PacketSyncActiveFog.class,
                PacketSyncActiveFog::encode,
                PacketSyncActiveFog::new,
                PacketSyncActiveFog::handle);
    }

    public static void sendEntityOwner(Entity entity, UUID ownerUuid) {
        // Returns early for a null entity or when the m_5776_ check on its level is true, so
        // nothing is sent in that case.
        if (entity == null || entity.m_9236_().m_5776_()) return;
        // Goes to players tracking the entity, plus the entity itself if it is a player, carrying
        // the m_19879_ id and the owner UUID.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity),
                new PacketSyncEntityOwner(entity.m_19879_(), ownerUuid));
    }

    /**
     * durationTicks is passed through unchanged, and the receiving handler stores it with the
     * caster through ZalsaLiaManager.setActiveFogCaster.
     */
    public static void broadcastFog(UUID casterUuid, int durationTicks) {
        // Broadcast the active fog caster to all players
        CHANNEL.send(PacketDistributor.ALL.noArg(), new PacketSyncActiveFog(casterUuid, durationTicks));
    }
}
