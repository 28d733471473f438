// Stand-in for Forge's SimpleChannel: registered messages travel within this process, encoded
// into a FriendlyByteBuf (message id first), decoded and handed to their handler. Each server
// player keeps what it was sent.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Handlers run at once on the calling thread, whereas Forge runs them on the receiving side's
 * network thread. sendToServer finds its sender through the local player's UUID on the in-process
 * server, and the sender is null without either. send encodes and decodes separately for each
 * player.
 */
public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) { }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public ResourceLocation getName() { return name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(id, encoder, decoder, handler);
        byClass.put(type, message);
        byId.put(id, message);
    }

    public Map<Integer, Class<?>> registeredMessages() {
        Map<Integer, Class<?>> out = new HashMap<>();
        byClass.forEach((type, m) -> out.put(m.id(), type));
        return out;
    }

    /** Client to server: the sender is the server player of the local client. */
    public <M> void sendToServer(M message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Minecraft mc = Minecraft.m_91087_();
        ServerPlayer sender = server == null || mc.f_91074_ == null ? null : server.getPlayer(mc.f_91074_.m_20148_());
        deliver(message, new NetworkEvent.Context(sender), null);
    }

    /** Server to the target's players: each one's client handles its own copy. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) deliver(message, new NetworkEvent.Context(null), player);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context, ServerPlayer receiver) {
        Message<M> out = (Message<M>) byClass.get(message.getClass());
        if (out == null) throw new IllegalArgumentException("message not registered on " + name + ": " + message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(out.id());
        out.encoder().accept(message, buf);

        Message<Object> in = (Message<Object>) byId.get(buf.m_130242_());
        if (in == null) throw new IllegalArgumentException("unknown message id on " + name);
        Object decoded = in.decoder().apply(buf);
        if (receiver != null) receiver.received.add(decoded);
        in.handler().accept(decoded, () -> context);
    }
}
