/*
 * Swaps the beacon's block entity for an EchoForgeBlockEntity and routes ticking to that entity's
 * static methods, clientTick on the client and serverTick on the server, in place of the beacon's
 * own ticker.
 */
package com.evrotia.kineticcommerce.block;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.block.entity.EchoForgeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeaconBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Beacon-based block backed by an EchoForgeBlockEntity that ticks on both client and server.
 */
public class EchoForgeBlock extends BeaconBlock {

    public EchoForgeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new EchoForgeBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // The client-side field chooses which tick method runs. The helper gives a ticker only
        // when type is the registered echo forge type, so any other type gets null.
        if (level.f_46443_) {
            return m_152132_(type, ModRegistration.ECHO_FORGE_BE.get(),
                    (lvl, pos, st, be) -> EchoForgeBlockEntity.clientTick(lvl, pos, st, be));
        }
        return m_152132_(type, ModRegistration.ECHO_FORGE_BE.get(),
                (lvl, pos, st, be) -> EchoForgeBlockEntity.serverTick(lvl, pos, st, be));
    }
}
