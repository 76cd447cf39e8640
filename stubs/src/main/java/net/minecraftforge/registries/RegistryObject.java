// Stand-in for Forge 47: RegistryObject.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /**
     * Package-private here; Forge exposes the name publicly as getId.
     */
    ResourceLocation id() {
        return id;
    }

    @SuppressWarnings("unchecked")
    void bind(Object registered) {
        value = (T) registered;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }
}
