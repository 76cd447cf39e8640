package com.evrotia.kineticcommerce.data;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The chunks KineticCompat switched on for Create contraptions in one level. Forced chunks outlast
 * a restart, so this set is saved with the level; otherwise the chunks it held would never be
 * switched off again.
 */
public class CreateForceLoadSavedData extends SavedData {

    public static final String DATA_NAME = "KineticCommerce_create_force_loads";

    /** Changed in place by KineticCompat, which marks the data dirty. */
    public final Set<ChunkPos> chunks = new HashSet<>();

    public static CreateForceLoadSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                CreateForceLoadSavedData::load,
                CreateForceLoadSavedData::new,
                DATA_NAME
        );
    }

    public static CreateForceLoadSavedData load(CompoundTag tag) {
        CreateForceLoadSavedData data = new CreateForceLoadSavedData();
        for (Tag entryTag : tag.m_128437_("Chunks", 10)) {
            CompoundTag chunkTag = (CompoundTag) entryTag;
            data.chunks.add(new ChunkPos(chunkTag.m_128451_("X"), chunkTag.m_128451_("Z")));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag chunksTag = new ListTag();
        for (ChunkPos chunk : chunks) {
            CompoundTag chunkTag = new CompoundTag();
            chunkTag.m_128405_("X", chunk.f_45578_);
            chunkTag.m_128405_("Z", chunk.f_45579_);
            chunksTag.add(chunkTag);
        }
        tag.m_128365_("Chunks", chunksTag);
        return tag;
    }
}
