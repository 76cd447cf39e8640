/*
 * WitherFactoryControllerBlock fronts a WitherFactoryControllerBlockEntity. A click either hands
 * the player a stack from extractNetherStar or shows the factory status, while m_6256_ hands out a
 * stack with no conditions on hand or sneaking. The status text depends on isStructureValid and
 * switches to a notice about the stabilizer, core and infuser rings when that fails. A claimed
 * stack goes into the inventory through m_36054_, falling back to m_36176_ when that returns
 * false. Tickers run on both sides, clientTick or serverTick chosen by level.m_5776_().
 */
package com.evrotia.kineticcommerce.block;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.block.entity.WitherFactoryControllerBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class WitherFactoryControllerBlock extends BaseEntityBlock {

    public WitherFactoryControllerBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                 Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.m_5776_()) return InteractionResult.SUCCESS;

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof WitherFactoryControllerBlockEntity controller) {
            // The stack in the clicking hand decides between claiming and showing the status.
            ItemStack heldItem = player.m_21120_(hand);

            // Sneak-right-click with an empty hand to claim a nether star
            if (heldItem.m_41619_() && player.m_6144_()) {
                ItemStack claimed = controller.extractNetherStar();
                // A stack for which m_41619_() is true means nothing was extracted; the click then
                // falls through to the status text instead of returning.
                if (!claimed.m_41619_()) {
                    if (!player.m_150109_().m_36054_(claimed)) {
                        player.m_36176_(claimed, false);
                    }
                    // getStoredNetherStars is read after extractNetherStar, so the count reflects
                    // the controller after the claim.
                    player.m_5661_(
                            Component.m_237113_("Claimed Nether Star. Stored: " + controller.getStoredNetherStars()), true);
                    return InteractionResult.CONSUME;
                }
            }

            String info;
            // With an invalid structure only the notice is shown, without any counts.
            if (!controller.isStructureValid()) {
                info = "§cStructure incomplete! Need 1+ Stabilizer (bottom ring), Core (middle ring), Infuser (top ring)";
            } else {
                // Inactive controllers show RPM 0. After the prefix, the counts follow the same
                // layout the stabilizer and core blocks use.
                info = "§5RPM: " + (controller.isActive() ? "§a" + controller.getRpm() : "§70") +
                        " §7Stabilizers: §5" + controller.getStabilizerCount() +
                        " §7Cores: §5" + controller.getCoreCount() +
                        " §7Infusers: §5" + controller.getInfuserCount() +
                        " §7| SS: §5" + controller.getStoredSoulSand() +
                        " §7Skulls: §5" + controller.getStoredSkulls() +
                        " §7Stars: §5" + controller.getStoredNetherStars();
            }
            player.m_5661_(Component.m_237113_(info), true);
        }
        // CONSUME also covers a missing controller entity; SUCCESS is returned only where
        // level.m_5776_() holds.
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6256_(BlockState state, Level level, BlockPos pos, Player player) {
        // m_6256_ acts only where level.m_5776_() is false. It runs the same extraction, inventory
        // fallback and message as the sneak path, but with no hand or sneak checks. It shows
        // nothing when extraction yields a stack for which m_41619_() is true.
        if (level.m_5776_()) return;

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof WitherFactoryControllerBlockEntity controller) {
            ItemStack claimed = controller.extractNetherStar();
            if (!claimed.m_41619_()) {
                if (!player.m_150109_().m_36054_(claimed)) {
                    player.m_36176_(claimed, false);
                }
                player.m_5661_(
                        Component.m_237113_("Claimed Nether Star. Stored: " + controller.getStoredNetherStars()), true);
            }
        }
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new WitherFactoryControllerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // Tickers are attached on both sides, bound to WITHER_FACTORY_CONTROLLER_BE.
        if (level.m_5776_()) {
            return m_152132_(type, ModRegistration.WITHER_FACTORY_CONTROLLER_BE.get(),
                    (lvl, pos, st, be) -> WitherFactoryControllerBlockEntity.clientTick(lvl, pos, st, be));
        }
        return m_152132_(type, ModRegistration.WITHER_FACTORY_CONTROLLER_BE.get(),
                (lvl, pos, st, be) -> WitherFactoryControllerBlockEntity.serverTick(lvl, pos, st, be));
    }
}
