// Stand-in for Minecraft 1.20.1: Enchantments.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    /** Silk Touch. */
    public static final Enchantment f_44985_ = new Enchantment(ResourceLocation.fromNamespaceAndPath("minecraft", "silk_touch"));
}
