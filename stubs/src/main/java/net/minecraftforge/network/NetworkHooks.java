// Stand-in for Forge 47: NetworkHooks.
package net.minecraftforge.network;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.util.FakePlayer;

public class NetworkHooks {
    /** Host hook: the client side of an opened menu (builds the client menu from data, shows its screen); the start keeps one per player. */
    @FunctionalInterface
    public interface ClientMenuOpener {
        void open(ServerPlayer player, MenuType<?> type, int windowId, Component title, FriendlyByteBuf data);
    }

    /** Host hook (set by the start): which players' packets and screens reach the one local client. */
    public static Predicate<ServerPlayer> localClient = player -> true;
    /** Host hook (set by the start / client stand-in); null means no client is attached. */
    public static ClientMenuOpener clientMenuOpener;

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> { });
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player instanceof FakePlayer) return;
        if (player.containerMenu != player.inventoryMenu) player.m_6915_();
        int windowId = player.nextContainerCounter();
        AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        player.containerMenu = menu;
        if (clientMenuOpener != null) {
            clientMenuOpener.open(player, menu.getType(), windowId, containerSupplier.m_5446_(), extraData);
        }
    }
}
