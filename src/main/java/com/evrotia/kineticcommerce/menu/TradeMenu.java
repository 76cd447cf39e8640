package com.evrotia.kineticcommerce.menu;

import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.helper.MiscHelpers;
import com.evrotia.kineticcommerce.helper.PlayerPreferenceHelper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Chest-style trade screen: a 6x9 shared grid (indices 0-53) followed by the viewer's 27 main
 * inventory slots and 9 hotbar slots (indices 54-89). The first player's offer is on the left and
 * the other player's offer is on the right.
 */
public class TradeMenu extends AbstractContainerMenu {
    private static final int TOTAL_TRADE_SLOTS = 54;
    private static final int LEFT_DECLINE_SLOT = 45;
    private static final int LEFT_CONFIRM_SLOT = 47;
    private static final int CANCEL_SLOT = 49;
    private static final int RIGHT_CONFIRM_SLOT = 51;
    private static final int RIGHT_DECLINE_SLOT = 53;
    /**
     * Columns 0-3 of rows 0-4. For example, slot 29 is row 3, column 2, so it belongs to the left
     * offer.
     */
    private static final int[] LEFT_OFFER_SLOTS = {
            0, 1, 2, 3,
            9, 10, 11, 12,
            18, 19, 20, 21,
            27, 28, 29, 30,
            36, 37, 38, 39
    };
    private static final int[] RIGHT_OFFER_SLOTS = {
            5, 6, 7, 8,
            14, 15, 16, 17,
            23, 24, 25, 26,
            32, 33, 34, 35,
            41, 42, 43, 44
    };
    private static final int[] LEFT_STATUS_SLOTS = {46, 48};
    private static final int[] RIGHT_STATUS_SLOTS = {50, 52};
    /**
     * Column 4 of rows 0-4. For example, 4 + 2*9 = 22.
     */
    private static final int[] CENTER_DIVIDER_SLOTS = {4, 13, 22, 31, 40};
    /**
     * Open sessions by session id. The constructor fails for any id that is not in this map.
     */
    private static final Map<UUID, TradeSession> SESSIONS = new ConcurrentHashMap<>();

    private final Inventory playerInventory;
    private final TradeSession session;
    private final UUID viewerId;
    private boolean closed;

    /**
     * Only a viewer whose id equals firstId gets the left offer slots. Any other viewer gets the
     * right ones. Trade slots must be added before inventory slots, because quick-move treats
     * every index below 54 as a trade slot.
     */
    public TradeMenu(int containerId, Inventory playerInventory, UUID sessionId, UUID viewerId) {
        this(containerId, playerInventory, SESSIONS.get(sessionId), viewerId);
    }

