// Stand-in for Minecraft 1.20.1: Slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container f_40218_;
    public int f_40219_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public int getContainerSlot() {
        return slot;
    }

    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_6654_() {
        f_40218_.m_6596_();
    }

    public boolean m_8010_(Player player) {
        return true;
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public int getMaxStackSize() {
        return f_40218_.m_6893_();
    }

    public int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.m_41741_());
    }

    public ItemStack remove(int amount) {
        return f_40218_.m_7407_(slot, amount);
    }

    public void onTake(Player player, ItemStack stack) {
        m_6654_();
    }

    /** Takes up to {@code amount} if the player may pick up; EMPTY otherwise. */
    public ItemStack tryRemove(int amount, Player player) {
        // Checks only m_8010_; Minecraft's tryRemove also refuses a partial take when
        // allowModification is false, and returns an Optional instead of an empty stack.
        if (!m_8010_(player)) return ItemStack.f_41583_;
        return take(amount, player);
    }

    /** Takes up to {@code amount} without asking m_8010_ again (the caller already did). */
    public ItemStack take(int amount, Player player) {
        if (!m_6657_()) return ItemStack.f_41583_;
        ItemStack taken = remove(Math.min(amount, m_7993_().m_41613_()));
        if (!taken.m_41619_()) onTake(player, taken);
        return taken;
    }

    /** Puts up to {@code amount} of the stack in; returns what is left of it. */
    public ItemStack safeInsert(ItemStack stack, int amount) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack current = m_7993_();
        int room = getMaxStackSize(stack) - (current.m_41619_() ? 0 : current.m_41613_());
        int moved = Math.min(Math.min(amount, stack.m_41613_()), room);
        if (moved <= 0) return stack;
        if (current.m_41619_()) {
            m_5852_(stack.m_41620_(moved));
        } else if (ItemStack.m_150942_(current, stack)) {
            stack.m_41774_(moved);
            current.m_41769_(moved);
            m_5852_(current);
        }
        return stack;
    }

    public ItemStack safeInsert(ItemStack stack) {
        return safeInsert(stack, stack.m_41613_());
    }
}
