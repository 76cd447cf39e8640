// Stand-in for Minecraft 1.20.1: ContainerSynchronizer.
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * Lacks Minecraft's sendDataChange for data slot values.
 */
public interface ContainerSynchronizer {
    void sendInitialData(AbstractContainerMenu menu, List<ItemStack> slotStacks, ItemStack carried);

    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

    void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack);
}
