// Stand-in for Forge 47: ForgeRegistry (an id <-> object map in registration order).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    /** Puts the vanilla entries in; run on the first lookup. */
    private Consumer<ForgeRegistry<V>> vanillaLoader;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    ForgeRegistry(ResourceLocation name, Consumer<ForgeRegistry<V>> vanillaLoader) {
        this.name = name;
        this.vanillaLoader = vanillaLoader;
    }

    /** A loader that initialises a vanilla holder class (Items, Blocks ...) whose static fields register themselves. */
    static <V> Consumer<ForgeRegistry<V>> holder(String className) {
        return registry -> {
            try {
                Class.forName(className, true, ForgeRegistry.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                // no vanilla entries for this registry in the stand-in
            }
        };
    }

    private void loadHolder() {
        Consumer<ForgeRegistry<V>> loader = vanillaLoader;
        if (loader == null) return;
        // Cleared before the loader runs, so lookups made while the holder class initialises do
        // not load it again.
        vanillaLoader = null;
        loader.accept(this);
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        // Entries can be added at any time and get no integer id, whereas Forge assigns ids and
        // rejects additions once the registry is frozen.
        if (key == null || value == null) throw new IllegalArgumentException("Registry " + name + ": null key or value");
        V old = byKey.get(key);
        if (old != null && old != value) throw new IllegalStateException("Registry " + name + ": " + key + " is already registered");
        ResourceLocation oldKey = byValue.get(value);
        if (oldKey != null && !oldKey.equals(key)) {
            throw new IllegalStateException("Registry " + name + ": the object for " + key + " is already registered as " + oldKey);
        }
        byKey.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public synchronized V getValue(ResourceLocation key) {
        loadHolder();
        // An unknown key gives null here; a Forge registry with a default value, such as air for
        // blocks and items, returns that default instead.
        return byKey.get(key);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        loadHolder();
        return byValue.get(value);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        loadHolder();
        return byKey.containsKey(key);
    }

    @Override
    public synchronized Collection<V> getValues() {
        loadHolder();
        // Order is insertion order, so mod entries added before any lookup come ahead of vanilla
        // ones.
        return new ArrayList<>(byKey.values());
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        loadHolder();
        return new LinkedHashSet<>(byKey.keySet());
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
