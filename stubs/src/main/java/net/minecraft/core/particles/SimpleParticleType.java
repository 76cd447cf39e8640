// Stand-in for Minecraft 1.20.1: SimpleParticleType.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType implements ParticleOptions {
    private final ResourceLocation id;
    /**
     * The game's constructor takes a boolean flag, not an id.
     */
    public SimpleParticleType(ResourceLocation id) { this.id = id; }
    @Override public String describe() { return id.toString(); }
    @Override public String toString() { return describe(); }
}
