// Stand-in for Minecraft 1.20.1: MenuType.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    private final MenuSupplier<T> supplier;
    private final IContainerFactory<T> factory;

    /**
     * Takes only a supplier, while vanilla's constructor also needs a FeatureFlagSet; vanilla has
     * no factory constructor like the next one.
     */
    public MenuType(MenuSupplier<T> supplier) {
        this.supplier = supplier;
        this.factory = null;
    }

    /** Forge's form: the client side builds the menu from the open-screen data. */
    public MenuType(IContainerFactory<T> factory) {
        this.supplier = null;
        this.factory = factory;
    }

    /** Server side (no extra data). */
    public T create(int containerId, Inventory inventory) {
        return supplier != null ? supplier.create(containerId, inventory) : factory.create(containerId, inventory, null);
    }

    @Override
    public T create(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        return factory != null ? factory.create(containerId, inventory, extraData) : supplier.create(containerId, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
