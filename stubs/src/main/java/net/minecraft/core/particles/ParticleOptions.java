// Stand-in for Minecraft 1.20.1: ParticleOptions (particles are dropped; only the kind is kept).
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** A text name of the particle, for logs. */
    String describe();
}
