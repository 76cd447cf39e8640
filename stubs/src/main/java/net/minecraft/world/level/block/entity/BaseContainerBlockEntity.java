// Stand-in for Minecraft 1.20.1: BaseContainerBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Base of block entities that hold a container (chests, barrels, furnaces ...). */
public abstract class BaseContainerBlockEntity extends BlockEntity {
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
