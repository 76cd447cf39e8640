/*
 * Ties the resonance chamber block to a new WitherResonanceChamberBlockEntity for each placed
 * block. It picks that entity's tick by side: clientTick when the level's m_5776_ is true,
 * serverTick otherwise. Both go through the parent's ticker helper, so a request for any other
 * entity type returns null.
 */
package com.evrotia.kineticcommerce.block;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.block.entity.WitherResonanceChamberBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Machine block whose entity turns the connected shaft speed into a speed multiplier.
 */
public class WitherResonanceChamberBlock extends WitherKineticMachineBlock {

    public WitherResonanceChamberBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new WitherResonanceChamberBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // The side is checked once, when a ticker is asked for. Each level therefore gets only one
        // of the two ticks for this chamber, never both.
        if (level.m_5776_()) {
            return createTickerHelper(type, ModRegistration.WITHER_RESONANCE_CHAMBER_BE.get(),
                    (lvl, pos, st, be) -> WitherResonanceChamberBlockEntity.clientTick(lvl, pos, st, be));
        }
        return createTickerHelper(type, ModRegistration.WITHER_RESONANCE_CHAMBER_BE.get(),
                (lvl, pos, st, be) -> WitherResonanceChamberBlockEntity.serverTick(lvl, pos, st, be));
    }
}
