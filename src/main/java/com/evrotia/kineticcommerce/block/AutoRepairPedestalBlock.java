/*
 * Ties a placed pedestal to an AutoRepairPedestalBlockEntity, which holds the item and does the
 * repairing in its server tick. On the server, clicks move stacks between the player's hand and
 * the entity through insertItem and removeItem, or print the entity's RPM and repair state. The
 * client only draws a particle while isRepairing reports true. No ticker exists on the client, so
 * all repair work stays on the server side.
 */
package com.evrotia.kineticcommerce.block;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.block.entity.AutoRepairPedestalBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Pedestal that holds a single item and repairs it while it is running.
 * Right-click with an item to place it, empty-handed to take it back or see the status.
 */
public class AutoRepairPedestalBlock extends WitherKineticMachineBlock {

    public AutoRepairPedestalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Particles are drawn only on the client, and only while the entity reports that it is
        // repairing.
        if (!level.m_5776_()) return;
        if (!(level.m_7702_(pos) instanceof AutoRepairPedestalBlockEntity be) || !be.isRepairing()) return;

        // One particle starts at the centre of the top face, offset by up to 0.15 either way in x
        // and z, and drifts upward at 0.05.
        double cx = pos.m_123341_() + 0.5;
        double cy = pos.m_123342_() + 1.0;
        double cz = pos.m_123343_() + 0.5;

        level.m_7106_(ParticleTypes.f_123808_,
                cx + (random.m_188500_() - 0.5) * 0.3, cy, cz + (random.m_188500_() - 0.5) * 0.3,
                0, 0.05, 0);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Without the pedestal entity the click passes, so it is left for other handling.
        if (!(level.m_7702_(pos) instanceof AutoRepairPedestalBlockEntity be)) {
            return InteractionResult.PASS;
        }

        ItemStack held = player.m_21120_(hand);

        // Stacks move only on the server, but both sides still return SUCCESS below.
        if (!level.m_5776_()) {
            if (held.m_41619_()) {
                // Empty-handed: take the stored item out, or report status if none
                ItemStack stored = be.removeItem();
                if (!stored.m_41619_()) {
                    player.m_21008_(hand, stored);
                } else {
                    // A non-positive RPM is printed as 0, so an RPM of -5 shows 0 while 64 shows
                    // 64 highlighted.
                    int rpm = be.getRpm();
                    player.m_5661_(Component.m_237113_(
                            "\u00a7bAuto-Repair Pedestal \u00a77- RPM: " + (rpm > 0 ? "\u00a7a" + rpm : "\u00a770")
                                    + " \u00a77Repairing: " + (be.isRepairing() ? "\u00a7aYes" : "\u00a77No")),
                            true);
                }
            } else {
                // Item in hand: try to install it (insertItem returns whatever didn't fit)
                ItemStack remainder = be.insertItem(held);
                // The hand receives the remainder, so if the entity takes 1 item from a stack of
                // 16, the other 15 stay in hand.
                player.m_21008_(hand, remainder);
            }
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AutoRepairPedestalBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null on the client means the pedestal entity ticks only on the server.
        if (level.m_5776_()) return null;
        return createTickerHelper(type, ModRegistration.AUTO_REPAIR_PEDESTAL_BE.get(),
                (lvl, pos, st, be) -> AutoRepairPedestalBlockEntity.serverTick(lvl, pos, st, be));
    }
}
