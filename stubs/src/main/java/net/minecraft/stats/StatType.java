// Stand-in for Minecraft 1.20.1: StatType.
package net.minecraft.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new ConcurrentHashMap<>();

    public StatType(String name) { this.name = name; }

    /** get: the (single) stat of this type for the value. */
    public Stat<T> m_12902_(T value) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v)); }

    public String getName() { return name; }
}
