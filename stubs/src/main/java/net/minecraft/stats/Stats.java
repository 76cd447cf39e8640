// Stand-in for Minecraft 1.20.1: Stats (the custom statistics the mod reads).
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    private Stats() {}

    /** CUSTOM. */
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>("minecraft:custom");

    /** JUMP. */
    public static final ResourceLocation f_12926_ = new ResourceLocation("minecraft", "jump");
    /** WALK_ONE_CM. */
    public static final ResourceLocation f_12994_ = new ResourceLocation("minecraft", "walk_one_cm");
    /** MOB_KILLS. */
    public static final ResourceLocation f_12936_ = new ResourceLocation("minecraft", "mob_kills");
    /** DAMAGE_TAKEN (tenths of a heart point, i.e. damage x 10). */
    public static final ResourceLocation f_12931_ = new ResourceLocation("minecraft", "damage_taken");
    /** DEATHS. */
    public static final ResourceLocation f_12935_ = new ResourceLocation("minecraft", "deaths");
}
