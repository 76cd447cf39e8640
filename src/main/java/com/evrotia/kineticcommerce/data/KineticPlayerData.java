/*
 * Holds each player's money, mail, favourite item ids, price watches, counters and boolean
 * preferences in one saved record per UUID, stored in the given level's data storage. Every
 * accessor goes through dataFor, which creates an empty record on first use. A reverse index from
 * item id to watchers is kept beside the records: load rebuilds it, and addWatch and removeWatch
 * update it together with the player's own watch map. getWatchers can then match a price without
 * scanning every player. Mutators mark the data dirty, and money changes also push the new balance
 * to that player's client.
 */
package com.evrotia.kineticcommerce.data;

import com.evrotia.kineticcommerce.ModConstants;
import com.evrotia.kineticcommerce.network.SyncMoneyPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.network.PacketDistributor;

/**
 * Consolidated persistent player data for utility systems.
 */
public class KineticPlayerData extends SavedData {

    public static final String DATA_NAME = "KineticCommerce_player_utilities";

    /**
     * One record per player UUID, created on demand by dataFor; insertion order decides both save
     * order and leaderboard order.
     */
    private final Map<UUID, PlayerUtilityData> players = new LinkedHashMap<>();

    // Reverse index from item id to watching players and their max prices.
    private final Map<String, Map<UUID, Integer>> watchersByItem = new HashMap<>();

    // ───────────────────────── Factory ─────────────────────────

    public static KineticPlayerData get(ServerLevel level) {
        // Reads whichever level's storage is passed, so callers must pass the same level each time
        // to see the same balances, mail and watches.
        return level.m_8895_().m_164861_(
                KineticPlayerData::load,
                KineticPlayerData::new,
                DATA_NAME
        );
    }

    public static KineticPlayerData load(CompoundTag tag) {
        KineticPlayerData data = new KineticPlayerData();
        ListTag playerTags = tag.m_128437_("Players", 10);

        for (Tag entryTag : playerTags) {
            CompoundTag playerTag = (CompoundTag) entryTag;
            UUID playerId = playerTag.m_128342_("PlayerId");
            PlayerUtilityData playerData = PlayerUtilityData.load(playerTag);
            data.players.put(playerId, playerData);
            // The reverse index is never saved; it is rebuilt here from each player's watch
            // entries, and getWatchers would find nothing after a reload without this step.
            data.indexWatchEntries(playerId, playerData);
        }

        return data;
    }

    // ───────────────────────── Watch Operations ─────────────────────────

    public void addWatch(UUID playerId, String itemId, int maxPrice) {
        PlayerUtilityData data = dataFor(playerId);
        // Watching an item again replaces the max price in both the player record and the index,
        // which keeps the two maps in step.
        data.watchEntries.put(itemId, maxPrice);
        watchersByItem.computeIfAbsent(itemId, ignored -> new LinkedHashMap<>())
                .put(playerId, maxPrice);
        this.m_77762_();
    }

    public boolean removeWatch(UUID playerId, String itemId) {
        // Only a real removal updates the index and marks dirty; removing an item that was not
        // watched returns false and changes nothing.
        boolean removed = dataFor(playerId).watchEntries.remove(itemId) != null;
        if (removed) {
            removeWatchIndex(playerId, itemId);
            this.m_77762_();
        }
        return removed;
    }

    public Map<String, Integer> getWatches(UUID playerId) {
        // Map.copyOf gives an unmodifiable snapshot whose iteration order is unspecified, so
        // callers do not see watches in insertion order.
        return Map.copyOf(dataFor(playerId).watchEntries);
    }

    // ───────────────────────── Favourites ─────────────────────────

    public boolean toggleFavorite(UUID playerId, String itemId) {
        PlayerUtilityData data = dataFor(playerId);
        boolean added;

        if (data.favoriteItems.contains(itemId)) {
            data.favoriteItems.remove(itemId);
            added = false;
        } else {
            data.favoriteItems.add(itemId);
            added = true;
        }

        // Marked dirty on both branches, since either one changes the set; the return is true when
        // the item was added.
        this.m_77762_();
        return added;
    }

    public Set<String> getFavorites(UUID playerId) {
        // The unmodifiable copy does not keep the LinkedHashSet order.
        return Set.copyOf(dataFor(playerId).favoriteItems);
    }

    // ───────────────────────── Preferences ─────────────────────────

    public boolean getPreference(UUID playerId, String key, boolean defaultValue) {
        // An absent key returns defaultValue without storing it.
        return dataFor(playerId).preferences.getOrDefault(key, defaultValue);
    }

    /** Toggles a boolean preference and returns the new value. */
    public boolean togglePreference(UUID playerId, String key, boolean defaultValue) {
        PlayerUtilityData data = dataFor(playerId);
        // Example: with the key absent and defaultValue true, nextValue is false and gets stored,
        // so later calls ignore defaultValue for that key.
        boolean nextValue = !data.preferences.getOrDefault(key, defaultValue);
        data.preferences.put(key, nextValue);
        this.m_77762_();
        return nextValue;
    }

