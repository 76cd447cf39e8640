// Stand-in for Minecraft 1.20.1: AbstractVillager.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class AbstractVillager extends LivingEntity {
    /**
     * Stays empty; Minecraft's getOffers builds trades when first called.
     */
    private final MerchantOffers offers = new MerchantOffers();

    public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    /** getOffers: the live list of trades. */
    public MerchantOffers m_6616_() { return offers; }
}
