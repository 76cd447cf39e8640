/*
 * Stores one position per player UUID (dimension, x, y, z, yaw and pitch) in a level's data
 * storage, using the same tag layout as BackSavedData but its own DATA_NAME, so the two records
 * never share a file. get loads the existing data through load or creates an empty instance.
 * setPosition overwrites a player's entry and marks it dirty, and the save override then writes a
 * "Positions" list of BeforePosition tags, each carrying its PlayerId. The keys written by save
 * must match those read by fromTag.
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

public class BeforeSavedData extends SavedData {

    public static final String DATA_NAME = "KineticCommerce_before_positions";

    /**
     * LinkedHashMap keeps first-insertion order for saving; replacing a player's position does not
     * move their entry.
     */
    private final Map<UUID, BeforePosition> positions = new LinkedHashMap<>();

    public static BeforeSavedData get(ServerLevel level) {
        // Reads the storage of the given level, so a different dimension gives a separate instance
        // with its own entries.
        return level.m_8895_().m_164861_(
                BeforeSavedData::load,
                BeforeSavedData::new,
                DATA_NAME
        );
    }

    public static BeforeSavedData load(CompoundTag tag) {
        BeforeSavedData data = new BeforeSavedData();
        // Asking for compound entries gives an empty list if the key is missing or holds another
        // element type, so the cast in the loop holds.
        ListTag positionsTag = tag.m_128437_("Positions", 10);

        for (Tag entryTag : positionsTag) {
            CompoundTag positionTag = (CompoundTag) entryTag;
            UUID playerId = positionTag.m_128342_("PlayerId");
            // If two entries share a PlayerId, the later one wins.
            data.positions.put(playerId, BeforePosition.fromTag(positionTag));
        }

        return data;
    }

    public void setPosition(UUID playerId, BeforePosition position) {
        positions.put(playerId, position);
        // Marking dirty is what gets the new position written at the next save; skipping it would
        // lose the change on shutdown.
        this.m_77762_();
    }

    public Optional<BeforePosition> getPosition(UUID playerId) {
        // Empty Optional when this player has no stored position here.
        return Optional.ofNullable(positions.get(playerId));
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag positionsTag = new ListTag();

        for (Map.Entry<UUID, BeforePosition> entry : positions.entrySet()) {
            CompoundTag positionTag = entry.getValue().save();
            positionTag.m_128362_("PlayerId", entry.getKey());
            positionsTag.add(positionTag);
        }

        tag.m_128365_("Positions", positionsTag);
        return tag;
    }

    public record BeforePosition(
            ResourceKey<Level> dimension,
            double x,
            double y,
            double z,
            float yaw,
            float pitch
    ) {
        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            // Written as the dimension's id string and parsed back in fromTag with ':' between
            // namespace and path.
            tag.m_128359_("Dimension", dimension.m_135782_().toString());
            tag.m_128347_("X", x);
            tag.m_128347_("Y", y);
            tag.m_128347_("Z", z);
            tag.m_128350_("Yaw", yaw);
            tag.m_128350_("Pitch", pitch);
            return tag;
        }

        public static BeforePosition fromTag(CompoundTag tag) {
            // Turns the saved id back into a key within the dimension registry.
            ResourceKey<Level> dimension = ResourceKey.m_135785_(
                    Registries.f_256858_,
                    ResourceLocation.m_135822_(tag.m_128461_("Dimension"), ':')
            );

            return new BeforePosition(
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
