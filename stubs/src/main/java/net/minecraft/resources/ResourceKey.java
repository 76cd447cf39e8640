// Stand-in for Minecraft 1.20.1: ResourceKey (interned, so keys compare with ==).
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    /**
     * Holds every key strongly for good; Minecraft's intern map keeps keys only weakly, so unused
     * ones can be collected.
     */
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private static final ResourceLocation ROOT = new ResourceLocation("minecraft", "root");
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(ResourceLocation registryName, ResourceLocation location) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registryName + " / " + location, k -> new ResourceKey<>(registryName, location));
    }

    /** create(registry key, location). */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return intern(registry.location, location);
    }

    /** createRegistryKey. */
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation location) {
        return intern(ROOT, location);
    }

    /** location. */
    public ResourceLocation m_135782_() { return location; }

    /** The location of the registry this key belongs to. */
    public ResourceLocation registry() { return registryName; }

    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
