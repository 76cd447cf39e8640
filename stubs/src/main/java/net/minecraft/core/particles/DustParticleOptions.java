// Stand-in for Minecraft 1.20.1: DustParticleOptions.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;
    /**
     * Scale is kept as given; the game clamps it to 0.01–4.
     */
    public DustParticleOptions(Vector3f color, float scale) { this.color = new Vector3f(color); this.scale = scale; }
    @Override public String describe() { return "minecraft:dust " + color.x + " " + color.y + " " + color.z + " " + scale; }
    @Override public String toString() { return describe(); }
}
