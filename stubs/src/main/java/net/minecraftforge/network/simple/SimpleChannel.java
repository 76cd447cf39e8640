// Stand-in for Forge 47: SimpleChannel (packets really go through encode -> bytes -> decode -> handle).
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    record Message<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Integer, Message<?>> byIndex = new ConcurrentHashMap<>();
    private final Map<Class<?>, Message<?>> byType = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        Message<MSG> message = new Message<>(index, messageType, encoder, decoder, messageConsumer);
        if (byIndex.putIfAbsent(index, message) != null) {
            throw new IllegalArgumentException("Channel " + name + ": discriminator " + index + " used twice");
        }
        byType.put(messageType, message);
    }

    /** Server to client: each target whose client is this JVM's client receives the packet. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        for (ServerPlayer player : target.getPlayers()) {
            // Each local target gets its own encode, decode and handle pass, run at once on the
            // sender's thread; players failing localClient get nothing, whereas Forge writes to
            // every target's connection.
            if (NetworkHooks.localClient.test(player)) receive(toBytes(message));
        }
    }

    @SuppressWarnings("unchecked")
    <MSG> FriendlyByteBuf toBytes(MSG message) {
        Message<MSG> codec = (Message<MSG>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Channel " + name + ": unregistered message " + message.getClass().getName());
        String v = version.get();
        // The version is checked on every send and a refusal throws here; Forge compares protocol
        // versions once, when the connection is made.
        if (!clientAccepts.test(v) || !serverAccepts.test(v)) {
            throw new IllegalStateException("Channel " + name + ": protocol version " + v + " refused");
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(codec.index());
        codec.encoder().accept(message, buf);
        return buf;
    }

    private void receive(FriendlyByteBuf buf) {
        Message<?> codec = codec(buf);
        handle(codec, codec.decoder().apply(buf));
    }

    /** Reads the discriminator and finds the message it names. */
    Message<?> codec(FriendlyByteBuf buf) {
        int index = buf.m_130242_();
        Message<?> codec = byIndex.get(index);
        if (codec == null) throw new IllegalStateException("Channel " + name + ": unknown discriminator " + index);
        return codec;
    }

    @SuppressWarnings("unchecked")
    private static <MSG> void handle(Message<MSG> codec, Object decoded) {
        // A fresh context per packet, with no sender or direction, and its handled flag is never
        // read afterwards.
        NetworkEvent.Context context = new NetworkEvent.Context();
        codec.handler().accept((MSG) decoded, () -> context);
    }
}
