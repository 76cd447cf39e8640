// Stand-in for Minecraft 1.20.1: ServerScoreboard.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

/** Objectives (name -> criterion and display name), display slots and scores (objective -> holder -> value). */
public class ServerScoreboard {
    public record Objective(String name, String criterion, String displayName) {}

    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, String> displaySlots = new LinkedHashMap<>();
    private final Map<String, Map<String, Integer>> scores = new LinkedHashMap<>();

    /** Adds an objective; false when the name is taken. */
    public boolean addObjective(String name, String criterion, String displayName) {
        if (objectives.containsKey(name)) return false;
        objectives.put(name, new Objective(name, criterion, displayName));
        return true;
    }

    public Objective getObjective(String name) { return objectives.get(name); }
    public Map<String, Objective> getObjectives() { return objectives; }

    /** Shows an objective in a slot ("list", "sidebar", "belowName"); null clears it. */
    public void setDisplay(String slot, String objective) {
        if (objective == null) displaySlots.remove(slot); else displaySlots.put(slot, objective);
    }

    public String getDisplay(String slot) { return displaySlots.get(slot); }

    public int getScore(String objective, String holder) {
        return scores.getOrDefault(objective, Map.of()).getOrDefault(holder, 0);
    }

    public void setScore(String objective, String holder, int value) {
        scores.computeIfAbsent(objective, k -> new LinkedHashMap<>()).put(holder, value);
    }

    /** Adds one to the holder's score in every objective with this criterion (e.g. "deathCount"). */
    public void incrementCriterion(String criterion, String holder) {
        for (Objective o : objectives.values()) {
            if (o.criterion().equals(criterion)) setScore(o.name(), holder, getScore(o.name(), holder) + 1);
        }
    }
}
