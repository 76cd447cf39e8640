/*
 * WitherCoreBlock is a block whose WitherCoreBlockEntity may be linked to a
 * WitherFactoryControllerBlockEntity. Clicking it reports that controller's RPM, part counts and
 * stored soul sand, skulls and nether stars, or a not-connected notice when getController returns
 * null. Tickers run on both sides, both bound to WITHER_CORE_BE: clientTick where level.m_5776_()
 * holds and serverTick otherwise. m_214162_ adds two particles per call, independent of any entity
 * state.
 */
package com.evrotia.kineticcommerce.block;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.block.entity.WitherCoreBlockEntity;
import com.evrotia.kineticcommerce.block.entity.WitherFactoryControllerBlockEntity;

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

public class WitherCoreBlock extends BaseEntityBlock {

    public WitherCoreBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource rand) {
        // Two particles per call, only where level.m_5776_() holds. Offsets are scaled by 0.8, so
        // an upward draw of 0.5 lifts a particle 0.4 and a horizontal draw of 0.75 shifts it +0.2.
        if (!level.m_5776_()) return;
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 0.5;
        double z = pos.m_123343_() + 0.5;

        for (int i = 0; i < 2; i++) {
            double ox = (rand.m_188500_() - 0.5) * 0.8;
            double oy = rand.m_188500_() * 0.8;
            double oz = (rand.m_188500_() - 0.5) * 0.8;
            level.m_7106_(ParticleTypes.f_123746_, x + ox, y + oy, z + oz, 0, 0.05, 0);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        // Returns SUCCESS on the m_5776_() side. The status text is only built on the other side.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof WitherCoreBlockEntity core) {
            // getController on the core entity supplies the factory link; null selects the
            // not-connected message.
            WitherFactoryControllerBlockEntity controller = core.getController();
            if (controller != null) {
                // RPM reads 0 unless isActive() is true, in which case getRpm() is shown; the text
                // is the same one SoulStabilizerBlock builds.
                String info = "§5Wither Factory §7- RPM: " +
                        (controller.isActive() ? "§a" + controller.getRpm() : "§70") +
                        " §7Stabilizers: §5" + controller.getStabilizerCount() +
                        " §7Cores: §5" + controller.getCoreCount() +
                        " §7Infusers: §5" + controller.getInfuserCount() +
                        " §7| SS: §5" + controller.getStoredSoulSand() +
                        " §7Skulls: §5" + controller.getStoredSkulls() +
                        " §7Stars: §5" + controller.getStoredNetherStars();
                player.m_5661_(Component.m_237113_(info), true);
            } else {
                player.m_5661_(Component.m_237113_("§7Wither Core - not connected to a Wither Factory"), true);
            }
        }
        // CONSUME is returned here even when no core entity is at pos, while the m_5776_() side
        // returns SUCCESS.
        return InteractionResult.CONSUME;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new WitherCoreBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // Both sides get a ticker, so the core entity's clientTick and serverTick each run on
        // their own side.
        if (level.m_5776_()) {
            return m_152132_(type, ModRegistration.WITHER_CORE_BE.get(),
                    (lvl, pos, st, be) -> WitherCoreBlockEntity.clientTick(lvl, pos, st, be));
        }
        return m_152132_(type, ModRegistration.WITHER_CORE_BE.get(),
                (lvl, pos, st, be) -> WitherCoreBlockEntity.serverTick(lvl, pos, st, be));
    }
}
