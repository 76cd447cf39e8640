/*
 * Block that pulls lava source blocks out of a diamond-shaped region when it is placed, and is
 * then marked used. A used sponge becomes unused again by removing one adjacent water source on a
 * neighbour update. The USED state property drives the whole cycle: placement absorbs only while
 * it is false, and neighbour updates recharge only while it is true. All of this work runs on the
 * server.
 */
package com.evrotia.kineticcommerce.block;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BucketPickup;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;

public class LavaSpongeBlock extends Block {

    /**
     * USED is false on a fresh sponge and turns true only after at least one lava source has been
     * removed.
     */
    public static final BooleanProperty USED = BooleanProperty.m_61465_("used");

    // Manhattan distance radius — diamond-shaped absorption volume
    private static final int ABSORB_RADIUS = 5;

    public LavaSpongeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(USED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(USED);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(USED, false);
    }

    // An unused sponge absorbs nearby lava sources when it is placed.
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // The old-state check limits absorption to a block newly arriving here, so changing USED
        // on an existing sponge never starts a new scan. A recharged sponge absorbs again only
        // when it is placed anew.
        if (!oldState.m_60713_(state.m_60734_()) && !level.m_5776_()) {
            if (!state.m_61143_(USED)) {
                tryAbsorbLava(level, pos, state);
            }
        }
    }

    // On neighbour updates, a used sponge tries to recharge from adjacent water.
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (!level.m_5776_() && state.m_61143_(USED)) {
            tryRechargeWithWater(level, pos, state);
        }
    }

    private void tryAbsorbLava(Level level, BlockPos pos, BlockState state) {
        Set<BlockPos> toRemove = new HashSet<>();
        // The loops visit an 11 by 11 by 11 cube but keep only offsets where |dx|+|dy|+|dz| is at
        // most 5, which is 231 positions. For example, (3, 2, 0) is kept and (3, 2, 1) is not.
        for (int dx = -ABSORB_RADIUS; dx <= ABSORB_RADIUS; dx++) {
            for (int dy = -ABSORB_RADIUS; dy <= ABSORB_RADIUS; dy++) {
                for (int dz = -ABSORB_RADIUS; dz <= ABSORB_RADIUS; dz++) {
                    if (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) > ABSORB_RADIUS) continue;
                    BlockPos scanPos = pos.m_7918_(dx, dy, dz);
                    FluidState fluidState = level.m_6425_(scanPos);
                    if (fluidState.m_205070_(FluidTags.f_13132_) && fluidState.m_76170_()) {
                        toRemove.add(scanPos);
                    }
                }
            }
        }

        // If no lava source was found, nothing changes and the sponge stays unused; nothing in
        // this class scans again until it is placed anew.
        if (!toRemove.isEmpty()) {
            for (BlockPos p : toRemove) {
                BlockState bs = level.m_8055_(p);
                // Let fluid blocks drain themselves through their own pickup logic
                if (bs.m_60734_() instanceof BucketPickup pickup) {
                    pickup.m_142598_(level, p, bs);
                } else {
                    // Blocks without bucket pickup are replaced with air, using flag 3 so
                    // neighbours update and clients are notified.
                    level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                }
            }
            level.m_7731_(pos, state.m_61124_(USED, true), 3);
            level.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 1.0f, 0.8f);
        }
    }

    private void tryRechargeWithWater(Level level, BlockPos pos, BlockState state) {
        // Neighbours are checked in Direction.values() order and the first water source found is
        // removed, so each recharge uses up exactly one source.
        for (Direction dir : Direction.values()) {
            BlockPos neighborPos = pos.m_121945_(dir);
            FluidState fluidState = level.m_6425_(neighborPos);
            if (fluidState.m_205070_(FluidTags.f_13131_) && fluidState.m_76170_()) {
                level.m_7731_(neighborPos, Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(pos, state.m_61124_(USED, false), 3);
                level.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.BLOCKS, 1.0f, 1.0f);
                return;
            }
        }
    }
}
