// Stand-in for Minecraft 1.20.1: ServerStatsCounter (a player's statistics, in memory).
package net.minecraft.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> values = new ConcurrentHashMap<>();

    public ServerStatsCounter() {}

    /** getValue: 0 when never counted. */
    public int m_13015_(Stat<?> stat) { return values.getOrDefault(stat, 0); }

    public void setValue(Stat<?> stat, int value) { values.put(stat, value); }

    /** Adds to a statistic (capped at Integer.MAX_VALUE). */
    public void increment(Stat<?> stat, int amount) {
        values.merge(stat, amount, (a, b) -> (int) Math.min(Integer.MAX_VALUE, (long) a + b));
    }
}
