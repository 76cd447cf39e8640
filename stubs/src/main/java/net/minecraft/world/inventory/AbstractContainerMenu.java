// Stand-in for Minecraft 1.20.1: AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int OUTSIDE = -999;

    private final MenuType<?> menuType;
    public final int f_38840_;
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private ItemStack lastCarried = ItemStack.f_41583_;
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    public Slot getSlot(int index) {
        return f_38839_.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack == null ? ItemStack.f_41583_ : stack;
    }

    public abstract boolean m_6875_(Player player);

    public abstract ItemStack m_7648_(Player player, int index);

    /** Client side: a synced slot content arrives. */
    public void setItem(int slotId, ItemStack stack) {
        if (slotId >= 0 && slotId < f_38839_.size()) getSlot(slotId).m_5852_(stack);
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack copy = f_38839_.get(i).m_7993_().m_41777_();
            lastSlots.set(i, copy);
            stacks.add(copy.m_41777_());
        }
        lastCarried = carried.m_41777_();
        if (synchronizer != null) synchronizer.sendInitialData(this, stacks, carried.m_41777_());
    }

    /**
     * Sends changes only through the synchronizer; Minecraft's broadcastChanges also notifies slot
     * listeners and syncs data slots, which this stub lacks.
     */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack current = f_38839_.get(i).m_7993_();
            if (!sameContents(current, lastSlots.get(i))) {
                ItemStack copy = current.m_41777_();
                lastSlots.set(i, copy);
                if (synchronizer != null) synchronizer.sendSlotChange(this, i, copy.m_41777_());
            }
        }
        if (!sameContents(carried, lastCarried)) {
            lastCarried = carried.m_41777_();
            if (synchronizer != null) synchronizer.sendCarriedChange(this, carried.m_41777_());
        }
    }

    private static boolean sameContents(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return a.m_41613_() == b.m_41613_() && ItemStack.m_150942_(a, b);
    }

    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            ItemStack stack = carried;
            carried = ItemStack.f_41583_;
            player.m_150109_().m_36054_(stack);
            if (!stack.m_41619_()) player.m_36176_(stack, false);
        }
    }

    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        switch (clickType) {
            case PICKUP -> pickup(slotId, button, player);
            case QUICK_MOVE -> quickMove(slotId, player);
            case SWAP -> swap(slotId, button, player);
            case CLONE -> cloneStack(slotId, player);
            case THROW -> throwFrom(slotId, button, player);
            case PICKUP_ALL -> pickupAll(slotId, player);
            // Drag clicks do nothing in this stub; Minecraft spreads the carried stack over the
            // dragged slots.
            case QUICK_CRAFT -> { }
        }
    }

    private boolean validSlot(int slotId) {
        return slotId >= 0 && slotId < f_38839_.size();
    }

    private void pickup(int slotId, int button, Player player) {
        if (button != 0 && button != 1) return;
        if (slotId == OUTSIDE) {
            if (!carried.m_41619_()) {
                if (button == 0) {
                    ItemStack stack = carried;
                    carried = ItemStack.f_41583_;
                    player.m_36176_(stack, true);
                } else {
                    player.m_36176_(carried.m_41620_(1), true);
                }
            }
            return;
        }
        if (!validSlot(slotId)) return;
        Slot slot = getSlot(slotId);
        ItemStack inSlot = slot.m_7993_();
        // Goes straight to the slot rules; Minecraft first lets the held or slot item handle the
        // click itself, as bundles do.
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_()) {
                carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
            }
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int amount = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                carried = slot.take(amount, player);
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.m_41613_() : 1);
                } else if (carried.m_41613_() <= slot.getMaxStackSize(carried)) {
                    ItemStack previous = inSlot;
                    slot.m_5852_(carried);
                    carried = previous;
                    slot.onTake(player, previous);
                }
            } else if (ItemStack.m_150942_(inSlot, carried)) {
                int room = carried.m_41741_() - carried.m_41613_();
                if (room > 0) {
                    ItemStack taken = slot.take(Math.min(room, inSlot.m_41613_()), player);
                    carried.m_41769_(taken.m_41613_());
                }
            }
        }
        slot.m_6654_();
    }

    private void quickMove(int slotId, Player player) {
        if (!validSlot(slotId)) return;
        Slot slot = getSlot(slotId);
        if (!slot.m_8010_(player)) return;
        ItemStack moved = m_7648_(player, slotId);
        // Stops after 64 repeats or when the slot's count stays the same; Minecraft keeps calling
        // m_7648_ while it returns a stack of the slot's item, with no such cap.
        for (int guard = 0; guard < 64 && !moved.m_41619_() && slot.m_7993_().m_41720_() == moved.m_41720_()
                && !slot.m_7993_().m_41619_(); guard++) {
            int before = slot.m_7993_().m_41613_();
            moved = m_7648_(player, slotId);
            if (slot.m_7993_().m_41613_() == before) break;
        }
    }

    private void swap(int slotId, int button, Player player) {
        if (!validSlot(slotId) || !((button >= 0 && button < 9) || button == 40)) return;
        Inventory inventory = player.m_150109_();
        Slot slot = getSlot(slotId);
        ItemStack held = inventory.m_8020_(button);
        ItemStack inSlot = slot.m_7993_();
        if (held.m_41619_() && inSlot.m_41619_()) return;
        if (held.m_41619_()) {
            if (slot.m_8010_(player)) {
                inventory.m_6836_(button, inSlot);
                slot.m_5852_(ItemStack.f_41583_);
                slot.onTake(player, inSlot);
            }
        } else if (inSlot.m_41619_()) {
            if (slot.m_5857_(held)) {
                int max = slot.getMaxStackSize(held);
                if (held.m_41613_() > max) {
                    slot.m_5852_(held.m_41620_(max));
                } else {
                    inventory.m_6836_(button, ItemStack.f_41583_);
                    slot.m_5852_(held);
                }
            }
        } else if (slot.m_8010_(player) && slot.m_5857_(held)) {
            int max = slot.getMaxStackSize(held);
            if (held.m_41613_() > max) {
                slot.m_5852_(held.m_41620_(max));
                slot.onTake(player, inSlot);
                inventory.m_36054_(inSlot);
                if (!inSlot.m_41619_()) player.m_36176_(inSlot, true);
            } else {
                inventory.m_6836_(button, inSlot);
                slot.m_5852_(held);
                slot.onTake(player, inSlot);
            }
        }
    }

    private void cloneStack(int slotId, Player player) {
        if (!validSlot(slotId) || !player.m_7500_() || !carried.m_41619_()) return;
        Slot slot = getSlot(slotId);
        if (slot.m_6657_()) {
            ItemStack copy = slot.m_7993_().m_41777_();
            copy.m_41764_(copy.m_41741_());
            carried = copy;
        }
    }

    private void throwFrom(int slotId, int button, Player player) {
        if (!validSlot(slotId) || !carried.m_41619_()) return;
        Slot slot = getSlot(slotId);
        int amount = button == 0 ? 1 : slot.m_7993_().m_41613_();
        ItemStack taken = slot.tryRemove(amount, player);
        if (!taken.m_41619_()) player.m_36176_(taken, true);
    }

    private void pickupAll(int slotId, Player player) {
        if (!validSlot(slotId) || carried.m_41619_()) return;
        Slot clicked = getSlot(slotId);
        if (clicked.m_6657_() && clicked.m_8010_(player)) return;
        for (int pass = 0; pass < 2; pass++) {
            // Always scans from slot 0; Minecraft scans from the last slot down when button is not
            // 0.
            for (int i = 0; i < f_38839_.size() && carried.m_41613_() < carried.m_41741_(); i++) {
                Slot slot = getSlot(i);
                ItemStack stack = slot.m_7993_();
                if (stack.m_41619_() || !ItemStack.m_150942_(stack, carried) || !slot.m_8010_(player)) continue;
                if (pass == 0 && stack.m_41613_() == stack.m_41741_()) continue;
                ItemStack taken = slot.take(Math.min(stack.m_41613_(), carried.m_41741_() - carried.m_41613_()), player);
                carried.m_41769_(taken.m_41613_());
            }
        }
    }

    /** Merges the stack into slots [start, end): first onto matching stacks, then into the first empty slot. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean changed = false;
        if (stack.m_41741_() > 1) {
            for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
                Slot slot = getSlot(reverse ? end - 1 - n : start + n);
                ItemStack existing = slot.m_7993_();
                if (existing.m_41619_() || !ItemStack.m_150942_(stack, existing)) continue;
                int max = slot.getMaxStackSize(stack);
                int moved = Math.min(stack.m_41613_(), max - existing.m_41613_());
                if (moved > 0) {
                    stack.m_41774_(moved);
                    existing.m_41769_(moved);
                    slot.m_6654_();
                    changed = true;
                }
            }
        }
        if (!stack.m_41619_()) {
            for (int n = 0; n < end - start; n++) {
                Slot slot = getSlot(reverse ? end - 1 - n : start + n);
                if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
                slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.getMaxStackSize(stack))));
                slot.m_6654_();
                changed = true;
                break;
            }
        }
        return changed;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + f_38840_;
    }
}
