// Stand-in for Minecraft 1.20.1: Registry (only the type is used; Forge registries hold the objects).
package net.minecraft.core;

public interface Registry<T> {
}
