// Stand-in for Minecraft 1.20.1: AdvancementProgress.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final List<String> criteria;
    private final Set<String> granted = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.criteria = advancement.getCriteria();
    }

    /** isDone: every criterion granted (an advancement without criteria is never done). */
    public boolean m_8193_() {
        return !criteria.isEmpty() && granted.containsAll(criteria);
    }

    /** Grants one criterion; false when it is unknown or already granted. */
    public boolean grantProgress(String criterion) {
        if (!criteria.contains(criterion)) return false;
        return granted.add(criterion);
    }

    public boolean revokeProgress(String criterion) { return granted.remove(criterion); }

    public Set<String> getGranted() { return granted; }
}
