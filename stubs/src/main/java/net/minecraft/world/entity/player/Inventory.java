// Stand-in for Minecraft 1.20.1: Inventory.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** Main inventory: slots 0-8 hotbar, 9-35 the rest. */
    public final List<ItemStack> f_35974_ = emptyList(36);
    /** Armor, feet first: 0 boots, 1 leggings, 2 chestplate, 3 helmet (container slots 36-39). */
    public final List<ItemStack> f_35975_ = emptyList(4);
    /** Off hand (container slot 40). */
    public final List<ItemStack> f_35976_ = emptyList(1);
    /** The owner. */
    public final Player f_35978_;
    /** Selected hotbar slot (0-8). */
    public int selected;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static List<ItemStack> emptyList(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        return Arrays.asList(stacks);
    }

    public ItemStack getSelected() { return f_35974_.get(selected); }

    // ---- Container: 0-35 main, 36-39 armor, 40 off hand ----
    public int m_6643_() { return 41; }

    private List<ItemStack> listFor(int slot) {
        if (slot < 36) return f_35974_;
        if (slot < 40) return f_35975_;
        return f_35976_;
    }

    private int indexIn(int slot) {
        if (slot < 36) return slot;
        if (slot < 40) return slot - 36;
        return slot - 40;
    }

    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) return ItemStack.f_41583_;
        return listFor(slot).get(indexIn(slot));
    }

    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= m_6643_()) return;
        listFor(slot).set(indexIn(slot), stack);
        m_6596_();
    }

    public boolean m_6542_(Player player) { return player == f_35978_ && !f_35978_.m_213877_(); }

    // ---- adding ----
    /**
     * add: merges into stacks of the same item and tags (selected slot and off hand first, then the
     * main inventory in order), then fills empty main slots. The given stack shrinks to what did not
     * fit; true when all of it went in.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        mergeInto(f_35974_, selected, stack);
        mergeInto(f_35976_, 0, stack);
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) mergeInto(f_35974_, i, stack);
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int put = Math.min(stack.m_41613_(), stack.m_41741_());
                ItemStack placed = stack.m_41777_();
                placed.m_41764_(put);
                f_35974_.set(i, placed);
                stack.m_41774_(put);
            }
        }
        m_6596_();
        return stack.m_41619_();
    }

    private static void mergeInto(List<ItemStack> list, int index, ItemStack stack) {
        if (stack.m_41619_()) return;
        ItemStack existing = list.get(index);
        if (existing.m_41619_() || !ItemStack.m_150942_(existing, stack)) return;
        int room = existing.m_41741_() - existing.m_41613_();
        if (room <= 0) return;
        int moved = Math.min(room, stack.m_41613_());
        existing.m_41764_(existing.m_41613_() + moved);
        stack.m_41774_(moved);
    }

    /** contains: some stack of the same item and tags. */
    public boolean m_36063_(ItemStack stack) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack held = m_8020_(i);
            if (!held.m_41619_() && ItemStack.m_150942_(held, stack)) return true;
        }
        return false;
    }

    // ---- saving (host hooks) ----
    public ListTag save(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("Slot", i);
            stack.m_41739_(tag);
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list) {
        m_6211_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            m_6836_(tag.m_128451_("Slot"), ItemStack.m_41712_(tag));
        }
    }
}
