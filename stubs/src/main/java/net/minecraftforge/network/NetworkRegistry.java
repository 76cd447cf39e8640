// Stand-in for Forge 47: NetworkRegistry.
package net.minecraftforge.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
        // Unlike Forge, which refuses channels after registration locks, this stub accepts them
        // any time.
        if (CHANNELS.putIfAbsent(name, channel) != null) throw new IllegalArgumentException("Network channel " + name + " already registered");
        return channel;
    }
}
