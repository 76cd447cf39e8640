// Stand-in for Minecraft 1.20.1: ChestBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Unlike the game's chest, this stub has no block entity or chest behaviour.
 */
public class ChestBlock extends Block {
    public ChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
