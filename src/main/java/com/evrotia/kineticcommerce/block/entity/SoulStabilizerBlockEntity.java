/*
 * Keeps this block tied to a Wither Factory controller on one of the eight positions around it and
 * hands that controller's item handler to anyone asking this block for one. On each server tick
 * findAndValidateController confirms the remembered controller or searches again, and serverTick
 * calls m_6596_ only when the result differs from the last one. The link flag and position are
 * saved so the proxy can reach the controller right after loading.
 */
package com.evrotia.kineticcommerce.block.entity;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.helper.WitherFactoryHelper;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Links to an adjacent Wither Factory controller and exposes its item
 * handler as a proxy.
 */
public class SoulStabilizerBlockEntity extends BlockEntity {

    /**
     * Cached controller location; cleared as soon as the controller there fails a check.
     */
    @Nullable
    private BlockPos controllerPos;
    /**
     * Result of the last tick's check, reported by isLinkedToFactory, so it can lag the world by
     * up to one tick.
     */
    private boolean wasValid;

    public SoulStabilizerBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistration.SOUL_STABILIZER_BE.get(), pos, state);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state,
                                  SoulStabilizerBlockEntity be) { }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  SoulStabilizerBlockEntity be) {
        boolean valid = be.findAndValidateController();
        if (valid != be.wasValid) {
            be.wasValid = valid;
            be.m_6596_();
        }
    }

    private boolean findAndValidateController() {
        if (this.f_58857_ == null) return false;

        // The cached position must still hold a controller whose structure is valid and which the
        // helper accepts for this block's position; failing any of the three clears the cache, and
        // a fresh search runs in the same call.
        if (controllerPos != null) {
            BlockEntity blockEntity = this.f_58857_.m_7702_(controllerPos);
            if (blockEntity instanceof WitherFactoryControllerBlockEntity controller
                    && controller.isStructureValid()
                    && WitherFactoryHelper.isValidComponentPosition(this.f_58857_, controllerPos, this.f_58858_)) {
                return true;
            }
            controllerPos = null;
        }

        // Eight candidates, x and z each in -1..1 except the centre, all with 0 as the middle
        // argument to m_7918_; the first that passes all three checks is cached and returned.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (x == 0 && z == 0) continue;
                BlockPos checkPos = f_58858_.m_7918_(x, 0, z);
                BlockEntity blockEntity = this.f_58857_.m_7702_(checkPos);
                if (blockEntity instanceof WitherFactoryControllerBlockEntity controller
                        && controller.isStructureValid()
                        && WitherFactoryHelper.isValidComponentPosition(this.f_58857_, checkPos, this.f_58858_)) {
                    controllerPos = checkPos.m_7949_();
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isLinkedToFactory() { return wasValid; }

    @Nullable
    public WitherFactoryControllerBlockEntity getController() {
        // Checks only the block entity type at the cached position; structure validity is left to
        // the tick, which clears controllerPos when it fails.
        if (controllerPos == null || this.f_58857_ == null) return null;
        BlockEntity blockEntity = this.f_58857_.m_7702_(controllerPos);
        return blockEntity instanceof WitherFactoryControllerBlockEntity controller ? controller : null;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            WitherFactoryControllerBlockEntity controller = getController();
            if (controller != null) {
                // The controller is asked with the same side this block was asked with.
                return controller.getCapability(cap, side).cast();
            }
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        // Only the inherited capabilities are invalidated, since this block holds no optional of
        // its own.
        super.invalidateCaps();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("Linked", wasValid);
        if (controllerPos != null) {
            tag.m_128356_("ControllerPos", controllerPos.m_121878_());
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        wasValid = tag.m_128471_("Linked");
        // When the tag has no position, the current field is left unchanged.
        if (tag.m_128441_("ControllerPos")) {
            controllerPos = BlockPos.m_122022_(tag.m_128454_("ControllerPos"));
        }
    }
}
