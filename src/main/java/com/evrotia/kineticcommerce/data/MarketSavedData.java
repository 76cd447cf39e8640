/*
 * Keeps the server-wide market offer list, where each offer is an item stack and a long cost,
 * always in the overworld's data storage. A new instance starts with three default offers, while
 * load clears them and refills the list from the saved "Offers" tags. The save override writes the
 * list back in order. currentOffers is public and callers change it directly, but no method here
 * marks the data dirty, so the caller must do that for a change to be written.
 */
package com.evrotia.kineticcommerce.data;

import com.evrotia.kineticcommerce.menu.MarketMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.saveddata.SavedData;

public class MarketSavedData extends SavedData {

    public static final String DATA_NAME = "KineticCommerce_market";

    // ───────────────────────── Offer Record ─────────────────────────

    /** A single market offer: an item stack and a purchase cost. */
    public record MarketOffer(ItemStack item, long cost) implements MarketMenu.Offer {

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            // The stack goes through ItemStack's own save into a nested "Item" compound so its
            // count and extra data come back through load.
            tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
            tag.m_128356_("Cost", cost);
            return tag;
        }

        public static MarketOffer load(CompoundTag tag) {
            return new MarketOffer(
                    ItemStack.m_41712_(tag.m_128469_("Item")),
                    tag.m_128454_("Cost")
            );
        }
    }

    // ───────────────────────── State ─────────────────────────

    public final List<MarketOffer> currentOffers = new ArrayList<>();

    public MarketSavedData() {
        // These defaults apply only to brand-new data, because load clears them.
        currentOffers.add(new MarketOffer(new ItemStack(Items.f_42415_, 1), 100L));
        currentOffers.add(new MarketOffer(new ItemStack(Items.f_42416_, 8), 50L));
        currentOffers.add(new MarketOffer(new ItemStack(Items.f_42417_, 4), 75L));
    }

    // ───────────────────────── Factory ─────────────────────────

    // Market data is always stored in the overworld's data storage.
    public static MarketSavedData get(ServerLevel level) {
        // Any level passed in gets the same instance, whatever its dimension.
        return level.m_7654_().m_129783_()
                .m_8895_()
                .m_164861_(
                        MarketSavedData::load,
                        MarketSavedData::new,
                        DATA_NAME
                );
    }

    public static MarketSavedData load(CompoundTag tag) {
        MarketSavedData data = new MarketSavedData();
        // Clearing first means the saved list fully replaces the defaults; a saved empty list
        // leaves the market empty rather than restoring them.
        data.currentOffers.clear();
        ListTag offerTags = tag.m_128437_("Offers", 10);
        for (Tag entryTag : offerTags) {
            data.currentOffers.add(MarketOffer.load((CompoundTag) entryTag));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag offerTags = new ListTag();
        for (MarketOffer offer : currentOffers) {
            offerTags.add(offer.save());
        }
        tag.m_128365_("Offers", offerTags);
        return tag;
    }
}
