/*
 * Picks a random item from one item tag for trades. The list is built from the item registry on
 * the first call and reused after that, with a fixed fallback item when no item carries the tag.
 */
package com.evrotia.kineticcommerce.compat;

import java.util.List;

import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public final class SaplingTradeCache {
    /**
     * Null until the first call, then never rebuilt, so later tag changes are not seen.
     */
    private static List<Item> saplings;

    private SaplingTradeCache() {
    }

    public static Item randomSapling(RandomSource random) {
        List<Item> cachedSaplings = saplings;
        if (cachedSaplings == null) {
            cachedSaplings = ForgeRegistries.ITEMS.getValues().stream()
                    .filter(item -> item.m_7968_().m_204117_(ItemTags.f_13180_))
                    .toList();
            saplings = cachedSaplings;
        }
        // A uniform pick, e.g. with 12 tagged items the index runs from 0 to 11.
        return cachedSaplings.isEmpty() ? Items.f_42799_ : cachedSaplings.get(random.m_188503_(cachedSaplings.size()));
    }
}
