// Stand-in for Minecraft 1.20.1: Fluid.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class Fluid {
    private final ResourceLocation id;
    private final FluidState defaultState;

    protected Fluid(ResourceLocation id, boolean source, int amount) {
        this.id = id;
        this.defaultState = new FluidState(this, id, source, amount);
    }

    public ResourceLocation getId() { return id; }

    public FluidState defaultFluidState() { return defaultState; }

    /**
     * Null here; Minecraft's empty fluid gives the air item instead.
     */
    public Item getBucket() { return null; }

    @Override public String toString() { return id.toString(); }
}
