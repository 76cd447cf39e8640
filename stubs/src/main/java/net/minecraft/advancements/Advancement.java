// Stand-in for Minecraft 1.20.1: Advancement.
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final Advancement parent;
    /**
     * Criteria are bare names here and the display two strings; Minecraft keeps a criterion map,
     * requirements and a DisplayInfo.
     */
    private final List<String> criteria;
    private final String title;
    private final String description;

    /** Made by the start from data/&lt;ns&gt;/advancements JSON: criteria names, display title and description (may be null). */
    public Advancement(ResourceLocation id, Advancement parent, List<String> criteria, String title, String description) {
        this.id = id;
        this.parent = parent;
        this.criteria = List.copyOf(criteria);
        this.title = title;
        this.description = description;
    }

    public ResourceLocation getId() { return id; }
    public Advancement getParent() { return parent; }
    public List<String> getCriteria() { return criteria; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }

    @Override
    public String toString() { return id.toString(); }
}
