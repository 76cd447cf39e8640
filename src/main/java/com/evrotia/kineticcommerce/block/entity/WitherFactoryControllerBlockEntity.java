/*
 * Runs a multiblock machine that turns rotation into a three-stage item chain held in one 14-slot
 * inventory. The soul-sand and skull slots feed fragments, fragments feed essence, and essence
 * feeds the output slots. On each server tick, serverTick reads the connected RPM and re-checks
 * the structure when needed. It then adds RPM times each stage's machine count to that stage's
 * progress, and a stage that reaches its threshold runs one batch. Outside code can pull finished
 * items through the item-handler capability or extractNetherStar, and the getters expose state for
 * display.
 */
package com.evrotia.kineticcommerce.block.entity;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.api.IKineticMachine;
import com.evrotia.kineticcommerce.compat.CreateKineticsHelper;
import com.evrotia.kineticcommerce.helper.WitherFactoryHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public class WitherFactoryControllerBlockEntity extends BlockEntity implements IKineticMachine {
    /**
     * Per tick a stage gains rpm × its machine count, so at 16 RPM with 2 stabilizers the
     * stabilize stage gains 32 a tick and crosses 80 on the third tick (96).
     */
    private static final int STABILIZE_THRESHOLD = 80;
    private static final int CORE_THRESHOLD = 120;
    private static final int INFUSE_THRESHOLD = 200;

    // Input and intermediate slots
    private static final int SOUL_SAND_START = 0, SOUL_SAND_END = 3;
    private static final int SKULL_START = 4, SKULL_END = 7;
    private static final int FRAGMENT_START = 8, FRAGMENT_END = 9;
    private static final int ESSENCE_START = 10, ESSENCE_END = 11;
    // Output slots
    private static final int OUTPUT_START = 12, OUTPUT_END = 13;
    /**
     * The groups are inclusive, contiguous ranges covering 0..13, and every loop below iterates
     * with <= end, so TOTAL_SLOTS must stay one past OUTPUT_END.
     */
    private static final int TOTAL_SLOTS = 14;

    private int rpm;
    private boolean active;
    private int stabilizeProgress;
    private int coreProgress;
    private int infuseProgress;
    /**
     * These machine counts are refreshed only when the structure checks valid, so after it turns
     * invalid they keep stale values; serverTick does not use them while structureValid is false.
     */
    private int stabilizerCount;
    private int coreCount;
    private int infuserCount;
    private boolean structureValid;
    /**
     * Starts true so the very first server tick validates the structure instead of waiting for the
     * periodic check.
     */
    private boolean needsValidation = true;

    private final ItemStackHandler inventory = new ItemStackHandler(TOTAL_SLOTS) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // ItemStackHandler.insertItem consults this, so external inserts can only place the
            // matching item in each range and nothing in any slot outside 0..13.
            if (slot >= SOUL_SAND_START && slot <= SOUL_SAND_END) return stack.m_150930_(Items.f_42049_);
            if (slot >= SKULL_START && slot <= SKULL_END) return stack.m_150930_(Items.f_42679_);
            if (slot >= FRAGMENT_START && slot <= FRAGMENT_END) return stack.m_150930_(ModRegistration.STABILIZED_SOUL_FRAGMENT.get());
            if (slot >= ESSENCE_START && slot <= ESSENCE_END) return stack.m_150930_(ModRegistration.WITHER_ESSENCE.get());
            if (slot >= OUTPUT_START && slot <= OUTPUT_END) return stack.m_150930_(Items.f_42686_);
            return false;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Any slot change, including the machine's own extract and insert calls, forces a
            // structure re-check on the next server tick.
            WitherFactoryControllerBlockEntity.this.needsValidation = true;
            WitherFactoryControllerBlockEntity.this.m_6596_();
        }
    };
    private final LazyOptional<IItemHandler> inventoryCapability = LazyOptional.of(() -> inventory);

    public WitherFactoryControllerBlockEntity(BlockPos pos, BlockState state) {
        super(ModRegistration.WITHER_FACTORY_CONTROLLER_BE.get(), pos, state);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, WitherFactoryControllerBlockEntity be) {}

    public static void serverTick(Level level, BlockPos pos, BlockState state, WitherFactoryControllerBlockEntity be) {
        // RPM and active are recomputed every tick before any other check, so they stay current
        // even while the structure is invalid.
        be.rpm = CreateKineticsHelper.connectedRpm(level, pos, state);
        be.active = be.rpm >= 1;
        // Re-check the multiblock after inventory changes and every 100 ticks
        if (be.needsValidation || level.m_46467_() % 100 == 0) {
            be.structureValid = WitherFactoryHelper.isStructureValid(level, pos);
            if (be.structureValid) {
                be.stabilizerCount = WitherFactoryHelper.countStabilizers(level, pos);
                be.coreCount = WitherFactoryHelper.countCores(level, pos);
                be.infuserCount = WitherFactoryHelper.countInfusers(level, pos);
            }
            be.needsValidation = false;
        }
        // When idle or the structure is invalid, progress values are kept rather than reset, so
        // work resumes where it stopped.
        if (!be.active || !be.structureValid) return;
        be.stabilizeProgress += be.rpm * be.stabilizerCount;
        be.coreProgress += be.rpm * be.coreCount;
        be.infuseProgress += be.rpm * be.infuserCount;
        // Progress resets to 0 rather than subtracting the threshold, so the overflow is dropped
        // (96 → 0, not 16), and it resets even when the batch finds no inputs; each stage runs at
        // most one batch per tick.
        if (be.stabilizeProgress >= STABILIZE_THRESHOLD) {
            be.stabilizeProgress = 0;
            be.tryStabilize();
        }
        if (be.coreProgress >= CORE_THRESHOLD) {
            be.coreProgress = 0;
            be.tryProcessCore();
        }
        if (be.infuseProgress >= INFUSE_THRESHOLD) {
            be.infuseProgress = 0;
            be.tryInfuse();
        }
    }

    private void tryStabilize() {
        int sandCount = countItems(SOUL_SAND_START, SOUL_SAND_END);
        int skullCount = countItems(SKULL_START, SKULL_END);
        int fragmentSpace = countFreeSpace(FRAGMENT_START, FRAGMENT_END, ModRegistration.STABILIZED_SOUL_FRAGMENT.get());
        // Four sand and three skulls make one fragment: with 13 sand, 7 skulls and 128 free
        // fragment space, batches = min(3, 2, 128) = 2, consuming 8 sand and 6 skulls.
        int batches = Math.min(Math.min(sandCount / 4, skullCount / 3), fragmentSpace);
        if (batches <= 0) return;
        extractItems(SOUL_SAND_START, SOUL_SAND_END, Items.f_42049_, batches * 4);
        extractItems(SKULL_START, SKULL_END, Items.f_42679_, batches * 3);
        insertItems(FRAGMENT_START, FRAGMENT_END, new ItemStack(ModRegistration.STABILIZED_SOUL_FRAGMENT.get(), batches));
        m_6596_();
    }

    private void tryProcessCore() {
        int fragmentCount = countItems(FRAGMENT_START, FRAGMENT_END);
        int essenceSpace = countFreeSpace(ESSENCE_START, ESSENCE_END, ModRegistration.WITHER_ESSENCE.get());
        // One fragment becomes one essence, limited by how much essence space is free.
        int batches = Math.min(fragmentCount, essenceSpace);
        if (batches <= 0) return;
        extractItems(FRAGMENT_START, FRAGMENT_END, ModRegistration.STABILIZED_SOUL_FRAGMENT.get(), batches);
        insertItems(ESSENCE_START, ESSENCE_END, new ItemStack(ModRegistration.WITHER_ESSENCE.get(), batches));
        m_6596_();
    }

    private void tryInfuse() {
        int essenceCount = countItems(ESSENCE_START, ESSENCE_END);
        int starSpace = countFreeSpace(OUTPUT_START, OUTPUT_END, Items.f_42686_);
        // One essence becomes one output item, limited by the free output space.
        int batches = Math.min(essenceCount, starSpace);
        if (batches <= 0) return;
        extractItems(ESSENCE_START, ESSENCE_END, ModRegistration.WITHER_ESSENCE.get(), batches);
        insertItems(OUTPUT_START, OUTPUT_END, new ItemStack(Items.f_42686_, batches));
        m_6596_();
    }

    private int countItems(int start, int end) {
        int count = 0;
        // Adds up m_41613_ across the range without checking the item type, relying on isItemValid
        // to keep each range to one item.
        for (int i = start; i <= end; i++) count += inventory.getStackInSlot(i).m_41613_();
        return count;
    }

    private int countFreeSpace(int start, int end, Item itemType) {
        int free = 0;
        for (int i = start; i <= end; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            // Each slot is assumed to hold 64, so two empty slots give 128 free; a slot holding
            // another item type adds nothing.
            if (stack.m_41619_()) free += 64;
            else if (stack.m_150930_(itemType)) free += 64 - stack.m_41613_();
        }
        return free;
    }

    private void extractItems(int start, int end, Item itemType, int amount) {
        int remaining = amount;
        // Slots are drained in ascending order and stop once the amount is met; callers pass
        // amounts already bounded by countItems, so the request is normally filled.
        for (int i = start; i <= end && remaining > 0; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (stack.m_41619_() || !stack.m_150930_(itemType)) continue;
            int toExtract = Math.min(stack.m_41613_(), remaining);
            inventory.extractItem(i, toExtract, false);
            remaining -= toExtract;
        }
    }

    private void insertItems(int start, int end, ItemStack stack) {
        // insertItem returns what did not fit, which is carried to the next slot; anything still
        // left after the last slot of the range is not stored.
        for (int i = start; i <= end && !stack.m_41619_(); i++) stack = inventory.insertItem(i, stack, false);
    }

    /**
     * Takes one item from the first output slot that yields one, marking the entity changed, and
     * returns ItemStack.f_41583_ when both output slots give nothing.
     */
    public ItemStack extractNetherStar() {
        for (int i = OUTPUT_START; i <= OUTPUT_END; i++) {
            ItemStack star = inventory.extractItem(i, 1, false);
            if (!star.m_41619_()) { m_6596_(); return star; }
        }
        return ItemStack.f_41583_;
    }

    public int getStoredNetherStars() { return countItems(OUTPUT_START, OUTPUT_END); }
    @Override public int getRpm() { return rpm; }
    public boolean isActive() { return active; }
    public int getStabilizeProgress() { return stabilizeProgress; }
    public int getCoreProgress() { return coreProgress; }
    public int getInfuseProgress() { return infuseProgress; }
    public boolean isStructureValid() { return structureValid; }
    public int getStabilizerCount() { return stabilizerCount; }
    public int getCoreCount() { return coreCount; }
    public int getInfuserCount() { return infuserCount; }
    public int getStabilizeMax() { return STABILIZE_THRESHOLD; }
    public int getCoreMax() { return CORE_THRESHOLD; }
    public int getInfuseMax() { return INFUSE_THRESHOLD; }
    public int getStoredSoulSand() { return countItems(SOUL_SAND_START, SOUL_SAND_END); }
    public int getStoredSkulls() { return countItems(SKULL_START, SKULL_END); }
    public int getStoredFragments() { return countItems(FRAGMENT_START, FRAGMENT_END); }
    public int getStoredEssence() { return countItems(ESSENCE_START, ESSENCE_END); }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The same inventory is exposed for every side, including a null side.
        if (cap == ForgeCapabilities.ITEM_HANDLER) return inventoryCapability.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating the lazy optional tells holders of the capability that the inventory is
        // gone.
        inventoryCapability.invalidate();
    }

    @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }

    /**
     * This tag carries only the status fields used for display; progress and inventory are left
     * out.
     */
    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        tag.m_128405_("Rpm", rpm);
        tag.m_128379_("Active", active);
        tag.m_128379_("StructureValid", structureValid);
        tag.m_128405_("Stabilizers", stabilizerCount);
        tag.m_128405_("Cores", coreCount);
        tag.m_128405_("Infusers", infuserCount);
        return tag;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Rpm", rpm);
        tag.m_128379_("Active", active);
        tag.m_128405_("StabilizeProgress", stabilizeProgress);
        tag.m_128405_("CoreProgress", coreProgress);
        tag.m_128405_("InfuseProgress", infuseProgress);
        tag.m_128405_("Stabilizers", stabilizerCount);
        tag.m_128405_("Cores", coreCount);
        tag.m_128405_("Infusers", infuserCount);
        tag.m_128379_("StructureValid", structureValid);
        tag.m_128365_("Inventory", inventory.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        rpm = tag.m_128451_("Rpm");
        active = tag.m_128471_("Active");
        stabilizeProgress = tag.m_128451_("StabilizeProgress");
        coreProgress = tag.m_128451_("CoreProgress");
        infuseProgress = tag.m_128451_("InfuseProgress");
        stabilizerCount = tag.m_128451_("Stabilizers");
        coreCount = tag.m_128451_("Cores");
        infuserCount = tag.m_128451_("Infusers");
        structureValid = tag.m_128471_("StructureValid");
        // The guard leaves the current inventory untouched when the tag has no Inventory entry, as
        // with the m_5995_ tag.
        if (tag.m_128441_("Inventory")) inventory.deserializeNBT(tag.m_128469_("Inventory"));
    }
}
