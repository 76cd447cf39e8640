/*
 * Base for shaft-driven machine blocks. It adds a FACING property to the block state and sets it
 * from the placement context when the block is placed. It renders the block as a plain model.
 * Subclasses supply the block entity and pick their tick through the ticker helper, which hands a
 * tick back only when the requested entity type is their own.
 */
package com.evrotia.kineticcommerce.block;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import javax.annotation.Nullable;

/**
 * Machine block driven by a Create shaft. FACING points at the block it was placed against, which
 * is the side CreateKineticsHelper reads the speed from.
 */
public abstract class WitherKineticMachineBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    protected WitherKineticMachineBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Registering FACING here is what lets the placement and every subclass set and read it on
     * this block's states.
     */
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Placement starts from the default state and changes only FACING, so any other property
        // keeps its default value.
        return this.m_49966_().m_61124_(FACING, context.m_43719_().m_122424_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * Passes straight to the inherited m_152132_. That call returns the ticker only when type and
     * expectedType are the same entity type, and null otherwise, so a block asked about a
     * different entity type gets no tick.
     */
    @Nullable
    protected static <E extends BlockEntity, A extends BlockEntity> BlockEntityTicker<A> createTickerHelper(
            BlockEntityType<A> type, BlockEntityType<E> expectedType, BlockEntityTicker<? super E> ticker) {
        return m_152132_(type, expectedType, ticker);
    }
}
