// Stand-in for Minecraft 1.20.1: ParticleTypes (the ones the mod spawns).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    private ParticleTypes() {}
    private static SimpleParticleType of(String path) { return new SimpleParticleType(new ResourceLocation("minecraft", path)); }

    public static final SimpleParticleType f_123745_ = of("enchant");
    public static final SimpleParticleType f_123746_ = of("soul_fire_flame");
    public static final SimpleParticleType f_123747_ = of("explosion_emitter");
    public static final SimpleParticleType f_123760_ = of("end_rod");
    public static final SimpleParticleType f_123762_ = of("smoke");
    public static final SimpleParticleType f_123808_ = of("happy_villager");
    public static final SimpleParticleType f_123810_ = of("portal");
    public static final SimpleParticleType f_123812_ = of("flash");
    public static final SimpleParticleType f_123815_ = of("reverse_portal");
}
