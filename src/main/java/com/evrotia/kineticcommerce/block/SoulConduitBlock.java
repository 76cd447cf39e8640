/*
 * SoulConduitBlock is a block backed by a SoulConduitBlockEntity that holds an item count and an
 * XP total. m_7892_ passes item entities and experience orbs touching the block to absorbEntity.
 * m_6227_ reads getStoredItemCount and getStoredXp into a status text, and m_5707_ calls
 * dropContents at the block's position. The server side ticks the entity through serverTick, while
 * m_214162_ emits particles that do not depend on what is stored.
 */
package com.evrotia.kineticcommerce.block;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.block.entity.SoulConduitBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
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

public class SoulConduitBlock extends BaseEntityBlock {

    public SoulConduitBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL; // Let JSON model define geometry
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource rand) {
        // Particles are produced only where level.m_5776_() holds.
        if (!level.m_5776_()) return;
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 0.5;
        double z = pos.m_123343_() + 0.5;

        // Each call emits one particle, spread by 0.4 times the draw minus 0.5 (a draw of 0.75
        // gives +0.1). It is lifted 0.2 above the centre and drifts up at 0.03.
        level.m_7106_(ParticleTypes.f_123746_,
                x + (rand.m_188500_() - 0.5) * 0.4,
                y + 0.2,
                z + (rand.m_188500_() - 0.5) * 0.4,
                0, 0.03, 0);

        // A second particle type is added only when rand.m_188503_(3) returns 0, with double the
        // horizontal spread (factor 0.8) and a slower rise of 0.01.
        if (rand.m_188503_(3) == 0) {
            level.m_7106_(ParticleTypes.f_123810_,
                    x + (rand.m_188500_() - 0.5) * 0.8,
                    y + 0.1,
                    z + (rand.m_188500_() - 0.5) * 0.8,
                    0, 0.01, 0);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        // Where level.m_5776_() holds, SUCCESS is returned without building the text.
        if (level.m_5776_()) return InteractionResult.SUCCESS;

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof SoulConduitBlockEntity conduit) {
            int stored = conduit.getStoredItemCount();
            int xp = conduit.getStoredXp();
            // SUCCESS is returned on both paths, including when no conduit entity is found at pos.
            player.m_5661_(Component.m_237113_(
                    "§5Soul Conduit §7- Items: §5" + stored + " §7XP: §5" + xp), true);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // super runs first on both sides; the absorb step below only happens where level.m_5776_()
        // is false.
        super.m_7892_(state, level, pos, entity);
        if (level.m_5776_()) return;

        // Only ItemEntity and ExperienceOrb instances are handed on; every other entity touching
        // the block is ignored.
        if (entity instanceof ItemEntity || entity instanceof ExperienceOrb) {
            BlockEntity be = level.m_7702_(pos);
            if (be instanceof SoulConduitBlockEntity conduit) {
                conduit.absorbEntity(entity);
            }
        }
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Contents are dropped at pos before super is called, and no m_5776_() check guards this
        // call.
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof SoulConduitBlockEntity conduit) {
            conduit.dropContents(level, pos);
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SoulConduitBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // Ticking is attached only where level.m_5776_() is false, bound to SOUL_CONDUIT_BE and
        // delegating to serverTick.
        if (level.m_5776_()) return null;
        return m_152132_(type, ModRegistration.SOUL_CONDUIT_BE.get(),
                (lvl, pos, st, be) -> SoulConduitBlockEntity.serverTick(lvl, pos, st, be));
    }
}
