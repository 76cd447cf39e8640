/*
 * Awards challenge advancements to server players and keeps the flags, counters and sequence
 * states that decide when each one is due, all inside the player's persistent data tag. Event
 * hooks (block break, right-click, item pickups, kills, food) and the periodic tick update that
 * state or scan the player's inventory and surroundings, then call awardChallenge. In this class,
 * awardChallenge is the only method that grants an advancement and writes the
 * "KineticCommerceChallengeAwarded_" flag. Counter keys are mostly built from
 * ModConstants.CHALLENGE_PREFIX plus a name, but some tracks write literal keys, so renames must
 * keep both forms in step.
 */
package com.evrotia.kineticcommerce.helper;

import com.evrotia.kineticcommerce.ModConstants;
import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.compat.TravelAndCombatCompat;
import com.evrotia.kineticcommerce.data.BackSavedData;
import com.evrotia.kineticcommerce.data.KineticPlayerData;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only static helpers and no fields, so every value kept between calls lives in each player's
 * persistent data tag and survives whatever that tag survives.
 */
public class ChallengeTracker {

    /**
     * Each hub path goes through awardChallenge, so hubs obey the same preference deferral and
     * skip silently when no matching advancement exists.
     */
    public static void awardChallengeHubs(ServerPlayer player) {
        for (String path : ModConstants.CHALLENGE_HUBS) {
            awardChallenge(player, path);
        }
    }

    /**
     * Awards a single challenge advancement by path in the "challenge" namespace, respecting preferences and
     * avoiding duplicates. Persists KineticCommerceChallengeAwarded_{path} in the player's persistent data.
     */
    public static void awardChallenge(ServerPlayer player, String path) {
        // hasAwardedChallenge and checkStellarCollection build this same key, so changing the
        // prefix here breaks their reads and orphans flags already saved.
        String key = "KineticCommerceChallengeAwarded_" + path;
        // Both the mod-sounds preference and the challenge-popup preference (true when unset) must
        // be on; if either is off, the call only records the flag below.
        boolean popupsAllowed = PlayerPreferenceHelper.modSoundsEnabled(player)
                && PlayerPreferenceHelper.getPlayerPreference(player, ModConstants.PREF_CHALLENGE_POPUPS, true);
        // A challenge only recorded while popups or sounds were off goes on below, so it is
        // granted once they are back on.
        if (player.getPersistentData().m_128471_(key) && !popupsAllowed) return;

        // An unknown path returns before any flag is written, so a misspelled challenge name never
        // marks itself as awarded.
        Advancement adv = player.f_8924_.m_129889_().m_136041_(
                ResourceLocation.fromNamespaceAndPath("challenge", path));
        if (adv == null) return;

        if (!popupsAllowed) {
            // The flag is set here without granting anything. The next award call made with both
            // preferences on grants it.
            player.getPersistentData().m_128379_(key, true);
            return;
        }

        // When the flag is set and popups are allowed, execution reaches this progress check,
        // which keeps a repeated call from granting twice and only re-writes the flag.
        AdvancementProgress progress = player.m_8960_().m_135996_(adv);
        if (progress.m_8193_()) {
            player.getPersistentData().m_128379_(key, true);
            return;
        }

        // Grants the criterion named "done", then writes the flag, so the flag is set on every
        // path through this method that passes the advancement lookup.
        player.m_8960_().m_135988_(adv, "done");
        player.getPersistentData().m_128379_(key, true);
    }

    /** Converts "in_orbit" to "In Orbit". */
    public static String labelFromChallengePath(String path) {
        // Example: "in_orbit" splits into "in" and "orbit", giving "In Orbit". Blank pieces from
        // doubled underscores are skipped, so "a__b" gives "A B". The rest of each piece keeps its
        // case. A path made only of underscores ends with nothing appended and returns
        // "Challenge".
        String[] parts = path.split("_");
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (part.isBlank()) continue;
            if (!out.isEmpty()) out.append(' ');
            out.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return out.isEmpty() ? "Challenge" : out.toString();
    }

