// Stand-in for Minecraft 1.20.1: BeaconBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Using this block opens no beacon menu here, unlike vanilla, where use opens it.
 */
public class BeaconBlock extends BaseEntityBlock {
    public BeaconBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BeaconBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return m_152132_(type, BlockEntityType.BEACON, BeaconBlockEntity::m_155107_);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
}
