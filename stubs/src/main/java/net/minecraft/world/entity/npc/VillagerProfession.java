// Stand-in for Minecraft 1.20.1: VillagerProfession.
package net.minecraft.world.entity.npc;

import java.util.LinkedHashMap;
import java.util.Map;

public class VillagerProfession {
    private static final Map<String, VillagerProfession> BY_NAME = new LinkedHashMap<>();

    public static final VillagerProfession NONE = new VillagerProfession("none");
    /** FARMER */
    public static final VillagerProfession f_35590_ = new VillagerProfession("farmer");

    private final String name;

    public VillagerProfession(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    public String name() { return name; }

    /** Host hook: profession by its name ("farmer"), null if unknown. */
    public static VillagerProfession byName(String name) { return BY_NAME.get(name); }

    /** Host hook: every profession made so far. */
    public static java.util.Collection<VillagerProfession> values() { return BY_NAME.values(); }

    @Override
    public String toString() { return name; }
}