    // ───────────────────────── Watch Matching ─────────────────────────

    /** Returns all players watching {@code itemId} where {@code price ≤ their max}. */
    public Map<UUID, Integer> getWatchers(String itemId, int price) {
        Map<UUID, Integer> watchers = new LinkedHashMap<>();
        Map<UUID, Integer> indexedWatchers = watchersByItem.get(itemId);

        // A null or empty index entry both mean nobody watches the item; removeWatchIndex normally
        // drops empty maps, so null is the usual case.
        if (indexedWatchers == null || indexedWatchers.isEmpty()) {
            return watchers;
        }

        for (Map.Entry<UUID, Integer> entry : indexedWatchers.entrySet()) {
            Integer maxPrice = entry.getValue();
            // The bound is inclusive. With watchers A at 100 and B at 50, price 60 returns only A
            // and price 50 returns both. Each value in the result is the watcher's max, not the
            // price.
            if (maxPrice != null && price <= maxPrice) {
                watchers.put(entry.getKey(), maxPrice);
            }
        }

        return watchers;
    }

    // ───────────────────────── Money ─────────────────────────

    public void addMoney(ServerPlayer player, long amount) {
        // Adds the amount without any check, marks dirty, then sends the new stored balance only
        // to this player's client so their display matches.
        dataFor(player.m_20148_()).money += amount;
        this.m_77762_();
        ModConstants.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncMoneyPacket(dataFor(player.m_20148_()).money));
    }

    public boolean removeMoney(ServerPlayer player, long amount) {
        PlayerUtilityData data = dataFor(player.m_20148_());
        // With too little money it returns false, and there is no change, dirty mark or packet.
        // Example: a balance of 30 fails for 50; for 30 it succeeds and leaves 0.
        if (data.money < amount) return false;
        data.money -= amount;
        this.m_77762_();
        ModConstants.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncMoneyPacket(data.money));
        return true;
    }

    public long getMoney(UUID playerId) {
        // An unknown id gets an empty record created and reads 0.
        return dataFor(playerId).money;
    }

    public void syncMoney(ServerPlayer player) {
        // Sends the current balance to this player's client without changing it or marking dirty.
        ModConstants.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncMoneyPacket(dataFor(player.m_20148_()).money));
    }

    // ───────────────────────── Stats ─────────────────────────

    public void addStat(UUID playerId, String stat, long amount) {
        PlayerUtilityData data = dataFor(playerId);
        // merge adds to an existing total or starts the stat at amount; for example 5 then 3 gives
        // 8.
        data.stats.merge(stat, amount, Long::sum);
        this.m_77762_();
    }

    public long getStat(UUID playerId, String stat) {
        return dataFor(playerId).stats.getOrDefault(stat, 0L);
    }

    public Map<UUID, Long> getStatLeaderboard(String stat) {
        // The result is not sorted: it follows the players map's insertion order and leaves out
        // anyone whose value is zero, negative or missing. Callers that want a ranking must sort
        // it.
        Map<UUID, Long> leaderboard = new LinkedHashMap<>();

        for (Map.Entry<UUID, PlayerUtilityData> entry : players.entrySet()) {
            long value = entry.getValue().stats.getOrDefault(stat, 0L);
            if (value > 0) {
                leaderboard.put(entry.getKey(), value);
            }
        }

        return leaderboard;
    }

    // ───────────────────────── Mail ─────────────────────────

    public void addMail(UUID playerId, String senderName, String message, long sentAt) {
        // Mail is appended, so it is kept in the order added whatever sentAt holds.
        dataFor(playerId).mail.add(new MailEntry(senderName, message, sentAt));
        this.m_77762_();
    }

    public List<MailEntry> getMail(UUID playerId) {
        // The copy keeps order but cannot be modified.
        return List.copyOf(dataFor(playerId).mail);
    }

    public int clearMail(UUID playerId) {
        PlayerUtilityData data = dataFor(playerId);
        int count = data.mail.size();
        // Marked dirty only when something is removed; the return is the number cleared, 0 for an
        // empty box.
        if (count > 0) {
            data.mail.clear();
            this.m_77762_();
        }
        return count;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag playerTags = new ListTag();

        for (Map.Entry<UUID, PlayerUtilityData> entry : players.entrySet()) {
            CompoundTag playerTag = entry.getValue().save();
            // Adding the PlayerId into each record's tag is what lets load key the records again.
            playerTag.m_128362_("PlayerId", entry.getKey());
            playerTags.add(playerTag);
        }

        tag.m_128365_("Players", playerTags);
        return tag;
    }

    private PlayerUtilityData dataFor(UUID playerId) {
        // Creates and keeps an empty record for an unseen id, so even read-only calls add the
        // player to players and to later saves. The record is not marked dirty here.
        return players.computeIfAbsent(playerId, ignored -> new PlayerUtilityData());
    }

    private void indexWatchEntries(UUID playerId, PlayerUtilityData data) {
        for (Map.Entry<String, Integer> entry : data.watchEntries.entrySet()) {
            watchersByItem.computeIfAbsent(entry.getKey(), ignored -> new LinkedHashMap<>())
                    .put(playerId, entry.getValue());
        }
    }

    private void removeWatchIndex(UUID playerId, String itemId) {
        Map<UUID, Integer> watchers = watchersByItem.get(itemId);
        // Nothing to undo if no one watches the item.
        if (watchers == null) return;

        watchers.remove(playerId);
        // Dropping empty inner maps keeps the index free of items nobody watches.
        if (watchers.isEmpty()) {
            watchersByItem.remove(itemId);
        }
    }

    /**
     * sentAt is stored and returned as given; nothing here interprets it.
     */
    public record MailEntry(String senderName, String message, long sentAt) {
        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("SenderName", senderName);
            tag.m_128359_("Message", message);
            tag.m_128356_("SentAt", sentAt);
            return tag;
        }

        private static MailEntry load(CompoundTag tag) {
            return new MailEntry(
                    tag.m_128461_("SenderName"),
                    tag.m_128461_("Message"),
                    tag.m_128454_("SentAt")
            );
        }
    }

    /**
     * All of one player's state. Its watchEntries map is what gets saved, and watchersByItem only
     * mirrors it.
     */
    private static class PlayerUtilityData {
        private long money = 0L;
        private final List<MailEntry> mail = new ArrayList<>();
        private final Set<String> favoriteItems = new LinkedHashSet<>();
        private final Map<String, Integer> watchEntries = new LinkedHashMap<>();
        private final Map<String, Long> stats = new LinkedHashMap<>();
        private final Map<String, Boolean> preferences = new LinkedHashMap<>();

        /**
         * Mail, watches, favourites and stats are written as lists of compounds, while preferences
         * use one compound keyed by preference name.
         */
        private CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.m_128356_("Money", money);

            ListTag mailTags = new ListTag();
            for (MailEntry entry : mail) {
                mailTags.add(entry.save());
            }
            tag.m_128365_("Mail", mailTags);

            ListTag watchTags = new ListTag();
            for (Map.Entry<String, Integer> entry : watchEntries.entrySet()) {
                CompoundTag watchTag = new CompoundTag();
                watchTag.m_128359_("ItemId", entry.getKey());
                watchTag.m_128405_("MaxPrice", entry.getValue());
                watchTags.add(watchTag);
            }
            tag.m_128365_("WatchEntries", watchTags);

            ListTag favoriteTags = new ListTag();
            for (String itemId : favoriteItems) {
                CompoundTag favoriteTag = new CompoundTag();
                favoriteTag.m_128359_("ItemId", itemId);
                favoriteTags.add(favoriteTag);
            }
            tag.m_128365_("FavoriteItems", favoriteTags);

            ListTag statTags = new ListTag();
            for (Map.Entry<String, Long> entry : stats.entrySet()) {
                CompoundTag statTag = new CompoundTag();
                statTag.m_128359_("Stat", entry.getKey());
                statTag.m_128356_("Value", entry.getValue());
                statTags.add(statTag);
            }
            tag.m_128365_("Stats", statTags);

            CompoundTag preferenceTags = new CompoundTag();
            for (Map.Entry<String, Boolean> entry : preferences.entrySet()) {
                // Preference names become tag keys directly, and load enumerates every key back.
                preferenceTags.m_128379_(entry.getKey(), entry.getValue());
            }
            tag.m_128365_("Preferences", preferenceTags);

            return tag;
        }

        /**
         * Mirrors save: sections absent from the tag read as empty and absent money as 0.
         */
        private static PlayerUtilityData load(CompoundTag tag) {
            PlayerUtilityData data = new PlayerUtilityData();
            data.money = tag.m_128454_("Money");

            ListTag mailTags = tag.m_128437_("Mail", 10);
            for (Tag entryTag : mailTags) {
                data.mail.add(MailEntry.load((CompoundTag) entryTag));
            }

            ListTag watchTags = tag.m_128437_("WatchEntries", 10);
            for (Tag entryTag : watchTags) {
                CompoundTag watchTag = (CompoundTag) entryTag;
                // A repeated ItemId keeps the later max price.
                data.watchEntries.put(
                        watchTag.m_128461_("ItemId"),
                        watchTag.m_128451_("MaxPrice")
                );
            }

            ListTag favoriteTags = tag.m_128437_("FavoriteItems", 10);
            for (Tag entryTag : favoriteTags) {
                CompoundTag favoriteTag = (CompoundTag) entryTag;
                data.favoriteItems.add(favoriteTag.m_128461_("ItemId"));
            }

            ListTag statTags = tag.m_128437_("Stats", 10);
            for (Tag entryTag : statTags) {
                CompoundTag statTag = (CompoundTag) entryTag;
                data.stats.put(statTag.m_128461_("Stat"), statTag.m_128454_("Value"));
            }

            CompoundTag preferenceTags = tag.m_128469_("Preferences");
            for (String key : preferenceTags.m_128431_()) {
                data.preferences.put(key, preferenceTags.m_128471_(key));
            }

            return data;
        }
    }
}
