/*
 * SoulStabilizerBlock is a WitherKineticMachineBlock whose SoulStabilizerBlockEntity may be linked
 * to a WitherFactoryControllerBlockEntity. Clicking it shows that controller's status, or a
 * not-connected notice when getController returns null. Both sides get a ticker: clientTick where
 * level.m_5776_() holds and serverTick elsewhere. m_214162_ adds a fixed burst of particles on
 * each call. The status text matches the one WitherCoreBlock shows, and the controller block's own
 * text apart from its prefix.
 */
package com.evrotia.kineticcommerce.block;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.block.entity.SoulStabilizerBlockEntity;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class SoulStabilizerBlock extends WitherKineticMachineBlock {

    public SoulStabilizerBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource rand) {
        // Three particles per call, only where level.m_5776_() holds, each rising at 0.02.
        // Horizontal offsets scale the draw minus 0.5 by 0.6, so a draw of 0.25 gives -0.15;
        // vertical offsets scale the draw by 0.4.
        if (!level.m_5776_()) return;

        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 0.5;
        double z = pos.m_123343_() + 0.5;

        for (int i = 0; i < 3; i++) {
            double ox = (rand.m_188500_() - 0.5) * 0.6;
            double oy = rand.m_188500_() * 0.4;
            double oz = (rand.m_188500_() - 0.5) * 0.6;
            level.m_7106_(ParticleTypes.f_123745_, x + ox, y + oy, z + oz, 0, 0.02, 0);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        // Returns SUCCESS on the m_5776_() side, like SoulConduitBlock, as the server takes the click.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof SoulStabilizerBlockEntity stab) {
            // The controller link comes from the stabilizer entity; null means no factory is
            // linked, and the fallback text is shown.
            WitherFactoryControllerBlockEntity controller = stab.getController();
            if (controller != null) {
                // An inactive controller shows its RPM as 0 whatever getRpm returns. The rest
                // lists the part counts and the stored soul sand, skulls and nether stars.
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
                player.m_5661_(Component.m_237113_("§7Soul Stabilizer - not connected to a Wither Factory"), true);
            }
        }
        // CONSUME is returned on this side, even when no stabilizer entity is at pos, while the
        // other side returns SUCCESS.
        return InteractionResult.CONSUME;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SoulStabilizerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // Unlike the accumulator and conduit, both sides get a ticker bound to SOUL_STABILIZER_BE,
        // choosing clientTick or serverTick by level.m_5776_().
        if (level.m_5776_()) {
            return createTickerHelper(type, ModRegistration.SOUL_STABILIZER_BE.get(),
                    (lvl, pos, st, be) -> SoulStabilizerBlockEntity.clientTick(lvl, pos, st, be));
        }
        return createTickerHelper(type, ModRegistration.SOUL_STABILIZER_BE.get(),
                (lvl, pos, st, be) -> SoulStabilizerBlockEntity.serverTick(lvl, pos, st, be));
    }
}
