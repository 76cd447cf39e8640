// Stand-in for Minecraft 1.20.1: ItemTags.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Members here are fixed ids; Minecraft fills tags from data packs.
 */
public final class ItemTags {
    private ItemTags() {}
    private static final ResourceKey<Registry<Item>> ITEM = ResourceKey.m_135788_(new ResourceLocation("minecraft", "item"));

    /** SAPLINGS. */
    public static final TagKey<Item> f_13180_ = TagKey.m_203882_(ITEM, new ResourceLocation("minecraft", "saplings")).add(
        "minecraft:oak_sapling", "minecraft:spruce_sapling", "minecraft:birch_sapling", "minecraft:jungle_sapling",
        "minecraft:acacia_sapling", "minecraft:dark_oak_sapling", "minecraft:cherry_sapling", "minecraft:azalea",
        "minecraft:flowering_azalea", "minecraft:mangrove_propagule");
}
