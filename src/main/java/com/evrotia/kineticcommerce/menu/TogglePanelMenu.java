package com.evrotia.kineticcommerce.menu;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.helper.MiscHelpers;
import com.evrotia.kineticcommerce.helper.PlayerPreferenceHelper;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class TogglePanelMenu extends AbstractContainerMenu {
   private static final int TOTAL_SLOTS = 54;
   private static final int PEACEFUL_SLOT = 10;
   private static final int NEUTRAL_SLOT = 11;
   private static final int NOT_PEACEFUL_SLOT = 12;
   private static final int MARKET_NOTIFICATIONS_SLOT = 19;
   private static final int MAIL_NOTIFICATIONS_SLOT = 20;
   private static final int WATCHLIST_NOTIFICATIONS_SLOT = 21;
   private static final int LIVE_MARKET_MESSAGES_SLOT = 22;
   private static final int MOD_SOUNDS_SLOT = 23;
   private static final int MUSIC_TOASTS_SLOT = 24;
   private static final int CHALLENGE_POPUPS_SLOT = 25;
   private static final int DEATH_SOUND_SLOT = 26;
   private static final int MARKET_SLOT = 28;
   private static final int CLAIMS_SLOT = 29;
   private static final int WALLET_SLOT = 30;
   private static final int CLAIM_WALLET_SLOT = 31;
   private static final int PROFILE_SLOT = 32;
   private static final int RULES_SLOT = 33;
   private final Container container;
   private final Player viewer;

   /**
    * Panel slots are added first, so menu slot ids 0–53 map one to one onto container indexes
    * 0–53, and the case labels in m_150399_ rely on that order.
    */
   public TogglePanelMenu(int containerId, Inventory playerInventory) {
      super(ModRegistration.TOGGLE_PANEL_MENU.get(), containerId);
      this.container = new SimpleContainer(54);
      this.viewer = playerInventory.f_35978_;
      this.container.m_5856_(playerInventory.f_35978_);

      // Container index is column + row * 9 at 18 px pitch, so index 19 sits at row 2, column 1,
      // drawn at (26, 54).
      for(int row = 0; row < 6; ++row) {
         for(int column = 0; column < 9; ++column) {
            int slotIndex = column + row * 9;
            this.m_38897_(new TogglePanelMenu.ReadOnlySlot(this.container, slotIndex, 8 + column * 18, 18 + row * 18));
         }
      }

      // Player main inventory indexes 9–35 become menu slot ids 54–80, drawn from y = 140.
      for(int row = 0; row < 3; ++row) {
         for(int column = 0; column < 9; ++column) {
            this.m_38897_(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 140 + row * 18));
         }
      }

      // Hotbar indexes 0–8 become menu slot ids 81–89, on their own row at y = 198.
      for(int column = 0; column < 9; ++column) {
         this.m_38897_(new Slot(playerInventory, column, 8 + column * 18, 198));
      }

      // Without this the panel opens with 54 empty slots until the first click.
      this.refresh();
   }

   /**
    * Always true, so the panel stays open whatever the player's position.
    */
   public boolean m_6875_(Player player) {
      return true;
   }

   /**
    * Always returns the empty stack for every index, so shift-clicks move nothing in or out of the
    * panel.
    */
   public ItemStack m_7648_(Player player, int index) {
      return ItemStack.f_41583_;
   }

   public void m_150399_(int slotId, int button, ClickType clickType, Player clickPlayer) {
      // Negative ids and ids 54 and up (the player's own inventory) keep the default handling.
      // Only server-side panel clicks are handled here.
      if (!(clickPlayer instanceof ServerPlayer player) || slotId < 0 || slotId >= 54) {
         super.m_150399_(slotId, button, clickType, clickPlayer);
      } else {
         // These labels must match the indexes that refresh writes the buttons to. Each toggle
         // reports the returned state in chat.
         switch(slotId) {
         case 19:
            this.tellPreference(
               player, "Market notifications", PlayerPreferenceHelper.togglePlayerPreference(player, "market_notifications", true)
            );
            break;
         case 20:
            this.tellPreference(
               player, "Mail notifications", PlayerPreferenceHelper.togglePlayerPreference(player, "mail_notifications", true)
            );
            break;
         case 21:
            this.tellPreference(
               player, "Watchlist notifications", PlayerPreferenceHelper.togglePlayerPreference(player, "watchlist_notifications", true)
            );
            break;
         case 22:
            this.tellPreference(
               player, "Live market messages", PlayerPreferenceHelper.togglePlayerPreference(player, "live_market_messages", true)
            );
            break;
         case 23:
            // The sound state is synced right after the toggle, before the chat message.
            boolean soundsEnabled = PlayerPreferenceHelper.togglePlayerPreference(player, "mod_sounds", true);
            PlayerPreferenceHelper.syncKineticSoundsPreference(player, soundsEnabled);
            this.tellPreference(player, "Kinetic Commerce sounds", soundsEnabled);
            break;
         case 24:
            boolean musicToasts = PlayerPreferenceHelper.togglePlayerPreference(player, "music_toasts", true);
            PlayerPreferenceHelper.syncMusicToastPreference(player, musicToasts);
            this.tellPreference(player, "Music toasts", musicToasts);
            break;
         case 25:
            this.tellPreference(
               player, "Achievement popups", PlayerPreferenceHelper.togglePlayerPreference(player, "challenge_popups", true)
            );
            break;
         case 26:
            this.tellPreference(
               player, "Death sound", PlayerPreferenceHelper.togglePlayerPreference(player, "death_sound", true)
            );
            break;
         case 28:
            player.m_213846_(Component.m_237113_("Market has been removed.").m_130940_(ChatFormatting.RED));
            break;
         case 29:
            player.m_213846_(Component.m_237113_("Claims have been removed.").m_130940_(ChatFormatting.RED));
            break;
         case 30:
            player.m_213846_(Component.m_237113_("Wallet has been removed.").m_130940_(ChatFormatting.RED));
            break;
         case 31:
            player.m_213846_(Component.m_237113_("Wallet has been removed.").m_130940_(ChatFormatting.RED));
            break;
         case 32:
            MiscHelpers.sendProfileTo(player, player);
            break;
         case 33:
            player.m_213846_(Component.m_237113_("Server rules have been removed from the mod. Please ask an admin for the current rules.").m_130940_(ChatFormatting.GRAY));
            break;
         // Filler slots return here, so they never rebuild or resend the panel.
         default:
            return;
         }

         // Rebuild before sending, so the lore shows the new state and not the old one.
         this.refresh();
         this.m_38946_();
      }
   }

   /**
    * Every slot is reset to filler first, so no stale stack is left behind. Buttons are then
    * written over the indexes they use.
    */
   private void refresh() {
      for(int slot = 0; slot < 54; ++slot) {
         this.container.m_6836_(slot, this.filler());
      }

      this.container.m_6836_(
         19,
         this.preferenceButton(
            Items.f_42587_, "Market Notifications", "market_notifications", "Sold listings and pending auction Spurs on login."
         )
      );
      this.container.m_6836_(
         20,
         this.preferenceButton(Items.f_42516_, "Mail Notifications", "mail_notifications", "Mailbox reminder on login.")
      );
      this.container.m_6836_(
         21,
         this.preferenceButton(
            Items.f_42686_, "Watchlist Notifications", "watchlist_notifications", "Ding when watched items are listed cheaply."
         )
      );
      this.container.m_6836_(
         22,
         this.preferenceButton(
            Items.f_42616_, "Live Market Messages", "live_market_messages", "Bought/sold item chat messages while online."
         )
      );
      this.container.m_6836_(
         23,
         this.preferenceButton(Items.f_41859_, "Kinetic Commerce Sounds", "mod_sounds", "Turns off notification sounds from this mod.")
      );
      this.container.m_6836_(
         24,
         this.preferenceButton(Items.f_42487_, "Kinetic Music Toasts", "music_toasts", "Shows or hides the music pop-up toast.")
      );
      this.container.m_6836_(
         25,
         this.preferenceButton(Items.f_42689_, "Achievement Popups", "challenge_popups", "Shows or hides Kinetic challenge advancement popups.")
      );
      this.container.m_6836_(
         26,
         this.preferenceButton(Items.f_254669_, "Death Sound", "death_sound", "Plays the Wither spawn sound when you die.")
      );
      this.container.m_6836_(28, this.button(Items.f_42127_, "Market Removed", "The auction marketplace has been removed."));
      this.container.m_6836_(29, this.button(Items.f_42127_, "Claims Removed", "The claim depot has been removed."));
      this.container.m_6836_(30, this.button(Items.f_42127_, "Wallet Removed", "The wallet has been removed."));
      this.container.m_6836_(31, this.button(Items.f_42127_, "Wallet Removed", "The wallet has been removed."));
      this.container.m_6836_(32, this.button(Items.f_42614_, "Show Profile", "Prints your profile and stats.", "Keeps this panel open."));
      this.container.m_6836_(33, this.button(Items.f_42517_, "Show Rules", "Prints server rules.", "Keeps this panel open."));
   }

   private ItemStack preferenceButton(Item item, String name, String key, String description) {
      // A missing preference counts as enabled. When the viewer is not a ServerPlayer, every
      // toggle is built as Disabled.
      boolean enabled = this.viewer instanceof ServerPlayer serverPlayer
         && PlayerPreferenceHelper.getPlayerPreference(serverPlayer, key, true);
      return this.button(
         enabled ? Items.f_42181_ : Items.f_42190_,
         name,
         "Status: " + (enabled ? "Enabled" : "Disabled"),
         description,
         "Click to toggle for yourself."
      );
   }

   private void tellPreference(ServerPlayer player, String label, boolean enabled) {
      player.m_213846_(
         Component.m_237113_(label + " are now " + (enabled ? "enabled." : "disabled."))
            .m_130940_(enabled ? ChatFormatting.GREEN : ChatFormatting.GRAY)
      );
   }

   /**
    * Each lore line is stored as serialized component JSON in the display tag's Lore list. With no
    * lines, the list is empty.
    */
   private ItemStack button(Item item, String name, String... loreLines) {
      ItemStack stack = new ItemStack(item);
      stack.m_41714_(Component.m_237113_(name).m_130940_(ChatFormatting.GOLD));
      CompoundTag displayTag = stack.m_41698_("display");
      ListTag lore = new ListTag();

      for(String line : loreLines) {
         lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(line))));
      }

      displayTag.m_128365_("Lore", lore);
      return stack;
   }

   private ItemStack filler() {
      ItemStack stack = new ItemStack(Items.f_42191_);
      // A single-space name keeps the filler's hover tooltip blank.
      stack.m_41714_(Component.m_237113_(" "));
      return stack;
   }

   /**
    * Both checks below always return false, so panel slots can neither be picked from nor placed
    * into.
    */
   private static class ReadOnlySlot extends Slot {
      public ReadOnlySlot(Container container, int slot, int x, int y) {
         super(container, slot, x, y);
      }

      public boolean m_8010_(Player player) {
         return false;
      }

      public boolean m_5857_(ItemStack stack) {
         return false;
      }
   }
}
