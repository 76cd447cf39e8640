package com.evrotia.kineticcommerce.compat;

import com.evrotia.kineticcommerce.data.KineticPlayerData;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class TravelAndCombatCompat {
    private static final String JETPACK_AIR_TICKS_TAG = "KineticCompatJetpackAirTicks";

    private TravelAndCombatCompat() {
    }

    /**
     * Called on the slow challenge scan, every 300 ticks, so each call adds 300 to the counter.
     * The counter is in ticks, and 1200 of them make one "jetpack_minutes", e.g. the 4th airborne
     * call in a row.
     */
    public static void trackSlowPlayerTick(ServerPlayer player) {
        KineticPlayerData data = KineticPlayerData.get(player.f_8924_.m_129783_());
        if (!player.m_20096_() && hasCreateJetpackLikeItem(player)) {
            int ticks = player.getPersistentData().m_128451_(JETPACK_AIR_TICKS_TAG) + 300;
            player.getPersistentData().m_128405_(JETPACK_AIR_TICKS_TAG, ticks);
            // Steps of 300 from 0 always land exactly on multiples of 1200, so this check cannot be
            // skipped over.
            if (ticks % 1200 == 0) {
                data.addStat(player.m_20148_(), "jetpack_minutes", 1L);
            }
        } else {
            // Landing or losing the item resets the counter, so a partial minute is lost.
            player.getPersistentData().m_128405_(JETPACK_AIR_TICKS_TAG, 0);
        }
    }

    /**
     * Any namespace counts, and the path is matched by substring, so "shotgun" or "rifle_scope"
     * also match.
     */
    public static boolean isGunLike(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) {
            return false;
        }
        String path = id.m_135815_();
        return path.contains("gun") || path.contains("rifle") || path.contains("pistol");
    }

    private static boolean hasCreateJetpackLikeItem(ServerPlayer player) {
        // The hand stacks are checked after f_35975_ as well.
        for (ItemStack stack : player.m_150109_().f_35975_) {
            if (isJetpackLike(stack)) {
                return true;
            }
        }
        return isJetpackLike(player.m_21205_()) || isJetpackLike(player.m_21206_());
    }

    private static boolean isJetpackLike(ItemStack stack) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) {
            return false;
        }
        String path = id.m_135815_();
        // Only the item path is tested, so any mod's item with "jetpack" in its path counts.
        return path.contains("jetpack");
    }
}
