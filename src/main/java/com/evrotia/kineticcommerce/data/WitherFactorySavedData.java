/*
 * Keeps per-owner wither factory counters in a concurrent map keyed by the owner UUID's string
 * form, and writes them to and reads them from a CompoundTag list named "Factories". get obtains
 * the shared instance from storage reached through the level, passing load for saved data and the
 * no-argument constructor for a new, empty instance. The records are immutable, so each increment
 * replaces the map entry with a copy that holds the new total and then calls m_77762_. An
 * increment for an owner with no entry does nothing, so getOrCreateFactory must run first for that
 * owner.
 */
package com.evrotia.kineticcommerce.data;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Persistent storage for wither factory progress.
 * Uses the SavedData system for NBT storage.
 */
public class WitherFactorySavedData extends SavedData {
    /**
     * The storage name this data lives under; changing it leaves progress already saved under the
     * old name unreachable.
     */
    public static final String DATA_NAME = "WitherFactoryData";

    /**
     * Keys are always ownerId.toString(), so every lookup and write must convert the UUID the same
     * way or it will miss the entry.
     */
    private final Map<String, WitherFactoryData> factoryDataMap = new ConcurrentHashMap<>();

    public static WitherFactorySavedData get(ServerLevel level) {
        DimensionDataStorage storage = level.m_7654_().m_129783_().m_8895_();
        return storage.m_164861_(WitherFactorySavedData::load, WitherFactorySavedData::new, DATA_NAME);
    }

    /**
     * Builds a new instance from a tag written by m_7176_, using the same field names for each
     * entry.
     */
    public static WitherFactorySavedData load(CompoundTag tag) {
        WitherFactorySavedData data = new WitherFactorySavedData();

        ListTag factoriesTag = tag.m_128437_("Factories", 10); // 10 = CompoundTag
        for (Tag entryTag : factoriesTag) {
            CompoundTag factoryTag = (CompoundTag) entryTag;
            WitherFactoryData factory = new WitherFactoryData(
                factoryTag.m_128342_("OwnerId"),
                factoryTag.m_128461_("OwnerName"),
                factoryTag.m_128342_("CoreId"),
                factoryTag.m_128451_("TotalKills"),
                factoryTag.m_128451_("TotalStarsGenerated"),
                factoryTag.m_128451_("TotalXpCollected")
            );
            // The entry goes under the stored MapKey, not a key rebuilt from OwnerId, so the key
            // written by m_7176_ is what later lookups must match.
            data.factoryDataMap.put(factoryTag.m_128461_("MapKey"), factory);
        }

        return data;
    }

    /**
     * On first use this creates zero counters and a random core id, and calls m_77762_ so they are
     * saved. ownerName is read only at creation, and later calls with a different name leave the
     * stored name as it was.
     */
    public WitherFactoryData getOrCreateFactory(UUID ownerId, String ownerName) {
        String key = ownerId.toString();
        // computeIfAbsent runs the lambda only for a missing key, so m_77762_ is called once per
        // new owner and an existing entry is returned unchanged.
        return factoryDataMap.computeIfAbsent(key, k -> {
            m_77762_();
            return new WitherFactoryData(ownerId, ownerName, UUID.randomUUID(), 0, 0, 0);
        });
    }

    /**
     * Returns null when the owner has no factory, so callers must check before reading fields.
     */
    public WitherFactoryData getFactory(UUID ownerId) {
        return factoryDataMap.get(ownerId.toString());
    }

    /**
     * m_77762_ is called even when the owner had no entry to remove.
     */
    public void removeFactory(UUID ownerId) {
        factoryDataMap.remove(ownerId.toString());
        m_77762_();
    }

    /**
     * Adds amount with no bounds check: totalKills 10 plus amount 3 gives a new record with 13 and
     * the other five fields copied, a negative amount lowers the total, and int overflow wraps.
     */
    public void incrementKills(UUID ownerId, int amount) {
        String key = ownerId.toString();
        WitherFactoryData existing = factoryDataMap.get(key);
        if (existing != null) {
            factoryDataMap.put(key, new WitherFactoryData(
                existing.ownerId(),
                existing.ownerName(),
                existing.coreId(),
                existing.totalKills() + amount,
                existing.totalStarsGenerated(),
                existing.totalXpCollected()
            ));
            m_77762_();
        }
    }

    /**
     * Follows the same replace-and-copy pattern as incrementKills, changing only
     * totalStarsGenerated.
     */
    public void incrementStars(UUID ownerId, int amount) {
        String key = ownerId.toString();
        WitherFactoryData existing = factoryDataMap.get(key);
        if (existing != null) {
            factoryDataMap.put(key, new WitherFactoryData(
                existing.ownerId(),
                existing.ownerName(),
                existing.coreId(),
                existing.totalKills(),
                existing.totalStarsGenerated() + amount,
                existing.totalXpCollected()
            ));
            m_77762_();
        }
    }

    /**
     * Follows the same replace-and-copy pattern as incrementKills, changing only totalXpCollected.
     */
    public void incrementXp(UUID ownerId, int amount) {
        String key = ownerId.toString();
        WitherFactoryData existing = factoryDataMap.get(key);
        if (existing != null) {
            factoryDataMap.put(key, new WitherFactoryData(
                existing.ownerId(),
                existing.ownerName(),
                existing.coreId(),
                existing.totalKills(),
                existing.totalStarsGenerated(),
                existing.totalXpCollected() + amount
            ));
            m_77762_();
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag factoriesTag = new ListTag();

        for (Map.Entry<String, WitherFactoryData> entry : factoryDataMap.entrySet()) {
            CompoundTag factoryTag = new CompoundTag();
            WitherFactoryData factory = entry.getValue();

            factoryTag.m_128359_("MapKey", entry.getKey());
            factoryTag.m_128362_("OwnerId", factory.ownerId());
            factoryTag.m_128359_("OwnerName", factory.ownerName());
            factoryTag.m_128362_("CoreId", factory.coreId());
            factoryTag.m_128405_("TotalKills", factory.totalKills());
            factoryTag.m_128405_("TotalStarsGenerated", factory.totalStarsGenerated());
            factoryTag.m_128405_("TotalXpCollected", factory.totalXpCollected());

            factoriesTag.add(factoryTag);
        }

        tag.m_128365_("Factories", factoriesTag);
        return tag;
    }

    /**
     * Immutable, so a field changes only when the map entry is replaced with a new record.
     */
    public record WitherFactoryData(
        UUID ownerId,
        String ownerName,
        UUID coreId,
        int totalKills,
        int totalStarsGenerated,
        int totalXpCollected
    ) {
    }
}
