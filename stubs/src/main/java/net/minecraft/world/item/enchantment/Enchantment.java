// Stand-in for Minecraft 1.20.1: Enchantment.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

/**
 * Stores an id, which vanilla's Enchantment lacks.
 */
public class Enchantment {
    private final ResourceLocation id;

    public Enchantment(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
