/*
 * Starts the mod and pushes color and owner data to clients. The constructor sets the config path,
 * registers the network channel and this object's handlers, then hooks client events on the mod
 * bus. On login a player receives every color in the manager's player map. On tracking start a
 * tracker receives either the tracked player's color or the tracked entity's stored owner. When an
 * entity joins a level, the spawn owner set on that thread is written to the entity's NBT, the
 * owner map and the network.
 */
package com.zalsalia;

import com.zalsalia.client.ZalsaLiaClientEvents;
import com.zalsalia.network.HakiNetworkHandler;
import com.zalsalia.network.PacketSyncEntityOwner;
import com.zalsalia.network.PacketSyncZalsaLia;

import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.PacketDistributor;

/**
 * ZalsaLia - Main Mod Class.
 */
@Mod(ZalsaLiaMod.MODID)
public class ZalsaLiaMod {
    public static final String MODID = "zalsalia";

    public ZalsaLiaMod() {
        try {
            // On failure configFile stays null, so the local color remains DEFAULT_COLOR and is
            // never saved.
            ZalsaLiaManager.initConfigFile(FMLPaths.CONFIGDIR.get().toFile());
        } catch (Exception e) {
            // Config dir no disponible - se usa el color por defecto
        }
        
        // Registered before this object joins the event bus, since its handlers send on
        // HakiNetworkHandler.CHANNEL.
        HakiNetworkHandler.register();
        
        MinecraftForge.EVENT_BUS.register(this);
        
        try {
            net.minecraftforge.eventbus.api.IEventBus modBus =
                FMLJavaModLoadingContext.get().getModEventBus();
            // Any Throwable from hooking client events is swallowed, and construction still
            // completes.
            ZalsaLiaClientEvents.init(modBus);
        } catch (Throwable t) {
            // Los eventos de cliente son opcionales
        }
    }

    // ── Server Events ──────────────────────────────────────────────

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // One packet per entry, addressed only to the joining player; NPC colors are not sent.
            for (Map.Entry<UUID, Integer> entry : ZalsaLiaManager.getAllColors().entrySet()) {
                HakiNetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new PacketSyncZalsaLia(entry.getKey(), entry.getValue()));
            }
        }
    }

    @SubscribeEvent
    public void onStartTracking(PlayerEvent.StartTracking event) {
        Entity target = event.getTarget();
        Player tracker = event.getEntity();
        if (target instanceof ServerPlayer targetSp && tracker instanceof ServerPlayer trackerSp) {
            // The color is looked up fresh through getColor at each tracking start, not read from
            // a stored value.
            int color = ZalsaLiaManager.getColor(targetSp.m_20148_());
            HakiNetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> trackerSp), new PacketSyncZalsaLia(targetSp.m_20148_(), color));
        } else if (target != null && tracker instanceof ServerPlayer trackerPlayer && !target.m_9236_().m_5776_()) {
            CompoundTag data = ZalsaLiaManager.getPersistentData(target);
            // Missing persistent data counts as an empty string, so no packet is sent; an
            // unparsable UUID is dropped silently.
            String ownerStr = data == null ? "" : data.m_128461_("OWNER_UUID");
            if (ownerStr != null && !ownerStr.isEmpty()) {
                try {
                    UUID ownerUUID = UUID.fromString(ownerStr);
                    HakiNetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> trackerPlayer), new PacketSyncEntityOwner(target.m_19879_(), ownerUUID));
                } catch (Throwable ignored) {}
            }
        }
    }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Returns at once when the level's m_5776_() is true, so owners are only stamped where it
        // is false.
        if (event.getLevel() == null || event.getLevel().m_5776_()) return;
        Entity entity = event.getEntity();
        if (entity != null) {
            // The handler leaves the ThreadLocal in place, so every later entity added on the same
            // thread gets this owner until the value is removed.
            UUID owner = ZalsaLiaManager.CURRENT_SPAWN_OWNER.get();
            if (owner != null) {
                CompoundTag data = ZalsaLiaManager.getPersistentData(entity);
                // The value goes under OWNER_UUID, the key that onStartTracking and
                // resolveEntityOwner read back. The map entry and the packet still happen when no
                // tag is available.
                if (data != null) data.m_128359_("OWNER_UUID", owner.toString());
                ZalsaLiaManager.setEntityOwner(entity.m_19879_(), owner);
                HakiNetworkHandler.sendEntityOwner(entity, owner);
            }
        }
    }

}
