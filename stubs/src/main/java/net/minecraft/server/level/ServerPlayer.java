// Stand-in for Minecraft's ServerPlayer: keeps every message its connection was sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final List<Object> received = new ArrayList<>();

    public ServerPlayer(ServerLevel level, UUID uuid) { super(level, uuid); }
}
