// Stand-in for Minecraft 1.20.1: BedBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * No vanilla bed behaviour.
 */
public class BedBlock extends Block {
    public BedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
