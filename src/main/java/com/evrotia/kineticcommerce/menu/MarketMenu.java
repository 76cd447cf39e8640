/*
 * Shows a list of priced item offers in a grid above three rows of the player's inventory, and
 * sells a copy of an offer's item when its slot is clicked on the server. On the server the offers
 * come straight from the caller's list; on the client they are read from the buffer that
 * writeOffers filled, so both sides must handle count, item and cost in the same order. The
 * purchase happens inside the offer slot's take check, which always answers false. The gathering
 * flag, set around each click, keeps double-click collection from triggering purchases.
 */
package com.evrotia.kineticcommerce.menu;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.data.KineticPlayerData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MarketMenu extends AbstractContainerMenu {
    /**
     * Filled once in the constructor; each offer slot reads its entry by index.
     */
    private final List<MarketOffer> offers = new ArrayList<>();
    /** True while a double-click gathers stacks, which asks every matching slot m_8010_. */
    private boolean gathering;

    public MarketMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buffer,
            List<? extends Offer> serverOffers) {
        super(ModRegistration.MARKET_MENU.get(), containerId);
        // A non-null list means the menu is being built on the server; fromNetwork passes null,
        // which switches to reading the buffer.
        if (serverOffers != null) {
            for (Offer o : serverOffers) {
                offers.add(new MarketOffer(o.item(), o.cost()));
            }
        } else {
            int count = buffer.m_130242_();
            for (int i = 0; i < count; i++) {
                offers.add(new MarketOffer(buffer.m_130267_(), buffer.m_130258_()));
            }
        }

        // Offer i sits at column i % 9 and row i / 9, so offer 10 is in the second row, second
        // column.
        for (int i = 0; i < offers.size(); i++) {
            int index = i;
            // Each slot has its own unused one-slot container; what it shows comes from the offer
            // list through the override below.
            m_38897_(new Slot(new SimpleContainer(1), 0, 8 + i % 9 * 18, 18 + i / 9 * 18) {
                @Override
                public ItemStack m_7993_() {
                    return offers.get(index).item();
                }

                // Taking from an offer slot buys a copy of the item; the slot itself never gives it up.
                @Override
                public boolean m_8010_(Player player) {
                    // Gathering asks this too, but only a click on the offer buys it.
                    if (player instanceof ServerPlayer serverPlayer && !gathering) {
                        // Both checks matter: the balance comparison decides which message is
                        // sent, and if removeMoney still returns false, nothing is given and no
                        // message is sent.
                        KineticPlayerData data = KineticPlayerData.get(serverPlayer.f_8924_.m_129783_());
                        long cost = offers.get(index).cost();

                        if (data.getMoney(serverPlayer.m_20148_()) >= cost) {
                            if (data.removeMoney(serverPlayer, cost)) {

                                // A copy is given, so the offer's own stack is never handed out.
                                // What does not fit in the inventory is dropped.
                                ItemStack bought = offers.get(index).item().m_41777_();
                                if (!serverPlayer.m_36356_(bought)) serverPlayer.m_36176_(bought, false);
                                serverPlayer.m_213846_(Component.m_237113_(
                                        "Bought " + offers.get(index).item().m_41786_().getString() + " for " + cost
                                                + " Money."));
                            }
                        } else {
                            serverPlayer.m_213846_(Component.m_237113_("Not enough Money!"));
                        }
                    }
                    return false;
                }
            });
        }

        // Only the 27 main inventory slots (indices 9–35) are added; the hotbar is not part of
        // this menu.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                m_38897_(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 140 + row * 18));
            }
        }
    }

    public static MarketMenu fromNetwork(int containerId, Inventory playerInventory, FriendlyByteBuf buffer) {
        return new MarketMenu(containerId, playerInventory, buffer, null);
    }

    /**
     * Writes the count, then an item and a cost for each offer, in the order the constructor's
     * buffer branch reads them back.
     */
    public static void writeOffers(FriendlyByteBuf buffer, List<? extends Offer> offers) {
        buffer.m_130130_(offers.size());
        for (Offer offer : offers) {
            buffer.m_130055_(offer.item());
            buffer.m_130103_(offer.cost());
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // The flag is true only during the super call for a PICKUP_ALL click and is cleared right
        // after, so ordinary clicks still buy.
        gathering = clickType == ClickType.PICKUP_ALL;
        super.m_150399_(slotId, button, clickType, player);
        gathering = false;
    }

    public interface Offer {
        ItemStack item();

        long cost();
    }

    public record MarketOffer(ItemStack item, long cost) implements Offer {
    }
}
