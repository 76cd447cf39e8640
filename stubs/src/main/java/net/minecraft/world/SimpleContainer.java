// Stand-in for Minecraft 1.20.1: SimpleContainer.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        items = new ArrayList<>(size);
        for (int i = 0; i < size; i++) items.add(ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Null becomes the empty stack here, where Minecraft's non-null item list rejects it.
        ItemStack value = stack == null ? ItemStack.f_41583_ : stack;
        items.set(slot, value);
        if (!value.m_41619_() && value.m_41613_() > m_6893_()) value.m_41764_(m_6893_());
        m_6596_();
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