    private TradeMenu(int containerId, Inventory playerInventory, TradeSession session, UUID viewerId) {
        super(ModRegistration.TRADE_MENU.get(), containerId);
        this.playerInventory = playerInventory;
        this.viewerId = viewerId;
        this.session = session;
        if (this.session == null) {
            throw new IllegalStateException("Trade session no longer exists.");
        }

        for (int row = 0; row < 6; row++) {
            for (int column = 0; column < 9; column++) {
                int slotIndex = column + row * 9;
                int x = 8 + column * 18;
                int y = 18 + row * 18;
                if (isOfferSlotForViewer(slotIndex)) {
                    this.m_38897_(new OfferSlot(session.container(), slotIndex, x, y, this.session));
                } else {
                    this.m_38897_(new ReadOnlySlot(session.container(), slotIndex, x, y));
                }
            }
        }

        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                this.m_38897_(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 140 + row * 18));
            }
        }
        for (int column = 0; column < 9; ++column) {
            this.m_38897_(new Slot(playerInventory, column, 8 + column * 18, 198));
        }
        this.session.attach(this);
        this.refreshControls();
    }

    public static TradeMenu fromNetwork(int containerId, Inventory playerInventory, FriendlyByteBuf buffer) {
        // Reads the session id, the viewer id, then both players' ids and names, in the order
        // MenuHelper.openTrade writes them. A client that does not hold the session, as a remote
        // one never does, uses a copy of it made from the buffer.
        UUID sessionId = buffer.m_130259_();
        UUID viewerId = buffer.m_130259_();
        TradeSession copy = new TradeSession(sessionId, buffer.m_130259_(), buffer.m_130259_(), buffer.m_130136_(16), buffer.m_130136_(16));
        return new TradeMenu(containerId, playerInventory, SESSIONS.getOrDefault(sessionId, copy), viewerId);
    }

    public static TradeSession createSession(ServerPlayer first, ServerPlayer second) {
        TradeSession session = new TradeSession(
                UUID.randomUUID(),
                first.m_20148_(),
                second.m_20148_(),
                first.m_6302_(),
                second.m_6302_()
        );
        SESSIONS.put(session.id(), session);
        return session;
    }

    public String getOtherName() {
        return viewerId.equals(session.firstId()) ? session.secondName() : session.firstName();
    }

    public boolean isViewerConfirmed() {
        return viewerId.equals(session.firstId()) ? session.firstConfirmed() : session.secondConfirmed();
    }

    public boolean isOtherConfirmed() {
        return viewerId.equals(session.firstId()) ? session.secondConfirmed() : session.firstConfirmed();
    }

    public boolean isViewerFirst() {
        return viewerId.equals(session.firstId());
    }

    @Override
    public boolean m_6875_(Player player) {
        return session.active();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        if (!session.active()) {
            return ItemStack.f_41583_;
        }
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }

        ItemStack original = slot.m_7993_();
        ItemStack copy = original.m_41777_();
        if (index < TOTAL_TRADE_SLOTS) {
            if (!this.m_38903_(original, TOTAL_TRADE_SLOTS, this.f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else {
            int[] offerSlots = viewerId.equals(session.firstId()) ? LEFT_OFFER_SLOTS : RIGHT_OFFER_SLOTS;
            if (!moveIntoOfferSlots(original, offerSlots)) {
                return ItemStack.f_41583_;
            }
        }

        if (original.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        session.unconfirm();
        session.refreshMenus();
        return copy;
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (!(player instanceof ServerPlayer serverPlayer) || !session.active()) {
            return;
        }
        // Control slots are read-only slots, so they must be handled before the read-only filter
        // below. Each player can use only their own decline and confirm buttons, while either
        // player can use cancel.
        if (slotId == CANCEL_SLOT
                || (slotId == LEFT_DECLINE_SLOT && viewerId.equals(session.firstId()))
                || (slotId == RIGHT_DECLINE_SLOT && viewerId.equals(session.secondId()))) {
            session.cancel(serverPlayer, "Trade canceled.");
            return;
        }
        if ((slotId == LEFT_CONFIRM_SLOT && viewerId.equals(session.firstId()))
                || (slotId == RIGHT_CONFIRM_SLOT && viewerId.equals(session.secondId()))) {
            session.confirm(serverPlayer);
            return;
        }
        // Trade-grid slots outside the viewer's own offer area are not clickable
        if (slotId >= 0 && slotId < TOTAL_TRADE_SLOTS && !isOfferSlotForViewer(slotId)) {
            return;
        }

        super.m_150399_(slotId, button, clickType, player);
        // Clicks on the player inventory leave confirmations alone. Any click on the viewer's own
        // offer slots clears them.
        if (slotId >= 0 && slotId < TOTAL_TRADE_SLOTS) {
            session.unconfirm();
            session.refreshMenus();
        }
    }

    @Override
    public void m_6877_(Player player) {
        // The closed flag makes sure a second close of the same menu never cancels the trade
        // again.
        super.m_6877_(player);
        if (!closed && session.active() && player instanceof ServerPlayer serverPlayer) {
            session.cancel(serverPlayer, "Trade closed.");
        }
        closed = true;
        session.detach(this);
    }

    /**
     * First fills partial stacks that match, then places the remainder into the first empty
     * allowed slot only. Returns true only if the whole stack was moved. For example, 10 items
     * with 60 of the same item already in a slot: 4 merge, and the other 6 go into an empty slot.
     */
    private boolean moveIntoOfferSlots(ItemStack stack, int[] offerSlots) {
        for (int slotIndex : offerSlots) {
            Slot slot = this.f_38839_.get(slotIndex);
            if (!slot.m_5857_(stack)) {
                continue;
            }
            ItemStack existing = slot.m_7993_();
            if (existing.m_41619_() || !ItemStack.m_150942_(existing, stack) || existing.m_41613_() >= existing.m_41741_()) {
                continue;
            }
            int moved = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
            existing.m_41769_(moved);
            stack.m_41774_(moved);
            slot.m_6654_();
            if (stack.m_41619_()) {
                return true;
            }
        }

        for (int slotIndex : offerSlots) {
            Slot slot = this.f_38839_.get(slotIndex);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                // The split is capped at the item's maximum stack size, so a single slot never
                // holds more than that.
                slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_())));
                slot.m_6654_();
                return stack.m_41619_();
            }
        }
        return stack.m_41619_();
    }

    private boolean isOfferSlotForViewer(int slot) {
        int[] allowed = viewerId.equals(session.firstId()) ? LEFT_OFFER_SLOTS : RIGHT_OFFER_SLOTS;
        for (int offerSlot : allowed) {
            if (offerSlot == slot) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes every control into the shared container, so both viewers see the same state. Status
     * and buttons depend only on session state, not on who is viewing.
     */
    private void refreshControls() {
        fillStatusPanes(LEFT_STATUS_SLOTS, session.firstName(), session.firstConfirmed());
        fillStatusPanes(RIGHT_STATUS_SLOTS, session.secondName(), session.secondConfirmed());
        for (int slot : CENTER_DIVIDER_SLOTS) {
            session.container().m_6836_(slot, dividerItem());
        }
        session.container().m_6836_(LEFT_DECLINE_SLOT, declineItem(session.firstName()));
        session.container().m_6836_(LEFT_CONFIRM_SLOT, confirmItem(session.firstName(), session.firstConfirmed()));
        session.container().m_6836_(CANCEL_SLOT, cancelItem());
        session.container().m_6836_(RIGHT_CONFIRM_SLOT, confirmItem(session.secondName(), session.secondConfirmed()));
        session.container().m_6836_(RIGHT_DECLINE_SLOT, declineItem(session.secondName()));
        this.m_38946_();
    }

    private static ItemStack confirmItem(String playerName, boolean confirmed) {
        ItemStack stack = new ItemStack(Items.f_42181_);
        stack.m_41714_(Component.m_237113_(playerName + (confirmed ? " confirmed" : " confirm trade")).m_130940_(ChatFormatting.GREEN));
        addLore(stack, confirmed ? "Waiting for the other player" : "Click to accept this trade");
        return stack;
    }

    private static ItemStack declineItem(String playerName) {
        ItemStack stack = new ItemStack(Items.f_42190_);
        stack.m_41714_(Component.m_237113_(playerName + " decline trade").m_130940_(ChatFormatting.RED));
        addLore(stack, "Click to cancel the trade and return all items");
        return stack;
    }

    private static ItemStack statusItem(String playerName, boolean confirmed) {
        ItemStack stack = new ItemStack(confirmed ? Items.f_42181_ : Items.f_42190_);
        stack.m_41714_(Component.m_237113_(playerName + (confirmed ? " accepted" : " has not accepted"))
                .m_130940_(confirmed ? ChatFormatting.GREEN : ChatFormatting.RED));
        addLore(stack, confirmed ? "This side is ready" : "This side is not ready");
        return stack;
    }

    private static ItemStack dividerItem() {
        ItemStack stack = new ItemStack(Items.f_42183_);
        stack.m_41714_(Component.m_237113_("Trade Divider").m_130940_(ChatFormatting.GRAY));
        addLore(stack, "Left and right sides show each player's offer");
        return stack;
    }

    private static ItemStack cancelItem() {
        ItemStack stack = new ItemStack(Items.f_42127_);
        stack.m_41714_(Component.m_237113_("Cancel Trade").m_130940_(ChatFormatting.RED));
        addLore(stack, "Closes the trade and returns all offered items");
        return stack;
    }

    private static void addLore(ItemStack stack, String... lines) {
        // Replaces any existing Lore list with one JSON text entry per line.
        CompoundTag displayTag = stack.m_41698_("display");
        ListTag lore = new ListTag();
        for (String line : lines) {
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(Component.m_237113_(line))));
        }
        displayTag.m_128365_("Lore", lore);
    }

    private void fillStatusPanes(int[] slots, String playerName, boolean confirmed) {
        ItemStack pane = statusItem(playerName, confirmed);
        for (int slot : slots) {
            // Each slot gets its own copy, so the two status slots never share one stack instance.
            session.container().m_6836_(slot, pane.m_41777_());
        }
    }

    /**
     * firstId always owns the left offer and the first menu slot. secondId owns the right offer
     * and the second menu slot.
     */
    public record TradeSession(UUID id, UUID firstId, UUID secondId, String firstName, String secondName, SimpleContainer container) {
        public TradeSession(UUID id, UUID firstId, UUID secondId, String firstName, String secondName) {
            this(id, firstId, secondId, firstName, secondName, new SimpleContainer(TOTAL_TRADE_SLOTS));
        }

        // Mutable per-session state, keyed by session id since record fields are final
        private static final Map<UUID, Boolean> ACTIVE = new ConcurrentHashMap<>();
        private static final Map<UUID, Boolean> FIRST_CONFIRMED = new ConcurrentHashMap<>();
        private static final Map<UUID, Boolean> SECOND_CONFIRMED = new ConcurrentHashMap<>();
        private static final Map<UUID, TradeMenu[]> MENUS = new ConcurrentHashMap<>();

        public boolean active() {
            // A missing entry reads as inactive. Nothing asks before the first attach, and after
            // cleanup a closing menu must not cancel the ended trade.
            return ACTIVE.getOrDefault(id, false);
        }

        public boolean firstConfirmed() {
            return FIRST_CONFIRMED.getOrDefault(id, false);
        }

        public boolean secondConfirmed() {
            return SECOND_CONFIRMED.getOrDefault(id, false);
        }

        private void attach(TradeMenu menu) {
            ACTIVE.putIfAbsent(id, true);
            // Index 0 holds the first player's menu and index 1 holds the other player's menu. A
            // second attach for the same side replaces the earlier menu.
            TradeMenu[] menus = MENUS.computeIfAbsent(id, ignored -> new TradeMenu[2]);
            if (menu.viewerId.equals(firstId)) {
                menus[0] = menu;
            } else {
                menus[1] = menu;
            }
            refreshMenus();
        }

        private void detach(TradeMenu menu) {
            TradeMenu[] menus = MENUS.get(id);
            if (menus == null) {
                return;
            }
            // Compared by identity, so a newer menu on the same side is not cleared by an older
            // one closing.
            if (menus[0] == menu) {
                menus[0] = null;
            }
            if (menus[1] == menu) {
                menus[1] = null;
            }
        }

        private void confirm(ServerPlayer player) {
            if (player.m_20148_().equals(firstId)) {
                FIRST_CONFIRMED.put(id, true);
            } else if (player.m_20148_().equals(secondId)) {
                SECOND_CONFIRMED.put(id, true);
            }
            refreshMenus();
            // Completion is started by whichever player confirms second. That player is only used
            // to reach the server's player list.
            if (firstConfirmed() && secondConfirmed()) {
                complete(player);
            }
        }

        /**
         * Any change to either offer resets both sides, so nobody can be bound to an offer that
         * changed after they confirmed.
         */
        private void unconfirm() {
            FIRST_CONFIRMED.put(id, false);
            SECOND_CONFIRMED.put(id, false);
        }

        private void complete(ServerPlayer source) {
            // Players are looked up again by id because either may have disconnected since the
            // session was created.
            ServerPlayer first = source.f_8924_.m_6846_().m_11259_(firstId);
            ServerPlayer second = source.f_8924_.m_6846_().m_11259_(secondId);
            if (first == null || second == null) {
                cancel(source, "Trade failed because a player went offline.");
                return;
            }

            // Marked inactive before any items move, so clicks made while the swap is running are
            // ignored.
            ACTIVE.put(id, false);
            // Swap: the left (first) offer goes to the second player, and the right offer goes to
            // the first player.
            moveOffer(LEFT_OFFER_SLOTS, second);
            moveOffer(RIGHT_OFFER_SLOTS, first);
            cleanup();
            first.m_6915_();
            second.m_6915_();
            MiscHelpers.addTradeCompleted(first);
            MiscHelpers.addTradeCompleted(second);
            first.m_213846_(Component.m_237113_("Trade completed with " + secondName + ".").m_130940_(ChatFormatting.GREEN));
            second.m_213846_(Component.m_237113_("Trade completed with " + firstName + ".").m_130940_(ChatFormatting.GREEN));
            PlayerPreferenceHelper.playModSound(first, SoundEvents.f_12275_, SoundSource.PLAYERS, 0.35F, 1.8F);
            PlayerPreferenceHelper.playModSound(second, SoundEvents.f_12275_, SoundSource.PLAYERS, 0.35F, 1.8F);
        }

        private void cancel(ServerPlayer source, String message) {
            ACTIVE.put(id, false);
            ServerPlayer first = source.f_8924_.m_6846_().m_11259_(firstId);
            ServerPlayer second = source.f_8924_.m_6846_().m_11259_(secondId);
            // On cancel, each online player gets back their own side's offer.
            if (first != null) {
                moveOffer(LEFT_OFFER_SLOTS, first);
                first.m_213846_(Component.m_237113_(message).m_130940_(ChatFormatting.RED));
                first.m_6915_();
            }
            if (second != null) {
                moveOffer(RIGHT_OFFER_SLOTS, second);
                second.m_213846_(Component.m_237113_(message).m_130940_(ChatFormatting.RED));
                second.m_6915_();
            }
            cleanup();
        }

        private void moveOffer(int[] slots, ServerPlayer target) {
            for (int slot : slots) {
                ItemStack stack = container.m_8020_(slot);
                if (stack.m_41619_()) {
                    continue;
                }
                ItemStack moved = stack.m_41777_();
                // The slot is emptied before the copy is handed out, so the stack is never in both
                // the container and the inventory. If the inventory call returns false, the same
                // copy is passed to the second call.
                container.m_6836_(slot, ItemStack.f_41583_);
                if (!target.m_150109_().m_36054_(moved)) {
                    target.m_36176_(moved, false);
                }
            }
        }

        private void refreshMenus() {
            TradeMenu[] menus = MENUS.get(id);
            if (menus == null) {
                return;
            }
            if (menus[0] != null) {
                menus[0].refreshControls();
            }
            if (menus[1] != null) {
                menus[1].refreshControls();
            }
        }

        private void cleanup() {
            // Removes the session from every map. After this, the session id resolves to nothing.
            SESSIONS.remove(id);
            ACTIVE.remove(id);
            FIRST_CONFIRMED.remove(id);
            SECOND_CONFIRMED.remove(id);
            MENUS.remove(id);
        }
    }

    private static class OfferSlot extends Slot {
        private final TradeSession session;

        public OfferSlot(Container container, int slot, int x, int y, TradeSession session) {
            super(container, slot, x, y);
            this.session = session;
        }

        @Override
        public void m_6654_() {
            // Any change to an offer slot, including quick-move merges, clears both confirmations.
            super.m_6654_();
            session.unconfirm();
        }
    }

    /**
     * Used for the other side's offer, the divider and the controls. It cannot be taken from or
     * placed into.
     */
    private static class ReadOnlySlot extends Slot {
        public ReadOnlySlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_8010_(Player player) {
            return false;
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }
    }
}
