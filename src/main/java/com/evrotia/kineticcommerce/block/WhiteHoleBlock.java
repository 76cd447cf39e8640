/*
 * WhiteHoleBlock is a BlackHoleBlock subclass that adds only a constructor passing its properties
 * upward.
 */
package com.evrotia.kineticcommerce.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class WhiteHoleBlock extends BlackHoleBlock {

    public WhiteHoleBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    // Inherits all behavior from BlackHoleBlock
}
