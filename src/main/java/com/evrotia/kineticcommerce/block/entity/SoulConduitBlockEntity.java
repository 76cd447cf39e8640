/*
 * Pulls loose item entities and experience orbs within vacuumRadius toward the block's centre on
 * each server tick and absorbs those that come within one block: items into a single slot, orbs
 * into an XP counter. On the first tick and then every 21 ticks it pushes the slot's contents into
 * item handlers on the six neighbouring blocks. serverTick runs vacuumItems, vacuumXP and then the
 * eject timer in that order, so items absorbed in a tick can be ejected in the same tick when the
 * timer is due. The slot is also exposed on every side as an item handler, and inventory, XP and
 * radius are saved to the tag.
 */
package com.evrotia.kineticcommerce.block.entity;

import com.evrotia.kineticcommerce.ModRegistration;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Vacuums nearby {@link net.minecraft.world.entity.item.ItemEntity}s and
 * {@link net.minecraft.world.entity.ExperienceOrb}s. Holds 1 item slot that is
 * periodically ejected into neighbouring inventories, and stores absorbed XP.
 */
public class SoulConduitBlockEntity extends BlockEntity {

    private static final double MAGNET_RADIUS = 5.0;
    private static final double MAGNET_STRENGTH = 0.03;
    /**
     * serverTick resets the timer to this and counts it down to zero before ejecting, so ejection
     * happens at tick 0 and then every 21 ticks.
     */
    private static final int AUTO_EJECT_INTERVAL = 20;

    /**
     * Single slot shared by the vacuum, the eject step, the public accessors and the capability;
     * each change calls m_6596_.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) { m_6596_(); }
    };
    private final LazyOptional<IItemHandler> inventoryCapability = LazyOptional.of(() -> inventory);

    /**
     * Grows by each absorbed orb's value and shrinks only through drainXP; it has no upper bound.
     */
    private int storedXP;
    /**
     * Half-width passed to m_82400_ for both the item and the orb search; a loaded value of zero
     * or below falls back to 5.
     */
    private int vacuumRadius = 5;
    /**
     * Not saved, so a loaded conduit starts at 0 and tries to eject on its first server tick.
     */
    private int ejectTimer;

