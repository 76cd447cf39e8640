/*
 * Holds shared static data for the mod: coin exchange rates, NBT tag and preference key names, the
 * network channel, random-teleport limits, emerald boosts, challenge id lists, and the record
 * types for sign sessions and pending teleports. Most fields are immutable constants.
 * RECENT_SPAWNER_HARVEST, PENDING_RTPS and SIGN_SESSIONS are concurrent maps, and the reflection
 * cache and INSTANCE are plain mutable statics, all of them shared process-wide.
 */
package com.evrotia.kineticcommerce;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

public class ModConstants {
	/**
	 * Map.of builds an immutable map and throws at class load on a duplicate key or a null. Rates
	 * are per coin, so 3 netherite coins at 10 each total 30, and 2 iron coins total 4.
	 */
	public static final Map<ResourceLocation, Long> MONEY_EXCHANGE_RATES = Map.of(
			ResourceLocation.fromNamespaceAndPath("createdeco", "copper_coin"), 1L,
			ResourceLocation.fromNamespaceAndPath("createdeco", "iron_coin"), 2L,
			ResourceLocation.fromNamespaceAndPath("createdeco", "gold_coin"), 3L,
			ResourceLocation.fromNamespaceAndPath("createdeco", "zinc_coin"), 4L,
			ResourceLocation.fromNamespaceAndPath("createdeco", "brass_coin"), 5L,
			ResourceLocation.fromNamespaceAndPath("createdeco", "netherite_coin"), 10L
	);

