// Stand-in for Forge 47: ForgeCapabilities.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.items.IItemHandler;

public class ForgeCapabilities {
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>(IItemHandler.class.getName());
}
