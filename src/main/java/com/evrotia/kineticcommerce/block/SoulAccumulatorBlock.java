/*
 * SoulAccumulatorBlock is a block backed by a SoulAccumulatorBlockEntity, and every method reaches
 * that entity by looking it up at pos with level.m_7702_ and checking its type. The server ticks
 * the entity through serverTick. Clicks read its charge level and tier into a status text, and
 * m_6782_ reports the same charge level as a number. m_214162_ scales particle output by that
 * charge. A missing or foreign entity at pos skips the work, or yields 0 in m_6782_.
 */
package com.evrotia.kineticcommerce.block;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.block.entity.SoulAccumulatorBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class SoulAccumulatorBlock extends BaseEntityBlock {

    public SoulAccumulatorBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource rand) {
        // Particles are produced only where level.m_5776_() holds; the other side returns before
        // looking up the entity.
        if (!level.m_5776_()) return;

        // x, y and z mark the block's centre, and each particle offset is added to it.
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 0.5;
        double z = pos.m_123343_() + 0.5;

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof SoulAccumulatorBlockEntity acc && acc.getChargeLevel() > 0) {
            // charge maps the level onto 0..1 over 15, and count adds one particle per whole
            // third: a level of 1 gives 0.067 and 1 particle, 7 gives 0.467 and 2, and 15 gives
            // 1.0 and 4. A level of 0 spawns nothing because of the check above.
            float charge = (float) acc.getChargeLevel() / 15f;
            int count = 1 + (int)(charge * 3);

            for (int i = 0; i < count; i++) {
                // Horizontal offsets scale the draw minus 0.5 by 0.3, so a draw of 0.9 gives an ox
                // of 0.12.
                double ox = (rand.m_188500_() - 0.5) * 0.3;
                // oy adds at least 0.5 for non-negative draws, starting particles from the block's
                // top face, and each then rises at a vertical speed of 0.1.
                double oy = 0.5 + rand.m_188500_() * 0.5;
                double oz = (rand.m_188500_() - 0.5) * 0.3;
                level.m_7106_(ParticleTypes.f_123746_,
                        x + ox, y + oy, z + oz, 0, 0.1, 0);
            }
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        // The status text is built only where level.m_5776_() is false; the other side reports
        // SUCCESS straight away.
        if (level.m_5776_()) return InteractionResult.SUCCESS;

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof SoulAccumulatorBlockEntity acc) {
            int charge = acc.getChargeLevel();
            int tier = acc.getTier();
            // The charge is shown out of 15 and passed to m_5661_ with true; SUCCESS is returned
            // whether or not an accumulator entity was found.
            player.m_5661_(Component.m_237113_(
                    "§5Soul Accumulator §7- Charge: §5" + charge + "/15 §7Tier: §5" + tier), true);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof SoulAccumulatorBlockEntity acc) {
            return acc.getChargeLevel();
        }
        return 0;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SoulAccumulatorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // No ticker is attached where level.m_5776_() holds, so serverTick is the only tick logic;
        // m_152132_ binds it to SOUL_ACCUMULATOR_BE.
        if (level.m_5776_()) return null;
        return m_152132_(type, ModRegistration.SOUL_ACCUMULATOR_BE.get(),
                (lvl, pos, st, be) -> SoulAccumulatorBlockEntity.serverTick(lvl, pos, st, be));
    }
}
