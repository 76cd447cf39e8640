// Stand-in for Forge 47: ModList.
package net.minecraftforge.fml;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Host hook: the start lists each mod present (the mod itself, minecraft, forge and the stood-in ones). */
    public void addLoaded(String modId) {
        loaded.add(modId);
    }
}