    /**
     * Reads only the flag, so a challenge recorded while popups were off counts as awarded here
     * even though no advancement was granted yet.
     */
    public static boolean hasAwardedChallenge(ServerPlayer player, String path) {
        return player.getPersistentData().m_128471_("KineticCommerceChallengeAwarded_" + path);
    }

    /**
     * Returns true for an empty argument list. awardStatChallenges uses it to skip a whole tier
     * group once every tier is flagged.
     */
    public static boolean hasAwardedAll(ServerPlayer player, String... paths) {
        for (String path : paths) {
            if (!hasAwardedChallenge(player, path)) return false;
        }
        return true;
    }

    /**
     * A missing key reads as 0, so the first call stores and returns 1. Being an int, the stored
     * value wraps to negative past Integer.MAX_VALUE.
     */
    public static int incrementChallengeCounter(ServerPlayer player, String counter) {
        CompoundTag data = player.getPersistentData();
        String key = ModConstants.CHALLENGE_PREFIX + counter;
        int value = data.m_128451_(key) + 1;
        data.m_128405_(key, value);
        return value;
    }

    /**
     * Uses the same key prefix as the int counter, so an int and a long counter given the same
     * name write to one key.
     */
    public static long incrementChallengeLongCounter(ServerPlayer player, String counter) {
        CompoundTag data = player.getPersistentData();
        String key = ModConstants.CHALLENGE_PREFIX + counter;
        long value = data.m_128454_(key) + 1L;
        data.m_128356_(key, value);
        return value;
    }

    /** Increments counter and awards the named challenge when the count reaches the threshold. */
    public static void awardChallengeAt(ServerPlayer player, String counter, int threshold, String challenge) {
        // Example: with threshold 100 the hundredth call returns 100 and awards. Later calls keep
        // reaching awardChallenge, which stops a second grant through its progress check.
        int value = incrementChallengeCounter(player, counter);
        awardChallengeAtValue(player, value, threshold, challenge);
    }

    /** Awards the named challenge when a pre-computed value meets or exceeds the threshold. */
    public static void awardChallengeAtValue(ServerPlayer player, int value, int threshold, String challenge) {
        // Uses greater-or-equal, so a value that jumps past the threshold in one step still
        // awards.
        if (value >= threshold) {
            awardChallenge(player, challenge);
        }
    }

    /** Long overload for large counters such as sleeps. */
    public static void awardChallengeAtValue(ServerPlayer player, long value, long threshold, String challenge) {
        if (value >= threshold) {
            awardChallenge(player, challenge);
        }
    }

    /**
     * Tiers are tested independently, so a count of 150 grants both sleepy_head and
     * professional_napper in one call.
     */
    public static void awardSleepChallenges(ServerPlayer player, long completedSleeps) {
        awardChallengeAtValue(player, completedSleeps, 10L, "sleepy_head");
        awardChallengeAtValue(player, completedSleeps, 100L, "professional_napper");
        awardChallengeAtValue(player, completedSleeps, 10000L, "dream_grinder");
        awardChallengeAtValue(player, completedSleeps, 10000000L, "chronically_bedbound");
        awardChallengeAtValue(player, completedSleeps, 1000000000L, "eternal_sleeper");
    }