    public SoulConduitBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistration.SOUL_CONDUIT_BE.get(), pos, state);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, SoulConduitBlockEntity be) { }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SoulConduitBlockEntity be) {
        be.vacuumItems();
        be.vacuumXP();
        if (be.ejectTimer <= 0) {
            be.autoEject();
            be.ejectTimer = AUTO_EJECT_INTERVAL;
        } else {
            be.ejectTimer--;
        }
    }

    private void vacuumItems() {
        if (this.f_58857_ == null) return;
        AABB area = new AABB(this.f_58858_).m_82400_(vacuumRadius);
        List<ItemEntity> items = this.f_58857_.m_6443_(ItemEntity.class, area, e -> !e.m_213877_() && e.m_6084_());

        // Centre of the block, used both as the pull target and for the absorb distance.
        double cx = this.f_58858_.m_123341_() + 0.5;
        double cy = this.f_58858_.m_123342_() + 0.5;
        double cz = this.f_58858_.m_123343_() + 0.5;

        for (ItemEntity item : items) {
            // Each entity is re-checked with m_213877_ before use, the same test as the first
            // condition of the search filter.
            if (item.m_213877_()) continue;
            double dx = cx - item.m_20185_();
            double dy = cy - item.m_20186_();
            double dz = cz - item.m_20189_();
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

            // Within a block of the centre, where the pull brings it against the conduit's faces,
            // the entity is absorbed. Farther away it is pulled.
            if (dist < 1.0) {
                // Slot 0 takes what it can; whatever does not fit stays on the ground entity,
                // which keeps being pulled and is tried again on later ticks.
                ItemStack remainder = inventory.insertItem(0, item.m_32055_(), false);
                if (remainder.m_41619_()) {
                    item.m_146870_();
                } else {
                    item.m_32045_(remainder);
                }
            } else {
                // For distances of 1 or more, the added velocity has magnitude 0.03 toward the
                // centre, whatever the distance. For example, 4 blocks away gives a factor of
                // 0.0075 × 4 = 0.03.
                double factor = MAGNET_STRENGTH / Math.max(dist, 1.0);
                item.m_20334_(
                        item.m_20184_().f_82479_ + dx * factor,
                        item.m_20184_().f_82480_ + dy * factor,
                        item.m_20184_().f_82481_ + dz * factor
                );
                item.f_19812_ = true;
            }
        }
    }

    private void vacuumXP() {
        // Unlike vacuumItems, this step runs only when the level is a ServerLevel.
        if (!(this.f_58857_ instanceof ServerLevel serverLevel)) return;
        AABB area = new AABB(this.f_58858_).m_82400_(vacuumRadius);
        List<ExperienceOrb> orbs = serverLevel.m_6443_(ExperienceOrb.class, area,
                e -> !e.m_213877_() && e.m_6084_());

        double cx = this.f_58858_.m_123341_() + 0.5;
        double cy = this.f_58858_.m_123342_() + 0.5;
        double cz = this.f_58858_.m_123343_() + 0.5;

        for (ExperienceOrb orb : orbs) {
            double dx = cx - orb.m_20185_();
            double dy = cy - orb.m_20186_();
            double dz = cz - orb.m_20189_();
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);

            // There is no limit here, so every orb within a block of the centre is added, e.g.
            // orbs worth 3 and 7 raise storedXP by 10.
            if (dist < 1.0) {
                storedXP += orb.m_20801_();
                orb.m_146870_();
                m_6596_();
            } else {
                double factor = MAGNET_STRENGTH / Math.max(dist, 1.0);
                orb.m_20334_(
                        orb.m_20184_().f_82479_ + dx * factor,
                        orb.m_20184_().f_82480_ + dy * factor,
                        orb.m_20184_().f_82481_ + dz * factor
                );
                orb.f_19812_ = true;
            }
        }
    }

    private void autoEject() {
        // Returns early when m_5776_() is true and when the slot is empty.
        if (this.f_58857_ == null || this.f_58857_.m_5776_()) return;
        ItemStack stack = inventory.getStackInSlot(0);
        if (stack.m_41619_()) return;

        // Tries the six neighbours in Direction.values() order, so the first neighbour with an
        // item handler gets the first chance.
        for (Direction dir : Direction.values()) {
            BlockPos neighbor = f_58858_.m_121945_(dir);
            BlockEntity be = this.f_58857_.m_7702_(neighbor);
            if (be == null) continue;

            // The neighbour is asked for its handler on the face given by dir.m_122424_(), not on
            // dir itself.
            LazyOptional<IItemHandler> opt = be.getCapability(ForgeCapabilities.ITEM_HANDLER, dir.m_122424_());
            if (opt.isPresent()) {
                IItemHandler handler = opt.resolve().orElse(null);
                if (handler == null) continue;

                // Walks every slot of the neighbour and writes each leftover back into slot 0, so
                // the conduit holds exactly what has not yet been placed; e.g. 64 items against
                // room for 40 in slot 0 and 30 in slot 1 leaves 24, and slot 1 takes the rest and
                // ends the method.
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack remainder = handler.insertItem(i, stack, false);
                    inventory.setStackInSlot(0, remainder);
                    if (remainder.m_41619_()) return;
                    stack = remainder;
                }
            }
        }
    }

    // --- Accessors ---

    public ItemStack getStoredStack() { return inventory.getStackInSlot(0); }

    /**
     * Public path into the same slot, returning what did not fit.
     */
    public ItemStack insertItem(ItemStack stack) { return inventory.insertItem(0, stack, false); }

    /**
     * Really removes up to amount from the slot instead of simulating.
     */
    public ItemStack extractItem(int amount) { return inventory.extractItem(0, amount, false); }

    public int getStoredItemCount() { return inventory.getStackInSlot(0).m_41613_(); }

    /**
     * getStoredXp and getStoredXP below return the same counter.
     */
    public int getStoredXp() { return storedXP; }

    public int getStoredXP() { return storedXP; }

    /**
     * Absorbs the given entity at any distance with the same rules as the close-range branch of
     * the vacuum: items go into slot 0 with any remainder left on the entity, orbs are added to
     * storedXP and removed, and other entity types are ignored.
     */
    public void absorbEntity(Entity entity) {
        if (this.f_58857_ == null || this.f_58857_.m_5776_()) return;
        if (entity instanceof ItemEntity item) {
            ItemStack remainder = inventory.insertItem(0, item.m_32055_(), false);
            if (remainder.m_41619_()) item.m_146870_();
            else item.m_32045_(remainder);
        } else if (entity instanceof ExperienceOrb orb) {
            storedXP += orb.m_20801_();
            orb.m_146870_();
            m_6596_();
        }
    }

    /**
     * Drops the stack at pos and then empties the slot, so a second call finds it empty and drops
     * nothing; storedXP is not dropped.
     */
    public void dropContents(Level level, BlockPos pos) {
        ItemStack stack = inventory.getStackInSlot(0);
        if (!stack.m_41619_()) {
            Block.m_49840_(level, pos, stack);
            inventory.setStackInSlot(0, ItemStack.f_41583_);
        }
    }

    public int drainXP(int amount) {
        // Takes at most what is stored: with 30 stored, drainXP(50) returns 30 and leaves 0.
        int drained = Math.min(storedXP, amount);
        storedXP -= drained;
        // Called even when nothing was drained.
        m_6596_();
        return drained;
    }

    // --- Capability & Data ---

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // Every side, including a null side, gets the same one-slot handler that the vacuum fills.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return inventoryCapability.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidated after the inherited capabilities so held references to the slot stop
        // working.
        inventoryCapability.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Inventory", inventory.serializeNBT());
        tag.m_128405_("StoredXP", storedXP);
        tag.m_128405_("VacuumRadius", vacuumRadius);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        if (tag.m_128441_("Inventory")) inventory.deserializeNBT(tag.m_128469_("Inventory"));
        storedXP = tag.m_128451_("StoredXP");
        vacuumRadius = tag.m_128451_("VacuumRadius");
        // Values of zero or below are replaced with the same default 5 the field starts with.
        if (vacuumRadius <= 0) vacuumRadius = 5;
    }
}