	/**
	 * All the tag names below start with this prefix except LAST_DEATH_TIME_TAG, which does not.
	 */
	public static final String CHALLENGE_PREFIX = "KineticCommerceChallenge";
	public static final String SLEEP_SESSION_TAG = "KineticCommerceChallengeSleepSessionStartedAt";
	public static final String DIET_SEQUENCE_TAG = "KineticCommerceChallengeDietaryDisregardStep";
	public static final String NETHER_AIR_SECONDS_TAG = "KineticCommerceChallengeNetherAirSeconds";
	public static final String OFF_GROUND_SECONDS_TAG = "KineticCommerceChallengeOffGroundSeconds";
	public static final String CRUSHED_WHEEL_OUTPUT_TICK_TAG = "KineticCommerceChallengeCrushedWheelOutputTick";
	public static final String CRUSHED_ALLOY_OUTPUT_TICK_TAG = "KineticCommerceChallengeCrushedAlloyOutputTick";
	public static final String MAX_FALL_DISTANCE_TAG = "KineticCommerceChallengeMaxFallDistance";
	public static final String LAST_DEATH_TIME_TAG = "KineticLastDeathTime";
	/**
	 * These are preference key strings, separate from the NBT tag names above.
	 */
	public static final String PREF_MARKET_NOTIFICATIONS = "market_notifications";
	public static final String PREF_LIVE_MARKET_MESSAGES = "live_market_messages";
	public static final String PREF_MAIL_NOTIFICATIONS = "mail_notifications";
	public static final String PREF_WATCHLIST_NOTIFICATIONS = "watchlist_notifications";
	public static final String PREF_MOD_SOUNDS = "mod_sounds";
	public static final String PREF_MUSIC_TOASTS = "music_toasts";
	public static final String PREF_CHALLENGE_POPUPS = "challenge_popups";
	public static final String PREF_DEATH_SOUND = "death_sound";
	public static final String NETWORK_VERSION = "1";
	/**
	 * Each side offers NETWORK_VERSION and accepts the other side only when its version string
	 * equals it exactly. A peer built with a different NETWORK_VERSION is refused, so raise the
	 * value whenever a packet format changes.
	 */
	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			ResourceLocation.fromNamespaceAndPath(KineticCommerceMod.MOD_ID, "main"),
			() -> NETWORK_VERSION,
			NETWORK_VERSION::equals,
			NETWORK_VERSION::equals
	);

	public static final int RTP_SAFETY_SCAN_RADIUS = 16;
	/**
	 * With the configured 64 maximum attempts, 4 attempts per tick need at least 16 ticks.
	 */
	public static final int RTP_ATTEMPTS_PER_TICK = 4;
	/**
	 * 20 ticks times 90 gives 1800 ticks, which is 90 seconds at 20 ticks per second.
	 */
	public static final long RTP_TIMEOUT_TICKS = 20L * 90L;
	public static final int VILLAGER_TRADE_MAX_USES = 1_000_000;
	public static final String[] VILLAGER_NAMES = {
			"Cogsworth",
			"Brass Bob",
			"Sprocket",
			"Wrenchley",
			"Dingus",
			"Barter Barry",
			"Cranky Clerk",
			"Spur Steve"
	};

	/**
	 * Items from other mods are referred to only by id and resolved through the registry when
	 * needed, so this class loads even without those mods.
	 */
	public static final ResourceLocation ECHO_INGOT_ID = ResourceLocation.fromNamespaceAndPath("create_deep_dark", "echo_ingot");
	public static final ResourceLocation COAL_PIECE_ID = ResourceLocation.fromNamespaceAndPath("create_henery", "coal_piece");
	public static final Component MENU_TITLE = Component.m_237113_("Kinetic Commerce");
	public static final Tier ECHO_TOOL_TIER = new Tier() {
		public int m_6609_() {
			return 2181;
		}

		public float m_6624_() {
			return 27.0F;
		}

		public float m_6631_() {
			return 5.0F;
		}

		public int m_6604_() {
			return 5;
		}

		public int m_6601_() {
			return 15;
		}

		// The item is looked up on each call rather than cached. If the item is not registered,
		// the code falls back to the fixed Ingredient constant instead of wrapping a null.
		public Ingredient m_6282_() {
			Item echoIngot = ForgeRegistries.ITEMS.getValue(ModConstants.ECHO_INGOT_ID);
			return echoIngot == null ? Ingredient.f_43901_ : Ingredient.m_43929_(new ItemLike[]{echoIngot});
		}
	};
	/**
	 * The map is concurrent because it is a shared static.
	 */
	public static final Map<Long, Long> RECENT_SPAWNER_HARVEST = new ConcurrentHashMap<>();
	/**
	 * Keyed by player UUID, so each player has at most one pending teleport, and a put for the
	 * same player replaces the earlier entry.
	 */
	public static final Map<UUID, PendingRtp> PENDING_RTPS = new ConcurrentHashMap<>();
	/**
	 * Keyed by dimension and sign position, so a second session on the same sign replaces the
	 * first no matter which player owns it.
	 */
	public static final Map<SignSessionKey, TemporarySignSession> SIGN_SESSIONS = new ConcurrentHashMap<>();
	/**
	 * Keys are lowercase with no spaces. As an example, haste costs 8, lasts 12000 ticks (10
	 * minutes at 20 ticks per second) and uses amplifier 1, which is level II because amplifier 0
	 * is level I.
	 */
	public static final Map<String, EmeraldBoost> EMERALD_BOOSTS = Map.of(
			"haste",
			new EmeraldBoost("Haste", MobEffects.f_19598_, 8, 12000, 1),
			"speed",
			new EmeraldBoost("Speed", MobEffects.f_19596_, 8, 12000, 1),
			"nightvision",
			new EmeraldBoost("Night Vision", MobEffects.f_19611_, 6, 24000, 0),
			"luck",
			new EmeraldBoost("Luck", MobEffects.f_19621_, 10, 18000, 1),
			"slowfalling",
			new EmeraldBoost("Slow Falling", MobEffects.f_19591_, 10, 12000, 0),
			"fireresistance",
			new EmeraldBoost("Fire Resistance", MobEffects.f_19607_, 12, 12000, 0),
			"strength",
			new EmeraldBoost("Strength", MobEffects.f_19600_, 16, 6000, 0));
	/**
	 * The flag separates a lookup that was never tried from one that found nothing, since the
	 * Field would be null in both cases.
	 */
	public static Field merchantOfferMaxUsesField;
	public static boolean merchantOfferMaxUsesFieldResolved;
	/**
	 * This is assigned in the KineticCommerceMod constructor.
	 */
	public static KineticCommerceMod INSTANCE;

	/**
	 * The two-digit prefixes keep the hubs in this order when the ids are sorted as strings.
	 */
	public static final String[] CHALLENGE_HUBS = {
			"root",
			"01_movement",
			"02_food",
			"03_mining",
			"04_combat",
			"05_survival",
			"06_exploration",
			"07_sleeping",
			"08_modded_chaos",
			"09_gunplay",
			"10_build_tools",
			"11_meta"
	};

	public static final String[] JUMP_CHALLENGES = {
			"puny_bounce",
			"beginner_jumper",
			"skilled_spring",
			"why_are_you_doing_this",
			"stop_hitting_spacebar",
			"are_you_okay"
	};

	public static final String[] WALK_CHALLENGES = {
			"first_steps_matter",
			"getting_around",
			"professional_hiker",
			"unpaid_delivery_driver",
			"bro_uses_no_horse",
			"at_this_point_teleport"
	};

	public static final String[] MOB_KILL_CHALLENGES = {
			"first_strike_protocol",
			"hunt_begins"
	};

	public static final String[] DAMAGE_TAKEN_CHALLENGES = {
			"ouch",
			"clumsy_explorer",
			"pain_tolerant",
			"certified_pin_cushion",
			"why_are_you_still_alive"
	};

	public static final String[] DEATH_CHALLENGES = {
			"first_mistake",
			"learning_experience",
			"cautious_repeater",
			"local_ghost"
	};

	/**
	 * Some ids here also appear in the list arrays above, such as local_ghost,
	 * why_are_you_still_alive, are_you_okay and stop_hitting_spacebar.
	 */
	public static final String[] PROFILE_CHALLENGES = {
			"capitalism_ho",
			"is_this_financial_advice",
			"inside_trading",
			"gravity_is_a_social_construct",
			"the_floor_is_lava_literally",
			"dietary_disregard",
			"textorcist",
			"lazy",
			"satisfied_yet",
			"genocide",
			"local_ghost",
			"why_are_you_still_alive",
			"are_you_okay",
			"stop_hitting_spacebar",
			"this_was_not_the_plan",
			"creative_regret",
			"table_in_a_table",
			"wanna_be_wanna_be",
			"head_injuries",
			"sleepy_head",
			"professional_napper",
			"dream_grinder",
			"chronically_bedbound",
			"eternal_sleeper",
			"it_is_not_lag",
			"teleportation_snack",
			"financial_ruin_speedrun",
			"humidity_denied",
			"discount_armor_stand",
			"legally_a_modpack_player",
			"echo_chamber",
			"echo_fencer",
			"paper_hands",
			"bubble",
			"diamond_hands",
			"the_dinosaurs_called",
			"next_generation"
	};

	public static enum SignSessionType {
		AUCTION_SEARCH,
		AUTO_SELLER_PRICE,
		STOCK_ACCESS_ADD;
	}

	/**
	 * Record equality compares the dimension and the position, which lets this type serve as a map
	 * key for one sign.
	 */
	public static record SignSessionKey(ResourceKey<Level> dimension, BlockPos signPos) {
	}

	/**
	 * Stores the dimension and sign position again, alongside its key, together with the target
	 * position and an absolute expiry value.
	 */
	public static record TemporarySignSession(UUID playerId, ResourceKey<Level> dimension, BlockPos signPos, BlockPos targetPos, SignSessionType type, long expiresAt) {
	}

	/**
	 * Every field is fixed at construction except attemptsDone, which starts at 0 and is the only
	 * field that changes.
	 */
	public static final class PendingRtp {
		public final UUID playerId;
		public final ResourceKey<Level> dimension;
		public final BlockPos origin;
		public final int minRadius;
		public final int radius;
		public final int maxAttempts;
		public final long startedAt;
		public int attemptsDone;

		public PendingRtp(UUID playerId, ResourceKey<Level> dimension, BlockPos origin, int minRadius, int radius, int maxAttempts, long startedAt) {
			this.playerId = playerId;
			this.dimension = dimension;
			this.origin = origin;
			this.minRadius = minRadius;
			this.radius = radius;
			this.maxAttempts = maxAttempts;
			this.startedAt = startedAt;
		}
	}

	/**
	 * Fields hold the display label, the effect, the emerald cost, the duration in ticks and the
	 * amplifier, in that order.
	 */
	public static record EmeraldBoost(String label, MobEffect effect, int cost, int durationTicks, int amplifier) {
	}
}
