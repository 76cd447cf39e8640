// Stand-in for Minecraft 1.20.1: FlowingFluid.
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** A fluid with a source state and flowing states (block levels 1-15, its "flowing_" id). */
public class FlowingFluid extends Fluid {
    private final FluidState[] flowing = new FluidState[16];
    private final Supplier<Item> bucket;

    public FlowingFluid(ResourceLocation id, ResourceLocation flowingId, Supplier<Item> bucket) {
        super(id, true, 8);
        this.bucket = bucket;
        for (int level = 1; level < 16; level++) flowing[level] = new FluidState(this, flowingId, false, Math.max(1, 8 - Math.min(level, 7)));
    }

    public FluidState getSource() { return defaultFluidState(); }

    /**
     * Clamps any level into 1..15 here; Minecraft's getFlowing takes an amount and a falling flag.
     */
    public FluidState getFlowing(int blockLevel) { return flowing[Math.max(1, Math.min(15, blockLevel))]; }

    @Override public Item getBucket() { return bucket.get(); }
}
