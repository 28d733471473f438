// Stand-in for Minecraft's ServerLevel: a server-side level that keeps which players track which
// entity; a player starting to track an entity posts Forge's StartTracking event.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
    private final Map<Entity, List<ServerPlayer>> trackers = new HashMap<>();

    public ServerLevel() { super(false); }

    public void startTracking(ServerPlayer player, Entity target) {
        trackers.computeIfAbsent(target, e -> new ArrayList<>()).add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, target));
    }

    public List<ServerPlayer> getTrackers(Entity entity) { return trackers.getOrDefault(entity, List.of()); }
}
