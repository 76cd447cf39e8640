// Stand-in for Minecraft 1.20.1: PlayerAdvancements.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

/** One player's progress on each advancement; completing one is reported as a line. */
public class PlayerAdvancements {
    private final ServerPlayer owner;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(ServerPlayer owner) {
        this.owner = owner;
    }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    /** award: grants one criterion; true when it was newly granted. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress p = m_135996_(advancement);
        boolean wasDone = p.m_8193_();
        boolean granted = p.grantProgress(criterion);
        if (granted && !wasDone && p.m_8193_()) {
            System.out.println("[advancement " + owner.m_6302_() + "] " + advancement.getId());
        }
        return granted;
    }

    public Map<Advancement, AdvancementProgress> getAll() { return progress; }
}
