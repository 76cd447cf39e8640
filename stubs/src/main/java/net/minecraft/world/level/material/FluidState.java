// Stand-in for Minecraft 1.20.1: FluidState.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class FluidState {
    private final Fluid fluid;
    private final ResourceLocation typeId;
    private final boolean source;
    private final int amount;

    FluidState(Fluid fluid, ResourceLocation typeId, boolean source, int amount) {
        this.fluid = fluid;
        this.typeId = typeId;
        this.source = source;
        this.amount = amount;
    }

    /** is(TagKey): the tag holds this state's fluid id (water/flowing_water ...). */
    public boolean m_205070_(TagKey<Fluid> tag) { return tag.contains(typeId); }

    /** isSource */
    public boolean m_76170_() { return source && fluid != Fluids.EMPTY; }

    /** isEmpty */
    public boolean m_76178_() { return fluid == Fluids.EMPTY; }

    @Override public String toString() { return "FluidState{" + typeId + (source ? "" : ",amount=" + amount) + "}"; }
}
