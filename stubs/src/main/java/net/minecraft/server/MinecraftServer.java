// Stand-in for Minecraft's integrated server: the players logged in and the one level they are in.
// Logging in posts Forge's PlayerLoggedInEvent.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final List<ServerPlayer> players = new ArrayList<>();
    public final ServerLevel overworld = new ServerLevel();

    public MinecraftServer() { ServerLifecycleHooks.handleServerAboutToStart(this); }

    public List<ServerPlayer> getPlayers() { return players; }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    /**
     * Joins the player with no connection or saved data, unlike Minecraft's player list, then
     * posts the login event.
     */
    public void login(ServerPlayer player) {
        players.add(player);
        overworld.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
}
