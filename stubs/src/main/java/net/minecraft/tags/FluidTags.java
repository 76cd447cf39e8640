// Stand-in for Minecraft 1.20.1: FluidTags.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

/**
 * Tag members are fixed here, while vanilla fills tags from loaded data packs.
 */
public final class FluidTags {
    private FluidTags() {}
    private static final ResourceKey<Registry<Fluid>> FLUID = ResourceKey.m_135788_(new ResourceLocation("minecraft", "fluid"));

    /** WATER. */
    public static final TagKey<Fluid> f_13131_ = TagKey.m_203882_(FLUID, new ResourceLocation("minecraft", "water")).add("minecraft:water", "minecraft:flowing_water");
    /** LAVA. */
    public static final TagKey<Fluid> f_13132_ = TagKey.m_203882_(FLUID, new ResourceLocation("minecraft", "lava")).add("minecraft:lava", "minecraft:flowing_lava");
}
