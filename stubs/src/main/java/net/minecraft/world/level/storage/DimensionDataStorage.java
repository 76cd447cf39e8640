// Stand-in for Minecraft 1.20.1: DimensionDataStorage.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** A level's SavedData by name, kept in memory and written as <dataFolder>/<name>.dat when saved. */
public class DimensionDataStorage {
    private final File dataFolder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    public File getDataFile(String name) { return new File(dataFolder, name + ".dat"); }

    /** computeIfAbsent: the data held under name, else loaded from its file, else made new. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        SavedData held = cache.get(name);
        if (held != null) return (T) held;
        T data = read(loader, name);
        if (data == null) data = factory.get();
        cache.put(name, data);
        return data;
    }

    private <T extends SavedData> T read(Function<CompoundTag, T> loader, String name) {
        File file = getDataFile(name);
        if (!file.isFile()) return null;
        try {
            CompoundTag root = NbtIo.readCompressed(file);
            // No data-fixer upgrade of older files, unlike Minecraft.
            return loader.apply(root.m_128469_("data"));
        } catch (IOException e) {
            System.err.println("Could not load saved data " + name + ": " + e);
            return null;
        }
    }

    /** save: writes every dirty data to its file. */
    public void save() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            SavedData data = e.getValue();
            if (!data.m_77764_()) continue;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            // Fixed here; Minecraft writes its current data version.
            root.m_128405_("DataVersion", 3465);
            try {
                NbtIo.writeCompressed(root, getDataFile(e.getKey()));
                // Stays dirty after a failed write; Minecraft clears dirty either way.
                data.m_77760_(false);
            } catch (IOException ex) {
                System.err.println("Could not save data " + e.getKey() + ": " + ex);
            }
        }
    }
}
