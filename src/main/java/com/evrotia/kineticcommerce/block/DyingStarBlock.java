package com.evrotia.kineticcommerce.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Variant of BlackHoleBlock with identical behaviour and a hook for a multiblock reaction.
 */
public class DyingStarBlock extends BlackHoleBlock {

    /**
     * All interaction, ticking, particles and the block entity come from BlackHoleBlock unchanged.
     */
    public DyingStarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Multiblock reaction hook; currently no reaction occurs.
     */
    public void tryMultiblockReaction(Level level, BlockPos pos) {
        if (level.m_5776_()) return;
        level.m_8055_(pos);
    }
}
