// Stand-in for Minecraft 1.20.1: ServerAdvancementManager.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/** The advancements the server knows, by id (the start loads them from data). */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** getAdvancement: null when unknown. */
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }

    public void add(Advancement advancement) { advancements.put(advancement.getId(), advancement); }
}
