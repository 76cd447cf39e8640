// Stand-in for Minecraft 1.20.1: ShulkerBoxBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Unlike the game's shulker box, this stub has no block entity, colour or behaviour.
 */
public class ShulkerBoxBlock extends Block {
    public ShulkerBoxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
