/*
 * Block for a NetherStarInfuserBlockEntity whose behaviour depends on the
 * WitherFactoryControllerBlockEntity returned by getController. On the client it draws particles
 * only while that controller is active. On the server a click prints the controller's RPM,
 * structure counts and stored amounts, or reports that the infuser is not connected. The entity
 * itself ticks on both sides through its static clientTick and serverTick.
 */
package com.evrotia.kineticcommerce.block;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.block.entity.NetherStarInfuserBlockEntity;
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

public class NetherStarInfuserBlock extends WitherKineticMachineBlock {

    public NetherStarInfuserBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!level.m_5776_()) return;

        double cx = pos.m_123341_() + 0.5;
        double cy = pos.m_123342_() + 0.5;
        double cz = pos.m_123343_() + 0.5;

        // Particles need both a found infuser and an active controller; an unlinked or idle
        // infuser shows none.
        if (!(level.m_7702_(pos) instanceof NetherStarInfuserBlockEntity infuser)) return;
        WitherFactoryControllerBlockEntity controller = infuser.getController();
        if (controller == null || !controller.isActive()) return;

        // Rising particles around the block
        level.m_7106_(ParticleTypes.f_123810_, cx + (random.m_188500_() - 0.5) * 1.0,
                cy + (random.m_188500_() - 0.5) * 1.0, cz + (random.m_188500_() - 0.5) * 1.0,
                0, 0.05, 0);

        // Half the time, a second particle type as well
        if (random.m_188503_(2) == 0) {
            // The extra particle sits within 0.3 of the centre in x and z and 0 to 0.8 above it,
            // and rises at 0.03. The first particle is spread up to 0.5 from the centre on every
            // axis and rises at 0.05.
            level.m_7106_(ParticleTypes.f_123815_, cx + (random.m_188500_() - 0.5) * 0.6,
                    cy + random.m_188500_() * 0.8, cz + (random.m_188500_() - 0.5) * 0.6,
                    0, 0.03, 0);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Both sides take the click, the server even when no infuser entity is found, so the client
        // does not go on to use or place the held item.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        if (!(level.m_7702_(pos) instanceof NetherStarInfuserBlockEntity infuser)) return InteractionResult.CONSUME;

        // A controller that exists but is inactive still gets the full status, with RPM shown as 0
        // whatever getRpm returns.
        WitherFactoryControllerBlockEntity controller = infuser.getController();
        if (controller != null) {
            String status = "\u00a75Wither Factory \u00a77- RPM: "
                    + (controller.isActive() ? "\u00a7a" + controller.getRpm() : "\u00a770")
                    + " \u00a77Stabilizers: \u00a75" + controller.getStabilizerCount()
                    + " \u00a77Cores: \u00a75" + controller.getCoreCount()
                    + " \u00a77Infusers: \u00a75" + controller.getInfuserCount()
                    + " \u00a77| SS: \u00a75" + controller.getStoredSoulSand()
                    + " \u00a77Skulls: \u00a75" + controller.getStoredSkulls()
                    + " \u00a77Stars: \u00a75" + controller.getStoredNetherStars();
            // The true flag sends the status as an overlay message rather than a chat line, unlike
            // the black hole recipe list.
            player.m_5661_(Component.m_237113_(status), true);
        } else {
            player.m_5661_(Component.m_237113_(
                    "\u00a77Nether Star Infuser - not connected to a Wither Factory"), true);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new NetherStarInfuserBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Unlike the pedestal, the infuser ticks on both sides, each through its own static method
        // passed to createTickerHelper.
        if (level.m_5776_()) {
            return createTickerHelper(type, ModRegistration.NETHER_STAR_INFUSER_BE.get(),
                    (lvl, pos, st, be) -> NetherStarInfuserBlockEntity.clientTick(lvl, pos, st, be));
        }
        return createTickerHelper(type, ModRegistration.NETHER_STAR_INFUSER_BE.get(),
                (lvl, pos, st, be) -> NetherStarInfuserBlockEntity.serverTick(lvl, pos, st, be));
    }
}
