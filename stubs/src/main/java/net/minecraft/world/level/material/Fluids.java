// Stand-in for Minecraft 1.20.1: Fluids.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public class Fluids {
    public static final Fluid EMPTY = new Fluid(new ResourceLocation("minecraft", "empty"), false, 0);
    /**
     * Minecraft has separate FLOWING_WATER; here flowing states share this fluid.
     */
    public static final FlowingFluid WATER = new FlowingFluid(new ResourceLocation("minecraft", "water"),
            new ResourceLocation("minecraft", "flowing_water"), () -> Items.f_42447_);
    public static final FlowingFluid LAVA = new FlowingFluid(new ResourceLocation("minecraft", "lava"),
            new ResourceLocation("minecraft", "flowing_lava"), () -> Items.f_42448_);
}
