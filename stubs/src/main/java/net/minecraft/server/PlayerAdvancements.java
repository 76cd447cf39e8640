// Stand-in for Minecraft 1.20.1: PlayerAdvancements.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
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

    /** Host part: each advancement's granted criteria by id, kept with the player's saved data. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        progress.forEach((advancement, p) -> {
            ListTag criteria = new ListTag();
            p.getGranted().forEach(criterion -> criteria.add(StringTag.m_129297_(criterion)));
            tag.m_128365_(advancement.getId().toString(), criteria);
        });
        return tag;
    }

    /** Host part: brings saved progress back without announcing it again. */
    public void load(CompoundTag tag) {
        for (String id : tag.m_128431_()) {
            Advancement advancement = owner.f_8924_.m_129889_().m_136041_(new ResourceLocation(id));
            if (advancement == null) continue;
            ListTag criteria = tag.m_128437_(id, 8);
            for (int i = 0; i < criteria.size(); i++) m_135996_(advancement).grantProgress(criteria.m_128778_(i));
        }
    }
}
