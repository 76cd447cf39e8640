/*
 * Keeps one saved position per player UUID (dimension, coordinates and facing) in a level's data
 * storage under DATA_NAME. get either loads the stored record through load or creates an empty
 * one. setPosition replaces a player's entry and marks the data dirty. The game then calls the
 * save override, which writes each BackPosition tag with its PlayerId into a "Positions" list that
 * load reads back. The keys written by save and read by fromTag must stay in step.
 */
package com.evrotia.kineticcommerce.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class BackSavedData extends SavedData {

    public static final String DATA_NAME = "KineticCommerce_back_positions";

    /**
     * Insertion-ordered, so entries are written in the order players were first stored; setting a
     * player again keeps their original slot.
     */
    private final Map<UUID, BackPosition> positions = new LinkedHashMap<>();

    public static BackSavedData get(ServerLevel level) {
        // Uses the storage of the level passed in, so each dimension keeps its own independent
        // map.
        return level.m_8895_().m_164861_(
                BackSavedData::load,
                BackSavedData::new,
                DATA_NAME
        );
    }

    public static BackSavedData load(CompoundTag tag) {
        BackSavedData data = new BackSavedData();
        // The typed lookup yields an empty list when "Positions" is absent or not a list of
        // compounds, which also keeps the cast below valid.
        ListTag positionsTag = tag.m_128437_("Positions", 10);

        for (Tag entryTag : positionsTag) {
            CompoundTag positionTag = (CompoundTag) entryTag;
            UUID playerId = positionTag.m_128342_("PlayerId");
            // A repeated PlayerId in the tag overwrites the earlier entry.
            data.positions.put(playerId, BackPosition.fromTag(positionTag));
        }

        return data;
    }

    public void setPosition(UUID playerId, BackPosition position) {
        positions.put(playerId, position);
        // Without the dirty mark the change would stay in memory and not be written at the next
        // save.
        this.m_77762_();
    }

    public Optional<BackPosition> getPosition(UUID playerId) {
        // Empty when no position has been stored for this player in this level's data.
        return Optional.ofNullable(positions.get(playerId));
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag positionsTag = new ListTag();

        for (Map.Entry<UUID, BackPosition> entry : positions.entrySet()) {
            CompoundTag positionTag = entry.getValue().save();
            positionTag.m_128362_("PlayerId", entry.getKey());
            positionsTag.add(positionTag);
        }

        tag.m_128365_("Positions", positionsTag);
        return tag;
    }

    public record BackPosition(
            ResourceKey<Level> dimension,
            double x,
            double y,
            double z,
            float yaw,
            float pitch
    ) {
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            // The dimension is stored as its registry id text, e.g. "minecraft:the_nether", which
            // fromTag parses back using ':' as the separator.
            tag.m_128359_("Dimension", dimension.m_135782_().toString());
            tag.m_128347_("X", x);
            tag.m_128347_("Y", y);
            tag.m_128347_("Z", z);
            tag.m_128350_("Yaw", yaw);
            tag.m_128350_("Pitch", pitch);
            return tag;
        }

        public static BackPosition fromTag(CompoundTag tag) {
            // Rebuilds the key in the dimension registry from the stored id text.
            ResourceKey<Level> dimension = ResourceKey.m_135785_(
                    Registries.f_256858_,
                    ResourceLocation.m_135822_(tag.m_128461_("Dimension"), ':')
            );

            return new BackPosition(
                    dimension,
                    tag.m_128459_("X"),
                    tag.m_128459_("Y"),
                    tag.m_128459_("Z"),
                    tag.m_128457_("Yaw"),
                    tag.m_128457_("Pitch")
            );
        }
    }
}
