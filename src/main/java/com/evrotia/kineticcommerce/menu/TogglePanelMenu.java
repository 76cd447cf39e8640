/*
 * Builds a 54-slot chest-style panel of per-player toggles and info buttons, shown above the
 * viewer's own inventory and hotbar. The constructor lays out all slots and then calls refresh,
 * which rewrites every panel stack from the viewer's stored preferences. A server-side click on a
 * panel slot either flips the matching preference through PlayerPreferenceHelper or sends a chat
 * message. After the click is handled, the panel refreshes again so each button shows the new
 * state. Panel slots never accept or give up items, so the panel works only through clicks.
 */
package com.evrotia.kineticcommerce.menu;

import com.evrotia.kineticcommerce.ModConstants;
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
   /**
    * 6 rows of 9. Panel slots are added first, so panel indices 0 to 53 are also the first menu
    * slot ids, which the click range check relies on.
    */
   private static final int TOTAL_SLOTS = 54;
   private static final int PEACEFUL_SLOT = 10;
   private static final int NEUTRAL_SLOT = 11;
   private static final int NOT_PEACEFUL_SLOT = 12;
   /**
    * Slot numbers follow index = column + row * 9; for example, 19 is row 2, column 1.
    */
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

   public TogglePanelMenu(int containerId, Inventory playerInventory) {
      super(ModRegistration.TOGGLE_PANEL_MENU.get(), containerId);
      this.container = new SimpleContainer(TOTAL_SLOTS);
      // Kept so that preferenceButton can read this player's stored preferences on every refresh.
      this.viewer = playerInventory.f_35978_;
      this.container.m_5856_(playerInventory.f_35978_);

      for(int row = 0; row < 6; ++row) {
         for(int column = 0; column < 9; ++column) {
            // Slot 19 gives column 1 and row 2, so x = 8 + 18 = 26 and y = 18 + 36 = 54.
            int slotIndex = column + row * 9;
            this.m_38897_(new TogglePanelMenu.ReadOnlySlot(this.container, slotIndex, 8 + column * 18, 18 + row * 18));
         }
      }

      for(int row = 0; row < 3; ++row) {
         for(int column = 0; column < 9; ++column) {
            // Inventory indices 9 to 35 are the three main rows. They become menu ids 54 to 80 and
            // are drawn from y 140, below the panel.
            this.m_38897_(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 140 + row * 18));
         }
      }

      for(int column = 0; column < 9; ++column) {
         // Hotbar indices 0 to 8 become menu ids 81 to 89, on one row at y 198.
         this.m_38897_(new Slot(playerInventory, column, 8 + column * 18, 198));
      }

      // Runs after every slot exists, so the panel has its buttons before the first sync to the
      // client.
      this.refresh();
   }

   public boolean m_6875_(Player player) {
      return true;
   }

   public ItemStack m_7648_(Player player, int index) {
      return ItemStack.f_41583_;
   }

   public void m_150399_(int slotId, int button, ClickType clickType, Player clickPlayer) {
      // Clicks from a non-server player, or on ids outside 0 to 53, go to the default handling, so
      // the player's inventory and hotbar behave as normal.
      if (!(clickPlayer instanceof ServerPlayer player) || slotId < 0 || slotId >= TOTAL_SLOTS) {
         super.m_150399_(slotId, button, clickType, clickPlayer);
      } else {
         // Each toggle treats a missing preference as true and returns the value it stored, which
         // becomes the state reported in chat.
         switch(slotId) {
         case MARKET_NOTIFICATIONS_SLOT:
            this.tellPreference(
               player, "Market notifications", PlayerPreferenceHelper.togglePlayerPreference(player, ModConstants.PREF_MARKET_NOTIFICATIONS, true)
            );
            break;
         case MAIL_NOTIFICATIONS_SLOT:
            this.tellPreference(
               player, "Mail notifications", PlayerPreferenceHelper.togglePlayerPreference(player, ModConstants.PREF_MAIL_NOTIFICATIONS, true)
            );
            break;
         case WATCHLIST_NOTIFICATIONS_SLOT:
            this.tellPreference(
               player, "Watchlist notifications", PlayerPreferenceHelper.togglePlayerPreference(player, ModConstants.PREF_WATCHLIST_NOTIFICATIONS, true)
            );
            break;
         case LIVE_MARKET_MESSAGES_SLOT:
            this.tellPreference(
               player, "Live market messages", PlayerPreferenceHelper.togglePlayerPreference(player, ModConstants.PREF_LIVE_MARKET_MESSAGES, true)
            );
            break;
         case MOD_SOUNDS_SLOT:
            // Sounds and music toasts also pass the new value to a separate sync call, beyond just
            // storing the flag.
            boolean soundsEnabled = PlayerPreferenceHelper.togglePlayerPreference(player, ModConstants.PREF_MOD_SOUNDS, true);
            PlayerPreferenceHelper.syncKineticSoundsPreference(player, soundsEnabled);
            this.tellPreference(player, "Kinetic Commerce sounds", soundsEnabled);
            break;
         case MUSIC_TOASTS_SLOT:
            boolean musicToasts = PlayerPreferenceHelper.togglePlayerPreference(player, ModConstants.PREF_MUSIC_TOASTS, true);
            PlayerPreferenceHelper.syncMusicToastPreference(player, musicToasts);
            this.tellPreference(player, "Music toasts", musicToasts);
            break;
         case CHALLENGE_POPUPS_SLOT:
            this.tellPreference(
               player, "Achievement popups", PlayerPreferenceHelper.togglePlayerPreference(player, ModConstants.PREF_CHALLENGE_POPUPS, true)
            );
            break;
         case DEATH_SOUND_SLOT:
            this.tellPreference(
               player, "Death sound", PlayerPreferenceHelper.togglePlayerPreference(player, ModConstants.PREF_DEATH_SOUND, true)
            );
            break;
         // These entries only send a red chat notice and change no state.
         case MARKET_SLOT:
            player.m_213846_(Component.m_237113_("Market has been removed.").m_130940_(ChatFormatting.RED));
            break;
         case CLAIMS_SLOT:
            player.m_213846_(Component.m_237113_("Claims have been removed.").m_130940_(ChatFormatting.RED));
            break;
         case WALLET_SLOT:
            player.m_213846_(Component.m_237113_("Wallet has been removed.").m_130940_(ChatFormatting.RED));
            break;
         case CLAIM_WALLET_SLOT:
            player.m_213846_(Component.m_237113_("Wallet has been removed.").m_130940_(ChatFormatting.RED));
            break;
         case PROFILE_SLOT:
            // The player is both the subject and the receiver of the profile.
            MiscHelpers.sendProfileTo(player, player);
            break;
         case RULES_SLOT:
            player.m_213846_(Component.m_237113_("Server rules have been removed from the mod. Please ask an admin for the current rules.").m_130940_(ChatFormatting.GRAY));
            break;
         // Filler slots return here without calling super or refreshing, so clicking empty panel
         // space does nothing.
         default:
            return;
         }

         // Rebuilds the stacks so that the status lines and status items match the values just
         // stored.
         this.refresh();
         this.m_38946_();
      }
   }

   private void refresh() {
      // Every slot is first set to filler and then buttons overwrite their own slots, so any index
      // without a button stays filler.
      for(int slot = 0; slot < TOTAL_SLOTS; ++slot) {
         this.container.m_6836_(slot, this.filler());
      }

      this.container.m_6836_(
         MARKET_NOTIFICATIONS_SLOT,
         this.preferenceButton(
            Items.f_42587_, "Market Notifications", ModConstants.PREF_MARKET_NOTIFICATIONS, "Sold listings and pending auction Spurs on login."
         )
      );
      this.container.m_6836_(
         MAIL_NOTIFICATIONS_SLOT,
         this.preferenceButton(Items.f_42516_, "Mail Notifications", ModConstants.PREF_MAIL_NOTIFICATIONS, "Mailbox reminder on login.")
      );
      this.container.m_6836_(
         WATCHLIST_NOTIFICATIONS_SLOT,
         this.preferenceButton(
            Items.f_42686_, "Watchlist Notifications", ModConstants.PREF_WATCHLIST_NOTIFICATIONS, "Ding when watched items are listed cheaply."
         )
      );
      this.container.m_6836_(
         LIVE_MARKET_MESSAGES_SLOT,
         this.preferenceButton(
            Items.f_42616_, "Live Market Messages", ModConstants.PREF_LIVE_MARKET_MESSAGES, "Bought/sold item chat messages while online."
         )
      );
      this.container.m_6836_(
         MOD_SOUNDS_SLOT,
         this.preferenceButton(Items.f_41859_, "Kinetic Commerce Sounds", ModConstants.PREF_MOD_SOUNDS, "Turns off notification sounds from this mod.")
      );
      this.container.m_6836_(
         MUSIC_TOASTS_SLOT,
         this.preferenceButton(Items.f_42487_, "Kinetic Music Toasts", ModConstants.PREF_MUSIC_TOASTS, "Shows or hides the music pop-up toast.")
      );
      this.container.m_6836_(
         CHALLENGE_POPUPS_SLOT,
         this.preferenceButton(Items.f_42689_, "Achievement Popups", ModConstants.PREF_CHALLENGE_POPUPS, "Shows or hides Kinetic challenge advancement popups.")
      );
      this.container.m_6836_(
         DEATH_SOUND_SLOT,
         this.preferenceButton(Items.f_254669_, "Death Sound", ModConstants.PREF_DEATH_SOUND, "Plays the Wither spawn sound when you die.")
      );
      this.container.m_6836_(MARKET_SLOT, this.button(Items.f_42127_, "Market Removed", "The auction marketplace has been removed."));
      this.container.m_6836_(CLAIMS_SLOT, this.button(Items.f_42127_, "Claims Removed", "The claim depot has been removed."));
      this.container.m_6836_(WALLET_SLOT, this.button(Items.f_42127_, "Wallet Removed", "The wallet has been removed."));
      this.container.m_6836_(CLAIM_WALLET_SLOT, this.button(Items.f_42127_, "Wallet Removed", "The wallet has been removed."));
      this.container.m_6836_(PROFILE_SLOT, this.button(Items.f_42614_, "Show Profile", "Prints your profile and stats.", "Keeps this panel open."));
      this.container.m_6836_(RULES_SLOT, this.button(Items.f_42517_, "Show Rules", "Prints server rules.", "Keeps this panel open."));
   }

   private ItemStack preferenceButton(Item item, String name, String key, String description) {
      // A missing preference counts as enabled. A viewer that is not a ServerPlayer always shows
      // Disabled, because the check short-circuits before any lookup.
      boolean enabled = this.viewer instanceof ServerPlayer serverPlayer
         && PlayerPreferenceHelper.getPlayerPreference(serverPlayer, key, true);
      // The stack's item depends only on the enabled state. Its lore reads in order: the status
      // line, the description, and the toggle hint.
      return this.button(
         enabled ? Items.f_42181_ : Items.f_42190_,
         name,
         "Status: " + (enabled ? "Enabled" : "Disabled"),
         description,
         "Click to toggle for yourself."
      );
   }

   private void tellPreference(ServerPlayer player, String label, boolean enabled) {
      // Enabled states are shown in green and disabled states in gray.
      player.m_213846_(
         Component.m_237113_(label + " are now " + (enabled ? "enabled." : "disabled."))
            .m_130940_(enabled ? ChatFormatting.GREEN : ChatFormatting.GRAY)
      );
   }

   /**
    * Builds a stack with a gold name and one lore line per argument, kept in the order given.
    */
   private ItemStack button(Item item, String name, String... loreLines) {
      ItemStack stack = new ItemStack(item);
      stack.m_41714_(Component.m_237113_(name).m_130940_(ChatFormatting.GOLD));
      // The lore goes into the stack's "display" child tag, which is the compound that this call
      // returns.
      CompoundTag displayTag = stack.m_41698_("display");
      ListTag lore = new ListTag();

      for(String line : loreLines) {
         // Each line is stored as a serialized text component string, not as raw text.
         lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(line))));
      }

      displayTag.m_128365_("Lore", lore);
      return stack;
   }

   private ItemStack filler() {
      ItemStack stack = new ItemStack(Items.f_42191_);
      // A single-space name keeps the filler's hover label blank.
      stack.m_41714_(Component.m_237113_(" "));
      return stack;
   }

   /**
    * Used for every panel slot so that its stacks cannot be taken or replaced by hand.
    */
   private static class ReadOnlySlot extends Slot {
      public ReadOnlySlot(Container container, int slot, int x, int y) {
         super(container, slot, x, y);
      }

      /**
       * Returns false for any player, so no panel stack can be picked up.
       */
      public boolean m_8010_(Player player) {
         return false;
      }

      /**
       * Returns false for any stack, so nothing can be placed into a panel slot.
       */
      public boolean m_5857_(ItemStack stack) {
         return false;
      }
   }
}
