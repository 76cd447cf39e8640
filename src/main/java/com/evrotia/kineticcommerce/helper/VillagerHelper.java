/*
 * Keeps villager trades usable and builds new trade listings. The per-villager pass walks each
 * offer, calls m_45372_ on offers with a positive m_45371_ or m_45380_ set, and raises any
 * max-uses cap below ModConstants.VILLAGER_TRADE_MAX_USES. The level-wide pass runs that
 * per-villager pass on every villager the level query returns. Listing factories build offers paid
 * in Items.f_42616_, and addOptionalFarmerTrade attaches one only when a registry lookup yields an
 * item. The max-uses write goes through a reflected field, and ModConstants caches the lookup
 * result, whether it succeeded or failed, for all later calls.
 */
package com.evrotia.kineticcommerce.helper;

import com.evrotia.kineticcommerce.ModConstants;
import com.evrotia.kineticcommerce.compat.SaplingTradeCache;

import java.lang.reflect.Field;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class VillagerHelper {
    public static void refreshVillagerOffers(Villager villager) {

        for (MerchantOffer offer : villager.m_6616_()) {
            if (offer.m_45371_() > 0 || offer.m_45380_()) {
                offer.m_45372_();
            }
            // The cap is only ever raised, so an offer whose max uses already meets or exceeds the
            // constant keeps its own value.
            if (offer.m_45373_() < ModConstants.VILLAGER_TRADE_MAX_USES) {
                setMerchantOfferMaxUses(offer, ModConstants.VILLAGER_TRADE_MAX_USES);
            }
        }
    }

    public static void refreshLoadedVillagerOffers(ServerLevel level) {
        // Only villagers that pass both the Villager type test and the m_6084_ predicate are
        // refreshed.
        for (Villager villager : level.m_143280_(EntityTypeTest.m_156916_(Villager.class), entity -> entity.m_6084_())) {
            refreshVillagerOffers(villager);
        }
    }

    /**
     * Each call of the returned listing ignores trader and random and builds a fresh offer: the
     * buyer gives emeraldCost of Items.f_42616_ and receives itemCount of item, with a 0.05 price
     * multiplier; e.g. (item, 4, 1, 12, 2) gives 4 item for 1 f_42616_, 12 uses, 2 xp.
     */
    public static VillagerTrades.ItemListing emeraldsForItems(Item item, int itemCount, int emeraldCost, int maxUses, int xp) {
        return (trader, random) -> new MerchantOffer(
            new ItemStack(Items.f_42616_, emeraldCost),
            new ItemStack(item, itemCount),
            maxUses,
            xp,
            0.05F);
    }

    public static VillagerTrades.ItemListing randomSaplingsForEmeralds(int itemCount, int emeraldCost, int maxUses, int xp) {
        return (trader, random) -> {
            // The sapling is drawn anew from the listing's random on each offer generation, so one
            // listing can yield different saplings for different villagers.
            Item sapling = SaplingTradeCache.randomSapling(random);
            return new MerchantOffer(
                new ItemStack(Items.f_42616_, emeraldCost),
                new ItemStack(sapling, itemCount),
                maxUses,
                xp,
                0.05F);
        };
    }

    public static void addOptionalFarmerTrade(
        VillagerTradesEvent event,
        int level,
        String namespace,
        String path,
        int itemCount,
        int emeraldCost,
        int maxUses,
        int xp
    ) {
        // The item is resolved by namespace and path when the method is called, not when the trade
        // is generated.
        Item item = ForgeRegistries.ITEMS.getValue(ResourceLocation.fromNamespaceAndPath(namespace, path));
        // A null lookup result adds no trade and raises no error.
        if (item != null) {
            event.getTrades().get(level).add(emeraldsForItems(item, itemCount, emeraldCost, maxUses, xp));
        }
    }

    public static boolean isChestInteraction(ServerLevel level, BlockPos pos) {
        Block block = level.m_8055_(pos).m_60734_();
        // Chest and shulker box blocks count directly; any other block counts only if its block
        // entity at pos is a BaseContainerBlockEntity.
        return block instanceof ChestBlock
            || block instanceof ShulkerBoxBlock
            || level.m_7702_(pos) instanceof BaseContainerBlockEntity;
    }

    private static void setMerchantOfferMaxUses(MerchantOffer offer, int maxUses) {
        Field field = getMerchantOfferMaxUsesField();
        // A null field means the lookup already failed, so the offer keeps its current cap.
        if (field == null) {
            return;
        }
        try {
            field.setInt(offer, maxUses);
        } catch (IllegalAccessException | RuntimeException ignored) {
            // A failed write clears the cache and marks it resolved, so every later call returns
            // early at the null check instead of retrying.
            ModConstants.merchantOfferMaxUsesField = null;
            ModConstants.merchantOfferMaxUsesFieldResolved = true;
        }
    }

    // Resolves the private maxUses field once and caches the result, including a failed lookup.
    private static Field getMerchantOfferMaxUsesField() {
        if (ModConstants.merchantOfferMaxUsesFieldResolved) {
            return ModConstants.merchantOfferMaxUsesField;
        }

        // Set before the lookup so a failure thrown inside it still counts as resolved and is
        // never retried.
        ModConstants.merchantOfferMaxUsesFieldResolved = true;

        try {
            Field field = MerchantOffer.class.getDeclaredField("maxUses");
            field.setAccessible(true);
            ModConstants.merchantOfferMaxUsesField = field;
        } catch (NoSuchFieldException | RuntimeException ignored) {
            ModConstants.merchantOfferMaxUsesField = null;
        }

        return ModConstants.merchantOfferMaxUsesField;
    }
}
