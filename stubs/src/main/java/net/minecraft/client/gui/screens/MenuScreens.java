// Stand-in for Minecraft 1.20.1: MenuScreens.
package net.minecraft.client.gui.screens;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new LinkedHashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        if (SCREENS.containsKey(type)) throw new IllegalStateException("Duplicate screen registration for " + type);
        SCREENS.put(type, constructor);
    }

    /** Host helper: builds the screen registered for the menu's type (null when none). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen create(MenuType<?> type, AbstractContainerMenu menu, Inventory inventory, Component title) {
        // Minecraft's create also makes the menu and opens the screen; this only builds the screen
        // for the given menu and returns it, or null when none is registered.
        ScreenConstructor constructor = SCREENS.get(type);
        return constructor == null ? null : constructor.create(menu, inventory, title);
    }

    /** Host helper: every menu type with a registered screen. */
    public static Map<MenuType<?>, ScreenConstructor<?, ?>> registered() {
        return SCREENS;
    }

    @FunctionalInterface
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
