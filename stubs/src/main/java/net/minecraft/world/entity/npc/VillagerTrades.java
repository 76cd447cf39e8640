// Stand-in for Minecraft 1.20.1: VillagerTrades.
package net.minecraft.world.entity.npc;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

public class VillagerTrades {
    /** One trade a villager of some profession and level may offer; made fresh for each villager. */
    @FunctionalInterface
    public interface ItemListing {
        MerchantOffer m_213663_(Entity trader, RandomSource random);
    }
}
