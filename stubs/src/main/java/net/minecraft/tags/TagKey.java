// Stand-in for Minecraft 1.20.1: TagKey (a named tag; here it also holds the ids of its members).
package net.minecraft.tags;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private final Set<ResourceLocation> members = Collections.synchronizedSet(new LinkedHashSet<>());

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** create (interned per registry and location). */
    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) VALUES.computeIfAbsent(registry.m_135782_() + "#" + location, k -> new TagKey<>(registry, location));
    }

    /** Whether the object with this registry id is in the tag. */
    public boolean contains(ResourceLocation id) { return id != null && members.contains(id); }

    /** Adds members by id (vanilla contents here; the start may add other mods' ids). */
    public TagKey<T> add(String... ids) {
        for (String id : ids) members.add(new ResourceLocation(id));
        return this;
    }

    @Override public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
