// Stand-in for Forge 47: RegistryManager (every registry by its vanilla name, e.g. minecraft:item).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    synchronized <V> ForgeRegistry<V> create(String path, Consumer<ForgeRegistry<V>> vanillaLoader) {
        ResourceLocation name = ResourceLocation.fromNamespaceAndPath("minecraft", path);
        ForgeRegistry<V> registry = new ForgeRegistry<>(name, vanillaLoader);
        if (registries.putIfAbsent(name, registry) != null) throw new IllegalStateException("Registry " + name + " created twice");
        return registry;
    }

    /** The registry of that name; one without a ForgeRegistries field (e.g. creative tabs) is made on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> getRegistry(ResourceLocation name) {
        ForgeRegistries.init();
        return (ForgeRegistry<V>) registries.computeIfAbsent(name, n -> new ForgeRegistry<>(n, null));
    }

    public <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        return getRegistry(key.m_135782_());
    }

    /** Host hook: posts RegisterEvent for blocks, then items, then every other registry, to the mod bus. */
    public void fireRegisterEvents(IEventBus modBus) {
        ForgeRegistries.init();
        List<ForgeRegistry<?>> order = new ArrayList<>();
        synchronized (this) {
            order.add(registries.get(ResourceLocation.fromNamespaceAndPath("minecraft", "block")));
            order.add(registries.get(ResourceLocation.fromNamespaceAndPath("minecraft", "item")));
            for (ForgeRegistry<?> r : registries.values()) if (!order.contains(r)) order.add(r);
        }
        for (ForgeRegistry<?> registry : order) modBus.post(new RegisterEvent(registry));
    }
}
