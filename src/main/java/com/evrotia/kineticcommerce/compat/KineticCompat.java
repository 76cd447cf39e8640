/*
 * Keeps chunks around Create contraption and train entities force-loaded in each dimension, and
 * lets those chunks go when they are no longer wanted or when Create is not installed. Each
 * refresh builds the wanted set of chunks from the live entities, forces the new ones, unforces
 * the dropped ones and marks the saved data dirty. The managed set for each dimension is shared by
 * the refresh, the release path and the count query. The class also reports which optional mods
 * are installed.
 */
package com.evrotia.kineticcommerce.compat;

import com.evrotia.kineticcommerce.KineticCommerceConfig;
import com.evrotia.kineticcommerce.data.CreateForceLoadSavedData;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class KineticCompat {
    /**
     * Chunks that this class itself switched on, per dimension. Only these are ever switched off
     * here, so force loads set elsewhere are left alone. Each set is the one the level's
     * CreateForceLoadSavedData holds, so after a restart it still lists the chunks forced before.
     */
    private static final Map<ResourceKey<Level>, Set<ChunkPos>> CREATE_MANAGED_FORCE_LOADED_CHUNKS = new HashMap<>();

    private KineticCompat() {
    }

    public static void applyStartupCompat() {
        logOptionalIntegrations();
    }

    /**
     * Without Create, every chunk this class forced in the level is released instead of being
     * refreshed.
     */
    public static void refreshCreateContraptionForceLoads(ServerLevel level) {
        if (!isLoaded("create")) {
            releaseManagedCreateForceLoads(level);
            return;
        }

        int radius = KineticCommerceConfig.createContraptionForceLoadRadius();
        Set<ChunkPos> desiredChunks = new HashSet<>();
        for (Entity entity : level.m_8583_()) {
            if (!entity.m_6084_() || !isCreateContraptionEntity(entity)) {
                continue;
            }

            ChunkPos center = entity.m_146902_();
            // Adds a square of chunks centred on the entity's chunk, e.g. radius 1 gives 3 by 3,
            // nine chunks, and radius 0 gives only that chunk. Overlapping squares from nearby
            // entities merge in the set.
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    desiredChunks.add(new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz));
                }
            }
        }

        // The saved data is read only on the first call for a dimension, and later calls reuse the
        // cached set.
        Set<ChunkPos> managedChunks = CREATE_MANAGED_FORCE_LOADED_CHUNKS.computeIfAbsent(level.m_46472_(), ignored -> CreateForceLoadSavedData.get(level).chunks);
        for (ChunkPos chunk : desiredChunks) {
            // add returns false for a chunk already managed, so a chunk is forced once when it
            // first becomes wanted, not on every refresh.
            if (managedChunks.add(chunk)) {
                level.m_8602_(chunk.f_45578_, chunk.f_45579_, true);
            }
        }
        // Chunks that are no longer wanted are unforced and removed in one pass.
        managedChunks.removeIf(chunk -> {
            if (!desiredChunks.contains(chunk)) {
                level.m_8602_(chunk.f_45578_, chunk.f_45579_, false);
                return true;
            }
            return false;
        });
        // Marks the saved data dirty so the changed set is written on the next save.
        CreateForceLoadSavedData.get(level).m_77762_();
    }

    public static boolean isLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    /**
     * Gives 0 for a level that was never refreshed or whose chunks were released.
     */
    public static int managedCreateForceLoadCount(ServerLevel level) {
        return CREATE_MANAGED_FORCE_LOADED_CHUNKS.getOrDefault(level.m_46472_(), Set.of()).size();
    }

    public static String optionalStatusLine(String modId, String label) {
        return label + ": " + (isLoaded(modId) ? "installed" : "not installed");
    }

    private static void releaseManagedCreateForceLoads(ServerLevel level) {
        // The map entry is dropped and the set itself is cleared, so the saved data is left empty
        // and a later refresh starts again from nothing.
        Set<ChunkPos> managedChunks = CREATE_MANAGED_FORCE_LOADED_CHUNKS.remove(level.m_46472_());
        if (managedChunks == null) {
            return;
        }

        for (ChunkPos chunk : managedChunks) {
            level.m_8602_(chunk.f_45578_, chunk.f_45579_, false);
        }
        managedChunks.clear();
        CreateForceLoadSavedData.get(level).m_77762_();
    }

    /**
     * Matching is by registry id alone: the namespace must be create and the path must contain
     * contraption or train, e.g. a path of "my_train" matches.
     */
    private static boolean isCreateContraptionEntity(Entity entity) {
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (entityId == null || !"create".equals(entityId.m_135827_())) {
            return false;
        }

        String path = entityId.m_135815_();
        return path.contains("contraption") || path.contains("train");
    }

    /**
     * Prints to standard output and names only AE2 and EMI.
     */
    private static void logOptionalIntegrations() {
        System.out.println("[KineticCommerce] Optional integrations: "
                + optionalStatusLine("ae2", "AE2") + ", "
                + optionalStatusLine("emi", "EMI"));
    }
}