    public static void awardStatChallenges(ServerPlayer player) {
        // The stat is read only while at least one tier in the group is unflagged. Tiers deferred
        // by preferences are already flagged and so also cause the skip.
        if (!hasAwardedAll(player, ModConstants.JUMP_CHALLENGES)) {
            // Thresholds below compare the raw stat value in whatever unit the stat counts.
            int jumps = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12926_));
            awardChallengeAtValue(player, jumps, 10, "puny_bounce");
            awardChallengeAtValue(player, jumps, 100, "beginner_jumper");
            awardChallengeAtValue(player, jumps, 1000, "skilled_spring");
            awardChallengeAtValue(player, jumps, 10000, "why_are_you_doing_this");
            awardChallengeAtValue(player, jumps, 100000, "stop_hitting_spacebar");
            awardChallengeAtValue(player, jumps, 1000000, "are_you_okay");
        }
        if (!hasAwardedAll(player, ModConstants.WALK_CHALLENGES)) {
            int walked = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12994_));
            awardChallengeAtValue(player, walked, 100000, "first_steps_matter");
            awardChallengeAtValue(player, walked, 1000000, "getting_around");
            awardChallengeAtValue(player, walked, 10000000, "professional_hiker");
            awardChallengeAtValue(player, walked, 50000000, "unpaid_delivery_driver");
            awardChallengeAtValue(player, walked, 100000000, "bro_uses_no_horse");
            awardChallengeAtValue(player, walked, 1000000000, "at_this_point_teleport");
        }
        if (!hasAwardedAll(player, ModConstants.MOB_KILL_CHALLENGES)) {
            int mobKills = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12936_));
            awardChallengeAtValue(player, mobKills, 10, "first_strike_protocol");
            awardChallengeAtValue(player, mobKills, 100, "hunt_begins");
        }
        if (!hasAwardedAll(player, ModConstants.DAMAGE_TAKEN_CHALLENGES)) {
            int hurtCentihearts = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12931_));
            awardChallengeAtValue(player, hurtCentihearts, 1, "ouch");
            awardChallengeAtValue(player, hurtCentihearts, 100, "clumsy_explorer");
            awardChallengeAtValue(player, hurtCentihearts, 1000, "pain_tolerant");
            awardChallengeAtValue(player, hurtCentihearts, 10000, "certified_pin_cushion");
            awardChallengeAtValue(player, hurtCentihearts, 1000000, "why_are_you_still_alive");
        }
        if (!hasAwardedAll(player, ModConstants.DEATH_CHALLENGES)) {
            int deaths = player.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12935_));
            awardChallengeAtValue(player, deaths, 1, "first_mistake");
            awardChallengeAtValue(player, deaths, 10, "learning_experience");
            awardChallengeAtValue(player, deaths, 100, "cautious_repeater");
            awardChallengeAtValue(player, deaths, 1000, "local_ghost");
        }
        // Sleeps come from a literal key and are never incremented in this class. The long
        // overloads are needed because tiers reach 1000000000.
        long sleeps = player.getPersistentData().m_128454_("KineticCommerceChallengeCompletedSleeps");
        awardSleepChallenges(player, sleeps);
    }

    // =========================================================
    // Challenge tracking
    // =========================================================

    /** Runs the per-second challenge checks; slowChallengeScan also runs the heavier scans. */
    public static void trackChallengeTick(ServerPlayer player, boolean slowChallengeScan) {
        // Runs the inventory, armour and block-area scans only on slow calls. The checks after
        // this block run on every call.
        if (slowChallengeScan) {
            // A height at or above 320.0 awards; the coordinate is the same one deja_vu compares
            // against the stored y.
            if (player.m_20186_() >= 320.0D) {
                awardChallenge(player, "in_orbit");
            }
            if (player.m_6060_() && player.m_20094_() >= 1200) {
                awardChallenge(player, "aaaaaahhh");
            }
            // hasItemLike also returns true when either held item is gun-like, whatever fragment
            // is passed.
            if (hasItemLike(player, "gun")) {
                awardChallenge(player, "second_amendment");
            }
            TravelAndCombatCompat.trackSlowPlayerTick(player);
            if (hasFullGoldenArmor(player)) {
                awardChallenge(player, "wanna_be_wanna_be");
            }
            if (hasFullLeatherArmor(player)) {
                awardChallenge(player, "discount_armor_stand");
            }
            if (hasFullEchoArmor(player)) {
                awardChallenge(player, "echo_chamber");
            }
            // Both items must appear somewhere in the main inventory list or in either hand, not
            // necessarily the same slot.
            if (hasItem(player, Items.f_42447_) && hasItem(player, Items.f_42448_)) {
                awardChallenge(player, "legally_a_modpack_player");
            }
            checkDeathSpotReturn(player);
            checkNetherAirChallenge(player);
            checkMeteoriteDiscovery(player);
        }

        // These counters advance by one per call, so their thresholds count calls, not ticks.
        trackGravityChallenge(player);
        trackLevetationChallenge(player);
        // At or below 1.0F adds one to the counter. Any call above it resets the counter, so 300
        // consecutive low calls are needed.
        if (player.m_21223_() <= 1.0F) {
            awardChallengeAt(player, "LowHealthSeconds", 300, "death_wish");
        } else {
            // This reset writes a literal key, while the increment uses CHALLENGE_PREFIX plus
            // "LowHealthSeconds", so the reset clears that counter only while the prefix equals
            // "KineticCommerceChallenge".
            player.getPersistentData().m_128405_("KineticCommerceChallengeLowHealthSeconds", 0);
        }
    }

    /**
     * Counts consecutive calls with none of the grounded states true. The early return stops the
     * counter from updating once the challenge is flagged.
     */
    public static void trackLevetationChallenge(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (hasAwardedChallenge(player, "levetation")) return;

        // Any one of these six states counts as grounded and zeroes the streak, so only
        // uninterrupted airborne time counts.
        boolean grounded = player.m_20096_()
                || player.m_20072_()
                || player.m_6147_()
                || player.m_20159_()
                || player.m_7500_()
                || player.m_5833_();

        if (grounded) {
            data.m_128405_(ModConstants.OFF_GROUND_SECONDS_TAG, 0);
            return;
        }

        // Example: the sixtieth consecutive airborne call stores 60 and awards. One grounded call
        // in between restarts the count from 1.
        int seconds = data.m_128451_(ModConstants.OFF_GROUND_SECONDS_TAG) + 1;
        data.m_128405_(ModConstants.OFF_GROUND_SECONDS_TAG, seconds);
        if (seconds >= 60) {
            awardChallenge(player, "levetation");
        }
    }

    /**
     * Keeps the largest fall value seen since the last landing check, so the peak is still known
     * on the call that finds the player landed.
     */
    public static void trackGravityChallenge(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (player.f_19789_ > data.m_128457_(ModConstants.MAX_FALL_DISTANCE_TAG)) {
            data.m_128350_(ModConstants.MAX_FALL_DISTANCE_TAG, player.f_19789_);
        }

        float maxFallDistance = data.m_128457_(ModConstants.MAX_FALL_DISTANCE_TAG);
        // Returns without resetting while airborne or when the peak is 50.0 or less. The peak
        // therefore builds across calls during one fall, and short falls never reach the reset.
        if ((!player.m_20096_() && !player.m_20069_()) || maxFallDistance <= 50.0F) return;

        BlockPos feetPos = player.m_20183_();
        Block below = player.m_284548_().m_8055_(feetPos.m_7495_()).m_60734_();
        // A landing counts as safe when in water, on a specific block or any bed below the feet,
        // or when a specific block is at or below the feet.
        boolean safeLanding = player.m_20069_()
                || below == Blocks.f_50335_
                || below instanceof BedBlock
                || player.m_284548_().m_8055_(feetPos).m_60713_(Blocks.f_50033_)
                || player.m_284548_().m_8055_(feetPos.m_7495_()).m_60713_(Blocks.f_50033_);
        // The value must still be above zero at the moment of landing, so a fatal landing on a
        // safe block does not award.
        if (safeLanding && player.m_21223_() > 0.0F) {
            awardChallenge(player, "gravity_is_a_social_construct");
        }
        // Clears the peak after every checked landing, awarded or not, so the next fall is
        // measured from zero.
        data.m_128350_(ModConstants.MAX_FALL_DISTANCE_TAG, 0.0F);
    }

    public static void checkNetherAirChallenge(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // Leaving that dimension zeroes the counter, so time spent across visits never adds up.
        if (player.m_9236_().m_46472_() != Level.f_46429_) {
            data.m_128405_(ModConstants.NETHER_AIR_SECONDS_TAG, 0);
            return;
        }

        BlockPos below = player.m_20183_().m_7495_();
        // Standing on a block whose top face is sturdy resets the counter. Standing on a
        // non-sturdy top face still counts as air.
        boolean onTopSurface = player.m_20096_()
                && player.m_9236_().m_8055_(below).m_60783_(player.m_9236_(), below, Direction.UP);
        if (onTopSurface) {
            data.m_128405_(ModConstants.NETHER_AIR_SECONDS_TAG, 0);
            return;
        }

        // Adds 5 per call and runs only from the slow scan, so 120 consecutive slow scans off
        // sturdy ground reach 600 and award.
        int seconds = data.m_128451_(ModConstants.NETHER_AIR_SECONDS_TAG) + 5;
        data.m_128405_(ModConstants.NETHER_AIR_SECONDS_TAG, seconds);
        if (seconds >= 600) {
            awardChallenge(player, "the_floor_is_lava_literally");
        }
    }

    public static void checkDeathSpotReturn(ServerPlayer player) {
        // Looks up the player's stored position by UUID in saved data taken from a server level.
        // No stored position means nothing happens.
        BackSavedData.get(player.f_8924_.m_129783_()).getPosition(player.m_20148_()).ifPresent(lastPosition -> {
            if (!lastPosition.dimension().equals(player.m_284548_().m_46472_())) return;
            // Strict bounds: under 2.0 on x and z and under 3.0 on y. Example: 1.9 blocks off on x
            // passes, 2.0 does not.
            if (Math.abs(player.m_20185_() - lastPosition.x()) < 2.0D
                    && Math.abs(player.m_20186_() - lastPosition.y()) < 3.0D
                    && Math.abs(player.m_20189_() - lastPosition.z()) < 2.0D) {
                awardChallenge(player, "deja_vu");
            }
        });
    }

    /** Called when a player breaks a block. */
    public static void trackChallengeBlockBreak(ServerPlayer player, BlockPos pos, Block block) {
        if (block == Blocks.f_50145_) {
            awardChallenge(player, "the_cake_was_a_lie");
        }

        CompoundTag data = player.getPersistentData();
        // All three conditions are needed: a recorded placement, the same packed position, and a
        // break within 40 game ticks of the placement, inclusive.
        if (data.m_128441_("KineticCommerceChallengeLastPlacedPos")
                && data.m_128454_("KineticCommerceChallengeLastPlacedPos") == pos.m_121878_()
                && player.m_9236_().m_46467_() - data.m_128454_("KineticCommerceChallengeLastPlacedAt") <= 40L) {
            awardChallenge(player, "creative_regret");
        }

        // Any of four blocks counts toward one shared counter that awards at 100000.
        if (block == Blocks.f_50069_ || block == Blocks.f_50652_
                || block == Blocks.f_152550_ || block == Blocks.f_152551_) {
            awardChallengeAt(player, "StoneBroken", 100000, "hollow_earth");
        }

        long lastColumn = data.m_128454_("KineticCommerceChallengeLastMineColumn");
        // Packs x and z with y forced to 0, so every block in one vertical column produces the
        // same value.
        long column = BlockPos.m_121882_(pos.m_123341_(), 0, pos.m_123343_());
        // Example: in one column, breaking y 10, 9, 8 gives streaks 1, 2, 3. Changing column or
        // breaking upward restarts at 1, which counts the current block.
        if (lastColumn == column && pos.m_123342_() < data.m_128451_("KineticCommerceChallengeLastMineY")) {
            int streak = data.m_128451_("KineticCommerceChallengeMineDownStreak") + 1;
            data.m_128405_("KineticCommerceChallengeMineDownStreak", streak);
            if (streak >= 200) {
                awardChallenge(player, "to_the_core");
            }
        } else {
            data.m_128405_("KineticCommerceChallengeMineDownStreak", 1);
        }

        // The last position is written after the streak decision on every break, so the next
        // comparison always uses this block.
        data.m_128356_("KineticCommerceChallengeLastMineColumn", column);
        data.m_128405_("KineticCommerceChallengeLastMineY", pos.m_123342_());
    }

    /** Called when a player right-clicks a block in the world. */
    public static void trackChallengeRightClickBlock(ServerPlayer player, ServerLevel level, BlockPos pos) {
        // Counts each qualifying right-click, both in the shared stat and in the challenge
        // counter, whether or not a screen actually opens.
        if (isChestInteraction(level, pos)) {
            KineticPlayerData.get(player.f_8924_.m_129783_())
                    .addStat(player.m_20148_(), "containers_opened", 1L);
            awardChallengeAt(player, "ContainersOpened", 100, "where_did_i_put_it");
        }
    }

    public static void awardSameMobStreak(ServerPlayer player, LivingEntity killed) {
        ResourceLocation killedType = ForgeRegistries.ENTITY_TYPES.getKey(killed.m_6095_());
        // A type with no registry key returns before the streak is touched, so it neither extends
        // nor breaks a streak.
        if (killedType == null) return;
        CompoundTag data = player.getPersistentData();
        String key = killedType.toString();
        // Example: three kills of one type give 1, 2, 3. A kill of another type stores that type
        // and restarts at 1, so 1000 uninterrupted same-type kills award.
        int sameMobStreak = key.equals(data.m_128461_("KineticCommerceChallengeLastKilledMob"))
                ? data.m_128451_("KineticCommerceChallengeSameMobKills") + 1 : 1;
        data.m_128359_("KineticCommerceChallengeLastKilledMob", key);
        data.m_128405_("KineticCommerceChallengeSameMobKills", sameMobStreak);
        if (sameMobStreak >= 1000) {
            awardChallenge(player, "genocide");
        }
    }

    public static boolean isBehindTarget(ServerPlayer attacker, LivingEntity target) {
        // Both vectors have y zeroed and are normalized, so their dot product is the cosine of the
        // horizontal angle between them.
        Vec3 targetLook = target.m_20154_().m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        Vec3 targetToAttacker = attacker.m_20182_().m_82546_(target.m_20182_())
                .m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        // Near-zero vectors, such as a look straight up or down or an attacker at the same x and
        // z, return false instead of comparing undefined directions.
        if (targetLook.m_82556_() < 0.0001D || targetToAttacker.m_82556_() < 0.0001D) return false;
        // A cosine below -0.55 means more than about 123 degrees from the target's facing, i.e.
        // roughly behind it.
        return targetLook.m_82526_(targetToAttacker) < -0.55D;
    }

    public static boolean hasItemLike(ServerPlayer player, String fragment) {
        // Only the f_35974_ list is scanned, and a match is a registry path containing the
        // fragment anywhere, e.g. "gun" also matches longer names.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            if (key != null && key.m_135815_().contains(fragment)) return true;
        }
        return isGunLike(player.m_21205_()) || isGunLike(player.m_21206_());
    }

    public static boolean hasItem(ServerPlayer player, Item item) {
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_150930_(item)) return true;
        }
        // The hands are checked after the list scan.
        return player.m_21205_().m_150930_(item) || player.m_21206_().m_150930_(item);
    }

    public static boolean isGunLike(ItemStack stack) {
        return TravelAndCombatCompat.isGunLike(stack);
    }

    /**
     * Every one of four slots, indices 0 to 3, must hold its matching item. Matching is by item
     * only, so damaged or enchanted pieces count.
     */
    public static boolean hasFullGoldenArmor(ServerPlayer player) {
        return player.m_150109_().f_35975_.get(0).m_150930_(Items.f_42479_)
                && player.m_150109_().f_35975_.get(1).m_150930_(Items.f_42478_)
                && player.m_150109_().f_35975_.get(2).m_150930_(Items.f_42477_)
                && player.m_150109_().f_35975_.get(3).m_150930_(Items.f_42476_);
    }

    public static boolean hasFullLeatherArmor(ServerPlayer player) {
        return player.m_150109_().f_35975_.get(0).m_150930_(Items.f_42463_)
                && player.m_150109_().f_35975_.get(1).m_150930_(Items.f_42462_)
                && player.m_150109_().f_35975_.get(2).m_150930_(Items.f_42408_)
                && player.m_150109_().f_35975_.get(3).m_150930_(Items.f_42407_);
    }

    public static boolean hasFullEchoArmor(ServerPlayer player) {
        // Index 0 is matched to boots through index 3 to helmet, the same slot order the golden
        // and leather checks use.
        return isItemId(player.m_150109_().f_35975_.get(0), "create_deep_dark", "echo_armor_boots")
                && isItemId(player.m_150109_().f_35975_.get(1), "create_deep_dark", "echo_armor_leggings")
                && isItemId(player.m_150109_().f_35975_.get(2), "create_deep_dark", "echo_armor_chestplate")
                && isItemId(player.m_150109_().f_35975_.get(3), "create_deep_dark", "echo_armor_helmet");
    }

    /**
     * Needs an exact match on both namespace and path. An item with no registry key gives false.
     */
    public static boolean isItemId(ItemStack stack, String namespace, String path) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null && namespace.equals(key.m_135827_()) && path.equals(key.m_135815_());
    }

    public static void trackCrushingWheelRecyclingPickup(ServerPlayer player, ItemStack stack) {
        if (hasAwardedChallenge(player, "crushed_it")) return;
        // The block scan runs on every pickup until the challenge is flagged, before the item type
        // is checked.
        if (!isNearCreateCrushingWheel(player)) return;
        CompoundTag data = player.getPersistentData();
        long gameTime = player.m_9236_().m_46467_();
        if (isItemId(stack, "create", "crushing_wheel")) {
            data.m_128356_(ModConstants.CRUSHED_WHEEL_OUTPUT_TICK_TAG, gameTime);
        } else if (isItemId(stack, "create", "andesite_alloy")) {
            data.m_128356_(ModConstants.CRUSHED_ALLOY_OUTPUT_TICK_TAG, gameTime);
        } else {
            // Items other than the two tracked ones leave both stored times untouched.
            return;
        }
        long wheel = data.m_128454_(ModConstants.CRUSHED_WHEEL_OUTPUT_TICK_TAG);
        long alloy = data.m_128454_(ModConstants.CRUSHED_ALLOY_OUTPUT_TICK_TAG);
        // Example: wheel picked up at 1000 and alloy at 1150, checked at 1150: gaps of 150, 150
        // and 0 all fit within 200, so it awards. A missing time reads as 0, so one pickup alone
        // fails once the game time passes 200.
        if (Math.abs(wheel - alloy) <= 200L && gameTime - wheel <= 200L && gameTime - alloy <= 200L) {
            awardChallenge(player, "crushed_it");
        }
    }

    public static boolean isNearCreateCrushingWheel(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlockPos origin = player.m_20183_();
        // Scans from -4 to +4 on each axis inclusive, 9 by 9 by 9 = 729 positions, and stops at
        // the first match.
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-4, -4, -4), origin.m_7918_(4, 4, 4))) {
            ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_());
            if (blockId != null && "create".equals(blockId.m_135827_()) && "crushing_wheel".equals(blockId.m_135815_())) {
                return true;
            }
        }
        return false;
    }

    public static void trackWashedCrushedFlintPickup(ServerPlayer player, ItemStack stack) {
        if (hasAwardedChallenge(player, "coal_laundry")) return;
        // The item check comes first, so the area scan runs only for that one item.
        if (!isItemId(stack, "create_henery", "coal_piece")) return;
        if (isNearCreateFanOrWater(player)) {
            awardChallenge(player, "coal_laundry");
        }
    }

    public static boolean isNearCreateFanOrWater(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BlockPos origin = player.m_20183_();
        // Scans 11 by 7 by 11 = 847 positions. A match is any block in the create namespace whose
        // path contains "fan", or any position whose fluid is in the tag.
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-5, -3, -5), origin.m_7918_(5, 3, 5))) {
            ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_());
            if (blockId != null && "create".equals(blockId.m_135827_()) && blockId.m_135815_().contains("fan")) {
                return true;
            }
            if (level.m_6425_(pos).m_205070_(FluidTags.f_13131_)) {
                return true;
            }
        }
        return false;
    }

    public static void checkStellarCollection(ServerPlayer player) {
        // Built with the same pattern awardChallenge uses, so the early return skips the four
        // inventory searches once the flag exists.
        final String KEY = "KineticCommerceChallengeAwarded_stellar_collection";
        if (player.getPersistentData().m_128471_(KEY)) return;
        Inventory inv = player.m_150109_();
        // All four registered items are required. Each contains check is made against that item's
        // default stack.
        boolean hasBH = inv.m_36063_(ModRegistration.BLACK_HOLE_ITEM.get().m_7968_());
        boolean hasDS = inv.m_36063_(ModRegistration.DYING_STAR_ITEM.get().m_7968_());
        boolean hasSN = inv.m_36063_(ModRegistration.SUPERNOVA_ITEM.get().m_7968_());
        boolean hasWH = inv.m_36063_(ModRegistration.WHITE_HOLE_ITEM.get().m_7968_());
        if (hasBH && hasDS && hasSN && hasWH) {
            awardChallenge(player, "stellar_collection");
        }
    }

    public static void trackDietaryDisregard(ServerPlayer player, ItemStack stack) {
        // A three-step sequence of three items eaten in order. Step 0 waits for the first, 1 for
        // the second, 2 for the third.
        int step = player.getPersistentData().m_128451_(ModConstants.DIET_SEQUENCE_TAG);
        if (step == 0 && stack.m_150930_(Items.f_42583_)) {
            player.getPersistentData().m_128405_(ModConstants.DIET_SEQUENCE_TAG, 1);
        } else if (step == 1 && stack.m_150930_(Items.f_42529_)) {
            player.getPersistentData().m_128405_(ModConstants.DIET_SEQUENCE_TAG, 2);
        } else if (step == 2 && stack.m_150930_(Items.f_42675_)) {
            // Resets to 0 before awarding, so the sequence can be completed again.
            player.getPersistentData().m_128405_(ModConstants.DIET_SEQUENCE_TAG, 0);
            awardChallenge(player, "dietary_disregard");
        } else {
            // A wrong item drops back to 0, except the first item, which restarts at step 1.
            // Example: first, first, second, third stores 1, 1, 2 and then awards.
            player.getPersistentData().m_128405_(ModConstants.DIET_SEQUENCE_TAG,
                    stack.m_150930_(Items.f_42583_) ? 1 : 0);
        }
    }

    /** Checks for AE2 Sky Stone block within a shallow radius of the player. */
    private static void checkMeteoriteDiscovery(ServerPlayer player) {
        if (hasAwardedChallenge(player, "the_dinosaurs_called")) return;
        BlockPos playerPos = player.m_20183_();
        ServerLevel level = player.m_284548_();
        // r = 2 scans -2 to +2 on each axis, 125 positions, returning after the first match.
        int r = 2;
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                for (int y = -r; y <= r; y++) {
                    var blockId = ForgeRegistries.BLOCKS.getKey(
                            level.m_8055_(playerPos.m_7918_(x, y, z)).m_60734_());
                    if (blockId != null && blockId.m_135827_().equals("ae2") &&
                            blockId.m_135815_().endsWith("sky_stone")) {
                        awardChallenge(player, "the_dinosaurs_called");
                        return;
                    }
                }
            }
        }
    }

    private static boolean isChestInteraction(ServerLevel level, BlockPos pos) {
        Block block = level.m_8055_(pos).m_60734_();
        // Any position whose block entity is a BaseContainerBlockEntity counts, so containers
        // other than chests and shulker boxes also qualify.
        return block instanceof ChestBlock
                || block instanceof ShulkerBoxBlock
                || level.m_7702_(pos) instanceof BaseContainerBlockEntity;
    }

}
