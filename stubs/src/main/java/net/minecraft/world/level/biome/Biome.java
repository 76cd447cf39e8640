// Stand-in for Minecraft 1.20.1: Biome.
package net.minecraft.world.level.biome;

/** A biome; levels only report which one a position is in (by key). */
public class Biome {
    public static final Biome PLAIN = new Biome();
}
