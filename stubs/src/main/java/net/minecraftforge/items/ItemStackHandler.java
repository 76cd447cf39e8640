// Stand-in for Forge 47: ItemStackHandler.
package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    /**
     * This is a plain array, where Forge keeps a NonNullList, so subclasses see a different type.
     */
    protected ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = emptySlots(size);
    }

    /**
     * Forge's setSize is absent here, and only deserializeNBT replaces the array.
     */
    private static ItemStack[] emptySlots(int size) {
        ItemStack[] slots = new ItemStack[size];
        Arrays.fill(slots, ItemStack.f_41583_);
        return slots;
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        validateSlotIndex(slot);
        return stacks[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        validateSlotIndex(slot);
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        if (!isItemValid(slot, stack)) return stack;
        validateSlotIndex(slot);
        ItemStack existing = stacks[slot];
        int limit = Math.min(getSlotLimit(slot), stack.m_41741_());
        if (!existing.m_41619_()) {
            if (!ItemStack.m_150942_(stack, existing)) return stack;
            limit -= existing.m_41613_();
        }
        if (limit <= 0) return stack;
        boolean reachedLimit = stack.m_41613_() > limit;
        int moved = reachedLimit ? limit : stack.m_41613_();
        if (!simulate) {
            // This always stores a copy, whereas Forge stores the caller's own stack when it fits
            // completely.
            if (existing.m_41619_()) stacks[slot] = withCount(stack, moved);
            else existing.m_41769_(moved);
            onContentsChanged(slot);
        }
        return reachedLimit ? withCount(stack, stack.m_41613_() - limit) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount == 0) return ItemStack.f_41583_;
        validateSlotIndex(slot);
        ItemStack existing = stacks[slot];
        if (existing.m_41619_()) return ItemStack.f_41583_;
        int toExtract = Math.min(amount, existing.m_41741_());
        if (existing.m_41613_() <= toExtract) {
            if (simulate) return existing.m_41777_();
            stacks[slot] = ItemStack.f_41583_;
            onContentsChanged(slot);
            return existing;
        }
        if (!simulate) {
            stacks[slot] = withCount(existing, existing.m_41613_() - toExtract);
            onContentsChanged(slot);
        }
        return withCount(existing, toExtract);
    }

    private static ItemStack withCount(ItemStack stack, int count) {
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(count);
        return copy;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    /** {Items: [{Slot: n, ...stack}], Size: n}; empty slots are left out. */
    public CompoundTag serializeNBT() {
        ListTag items = new ListTag();
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i].m_41619_()) continue;
            CompoundTag itemTag = new CompoundTag();
            itemTag.m_128405_("Slot", i);
            stacks[i].m_41739_(itemTag);
            items.add(itemTag);
        }
        CompoundTag nbt = new CompoundTag();
        nbt.m_128365_("Items", items);
        nbt.m_128405_("Size", stacks.length);
        return nbt;
    }

    /**
     * Unlike Forge, no onLoad hook exists or runs after loading.
     */
    public void deserializeNBT(CompoundTag nbt) {
        stacks = emptySlots(nbt.m_128441_("Size") ? nbt.m_128451_("Size") : stacks.length);
        ListTag items = nbt.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag itemTag = items.m_128728_(i);
            int slot = itemTag.m_128451_("Slot");
            if (slot >= 0 && slot < stacks.length) stacks[slot] = ItemStack.m_41712_(itemTag);
        }
    }

    protected void validateSlotIndex(int slot) {
        if (slot < 0 || slot >= stacks.length) {
            throw new RuntimeException("Slot " + slot + " not in valid range - [0," + stacks.length + ")");
        }
    }

    protected void onContentsChanged(int slot) {
    }
}
