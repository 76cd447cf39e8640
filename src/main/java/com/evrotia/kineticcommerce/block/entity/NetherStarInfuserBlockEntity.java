package com.evrotia.kineticcommerce.block.entity;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.helper.WitherFactoryHelper;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Nether Star Infuser Block Entity
 * <p>
 * Block entity for Nether Star Infuser blocks.
 * <p>
 * The block entity stores a reference to the controller block position,
 * allowing infusers to transfer items to/from the controller's internal inventory.
 */
public class NetherStarInfuserBlockEntity extends BlockEntity {
    
    /** Position of the associated controller block (if linked). */
    @Nullable
    private BlockPos controllerPos;
    
    /** Whether this infuser is currently linked to a valid controller. */
    private boolean wasValid;

    public NetherStarInfuserBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistration.NETHER_STAR_INFUSER_BE.get(), pos, state);
    }

    /**
     * Client tick - no client-side logic needed for infuser.
     */
    public static void clientTick(Level level, BlockPos pos, BlockState state, NetherStarInfuserBlockEntity be) {
        // No client-side logic needed for infuser block entity
    }

    /**
     * Server tick - validates the controller link and marks the block entity changed when it flips.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, NetherStarInfuserBlockEntity be) {
        // The block entity is marked changed only when the link status flips, not on every tick.
        boolean valid = be.findAndValidateController();
        if (valid != be.wasValid) {
            be.wasValid = valid;
            be.m_6596_();
        }
    }

    /**
     * Find a controller and validate the structure.
     * <p>
     * Checks the stored controller position first, then scans the eight
     * positions two blocks below around this one.
     *
     * @return true if a valid controller with intact structure is found
     */
    private boolean findAndValidateController() {
        // Without a level the infuser counts as unlinked.
        if (f_58857_ == null) return false;

        // Check controller at stored position
        if (controllerPos != null) {
            if (f_58857_.m_7702_(controllerPos) instanceof WitherFactoryControllerBlockEntity controller) {
                if (controller.isStructureValid() && WitherFactoryHelper.isValidComponentPosition(f_58857_, controllerPos, f_58858_)) {
                    return true; // controller still valid
                }
            }
            // Clearing the stale link lets the scan below pick up a different controller.
            controllerPos = null; // link is stale
        }
        
        // Fallback scanning
        // The controller sits two blocks below, offset by one block horizontally.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // skip the position directly below
                if (dx == 0 && dz == 0) {
                    continue;
                }
                BlockPos checkPos = f_58858_.m_7918_(dx, -2, dz);
                if (f_58857_.m_7702_(checkPos) instanceof WitherFactoryControllerBlockEntity controller) {
                    if (controller.isStructureValid() && WitherFactoryHelper.isValidComponentPosition(f_58857_, checkPos, f_58858_)) {
                        controllerPos = checkPos.m_7949_();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Check if this infuser is currently linked to a valid controller.
     *
     * @return true if linked to a valid controller
     */
    public boolean isLinkedToFactory() {
        // This returns the result of the last server tick, so it can lag behind block changes by
        // up to one tick.
        return wasValid;
    }

    /**
     * Get the linked controller block entity if available.
     *
     * @return the controller block entity, or null if not linked
     */
    @Nullable
    public WitherFactoryControllerBlockEntity getController() {
        // This only checks that a controller block entity still stands at the stored position. It
        // does not check the structure.
        if (controllerPos != null && f_58857_ != null) {
            if (f_58857_.m_7702_(controllerPos) instanceof WitherFactoryControllerBlockEntity c) {
                return c;
            }
        }
        return null;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Item handler requests are served by the linked controller's inventory. Without a
        // controller the request falls back to the default capability.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            // Forward capability to the controller
            WitherFactoryControllerBlockEntity controller = getController();
            if (controller != null) {
                return controller.getCapability(cap, side).cast();
            }
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
    }

    // ========== NBT Serialization ==========

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // The saved flag lets isLinkedToFactory answer correctly after loading, before the first
        // server tick runs.
        tag.m_128379_("Linked", wasValid);
        if (controllerPos != null) {
            // The position is stored as a single packed long and read back with the matching
            // unpack.
            tag.m_128356_("ControllerPos", controllerPos.m_121878_());
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        wasValid = tag.m_128471_("Linked");
        if (tag.m_128441_("ControllerPos")) {
            controllerPos = BlockPos.m_122022_(tag.m_128454_("ControllerPos"));
        }
    }
}
