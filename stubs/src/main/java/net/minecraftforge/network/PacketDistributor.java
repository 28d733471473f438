// Stand-in for Forge's PacketDistributor: which players of the stand-in server a message reaches.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Targets resolve only to player lists, computed when players() is called, whereas Forge's targets
 * hold a sender that writes packets to connections.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(s -> List.of(s.get()));

    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(s -> {
        Entity entity = s.get();
        List<ServerPlayer> players = new ArrayList<>(((ServerLevel) entity.m_9236_()).getTrackers(entity));
        if (entity instanceof ServerPlayer self && !players.contains(self)) players.add(self);
        return players;
    });

    public static final PacketDistributor<Void> ALL =
            new PacketDistributor<>(s -> List.copyOf(ServerLifecycleHooks.getCurrentServer().getPlayers()));

    private final Function<Supplier<T>, List<ServerPlayer>> targets;

    private PacketDistributor(Function<Supplier<T>, List<ServerPlayer>> targets) { this.targets = targets; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> targets.apply(input)); }

    public PacketTarget noArg() { return new PacketTarget(() -> targets.apply(() -> null)); }

    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        private PacketTarget(Supplier<List<ServerPlayer>> players) { this.players = players; }

        public List<ServerPlayer> players() { return players.get(); }
    }
}
