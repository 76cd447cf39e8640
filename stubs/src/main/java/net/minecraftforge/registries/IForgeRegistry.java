// Stand-in for Forge 47: IForgeRegistry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    /** null when nothing is registered under key. */
    V getValue(ResourceLocation key);

    /** null when value is not registered. */
    ResourceLocation getKey(V value);

    boolean containsKey(ResourceLocation key);

    Collection<V> getValues();

    Set<ResourceLocation> getKeys();
}
