/*
 * Game event hooks for the kineticcommerce mod, all static and registered on the Forge event bus
 * by the class annotation. Most handlers take the acting ServerPlayer, add to a named stat in
 * KineticPlayerData and pass the event to ChallengeTracker, MiscHelpers, VillagerHelper or
 * SecretEasterEggs. Before the server starts, it patches or creates two home-limit config files
 * with a limit of 3. The end-of-tick handler for each level runs the timed work: villager offer
 * refresh, market restocks, minutes played, echo tool effects, challenge scans and a capped
 * cleanup of dropped items. That cleanup reads trackedItems, a static set that fills as item
 * entities join and is pruned only during cleanup passes.
 */
package com.evrotia.kineticcommerce.handler;

import com.evrotia.kineticcommerce.KineticCommerceConfig;
import com.evrotia.kineticcommerce.ModConstants;
import com.evrotia.kineticcommerce.command.CommandHandler;
import com.evrotia.kineticcommerce.compat.KineticCompat;
import com.evrotia.kineticcommerce.data.BackSavedData;
import com.evrotia.kineticcommerce.data.KineticPlayerData;
import com.evrotia.kineticcommerce.data.MarketSavedData;
import com.evrotia.kineticcommerce.feature.SecretEasterEggs;
import com.evrotia.kineticcommerce.helper.ChallengeTracker;
import com.evrotia.kineticcommerce.helper.EchoPickaxeHelper;
import com.evrotia.kineticcommerce.helper.MiscHelpers;
import com.evrotia.kineticcommerce.helper.PlayerPreferenceHelper;
import com.evrotia.kineticcommerce.helper.VillagerHelper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "kineticcommerce")
public class EventHandler {
    /**
     * Counts from 900 up to the delete limit only raise the chat warning. Removal needs more than
     * DROPPED_ITEM_DELETE_LIMIT items and then trims back to DROPPED_ITEM_TARGET_AFTER_CLEANUP, so
     * 1050 items lose 150 and 900 remain.
     */
    private static final int DROPPED_ITEM_WARNING_LIMIT = 900;
    private static final int DROPPED_ITEM_DELETE_LIMIT = 1000;
    private static final int DROPPED_ITEM_TARGET_AFTER_CLEANUP = 900;
    /**
     * Both intervals are in game ticks. The cleanup check runs when gameTime is a multiple of 100,
     * and warnings come at least 600 ticks apart.
     */
    private static final long DROPPED_ITEM_CLEANUP_INTERVAL = 100L;
    private static final long DROPPED_ITEM_WARNING_INTERVAL = 600L;
    /**
     * Starting at minus the interval lets the first check pass: at gameTime 0, 0 - (-600) = 600,
     * which meets the 600 minimum. The field is shared by all levels, so a warning in one level
     * holds back warnings in every level for 600 ticks.
     */
    private static long lastDroppedItemWarningTick = -DROPPED_ITEM_WARNING_INTERVAL;
    /**
     * Filled by onEntityJoinLevel and read only by cleanupExcessDroppedItems, so an entry lasts
     * until a cleanup pass prunes it.
     */
    private static final Set<ItemEntity> trackedItems = ConcurrentHashMap.newKeySet();

    @SubscribeEvent
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // Each of the two files is patched to a limit of 3 if it exists, otherwise it is written
        // fresh with that value.
        java.nio.file.Path configDir = FMLPaths.CONFIGDIR.get();

        java.nio.file.Path essentialsConfig = configDir.resolve("ftbessentials.snbt");
        // The snbt file sits in the global config folder. The json file below is resolved from the
        // server through the serverconfig LevelResource, and its directory is created first so the
        // later write has a parent.
        if (java.nio.file.Files.exists(essentialsConfig)) setFtbHomeMaxSnbt(essentialsConfig, 3);
        else writeDefaultFtbEssentialsConfig(essentialsConfig);

        try {
            java.nio.file.Path serverConfigDir = event.getServer().m_129843_(new net.minecraft.world.level.storage.LevelResource("serverconfig"));
            java.nio.file.Files.createDirectories(serverConfigDir);
            java.nio.file.Path homesConfig = serverConfigDir.resolve("ftb-homes-server.json");
            if (java.nio.file.Files.exists(homesConfig)) setFtbHomeMaxJson(homesConfig, 3);
            else writeDefaultFtbHomesConfig(homesConfig);
        } catch (Exception e) {}
    }

    private static void setFtbHomeMaxSnbt(java.nio.file.Path configPath, int maxHomes) {
        try {
            String content = java.nio.file.Files.readString(configPath);
            // Matches "home:", an opening brace and any characters other than a closing brace up
            // to "max:", then swaps the digits after it. For example "home: { max: 5 }" becomes
            // "home: { max: 3 }". A closing brace before max stops the match, and that case leaves
            // the text unchanged.
            String updated = content.replaceAll("(home:\\s*\\{[^}]*?max:\\s*)\\d+", "$1" + maxHomes);
            // The file is written only when the text changed, so a file that already holds 3, or
            // has no matching home block, is left untouched.
            if (!updated.equals(content)) java.nio.file.Files.writeString(configPath, updated);
        } catch (java.io.IOException e) {}
    }

    private static void setFtbHomeMaxJson(java.nio.file.Path configPath, int maxHomes) {
        try {
            String content = java.nio.file.Files.readString(configPath);
            com.google.gson.JsonObject config = new com.google.gson.Gson().fromJson(content, com.google.gson.JsonObject.class);
            // Gson gives null for empty content, so an empty file is left as it is and is not
            // rewritten.
            if (config == null) return;
            // addProperty replaces any existing max_homes and keeps the other keys. The whole file
            // is then rewritten pretty-printed, even when the value was already 3.
            config.addProperty("max_homes", maxHomes);
            java.nio.file.Files.writeString(configPath, new com.google.gson.GsonBuilder().setPrettyPrinting().create().toJson(config));
        } catch (Exception e) {}
    }

    private static void writeDefaultFtbEssentialsConfig(java.nio.file.Path configPath) {
        try {
            java.nio.file.Files.createDirectories(configPath.getParent());
            // The default holds only teleportation.home.max, in the shape the regex in
            // setFtbHomeMaxSnbt matches, so a later start finds it and keeps 3.
            java.nio.file.Files.writeString(configPath, "{\n\tteleportation: {\n\t\thome: {\n\t\t\tmax: 3\n\t\t}\n\t}\n}\n");
        } catch (java.io.IOException e) {}
    }

    private static void writeDefaultFtbHomesConfig(java.nio.file.Path configPath) {
        try {
            java.nio.file.Files.createDirectories(configPath.getParent());
            // The default JSON object holds only max_homes.
            com.google.gson.JsonObject config = new com.google.gson.JsonObject();
            config.addProperty("max_homes", 3);
            java.nio.file.Files.writeString(configPath, new com.google.gson.GsonBuilder().setPrettyPrinting().create().toJson(config));
        } catch (java.io.IOException e) {}
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandHandler.registerPlayerCommands(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onCommand(CommandEvent event) {
        // The command text is trimmed, so the helpers get it without surrounding whitespace.
        String rawCommand = event.getParseResults().getReader().getString().trim();
        if (event.getParseResults().getContext().getSource().m_81373_() instanceof ServerPlayer player) {
            // The teleport save runs before the easter-egg check, so it happens even when
            // handleStonksCommand reports the command as handled.
            MiscHelpers.saveBeforeForTeleportCommand(player, rawCommand);
            if (SecretEasterEggs.handleStonksCommand(event, player, rawCommand)) return;
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // applyStartupCompat runs on every login as well as in onServerStarted.
            KineticCompat.applyStartupCompat();
            MiscHelpers.refreshPeacefulDisplay(player);
            // Music toasts default to true when the player has no stored preference. Both
            // preferences are passed to their sync calls on every login.
            PlayerPreferenceHelper.syncMusicToastPreference(player, PlayerPreferenceHelper.getPlayerPreference(player, ModConstants.PREF_MUSIC_TOASTS, true));
            PlayerPreferenceHelper.syncKineticSoundsPreference(player, PlayerPreferenceHelper.modSoundsEnabled(player));
            ChallengeTracker.awardChallengeHubs(player);
            MiscHelpers.sendUtilityNotifications(player);
            // Money is synced last, after the challenge hubs and utility notifications.
            KineticPlayerData.get(player.f_8924_.m_129783_()).syncMoney(player);
        }
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!event.getLevel().m_5776_()) {
            // Every item entity that joins is added to trackedItems. Cleanup counts this set and
            // does not scan the level.
            if (event.getEntity() instanceof ItemEntity item) trackedItems.add(item);
            else if (event.getEntity() instanceof Villager villager) {
                // Offers are also refreshed on interaction, after each trade, and every 20 ticks
                // for loaded villagers in onServerTick.
                VillagerHelper.refreshVillagerOffers(villager);

                // A name is given only when m_8077_ is false. It is picked from VILLAGER_NAMES
                // using the villager's own random source and shown in gold.
                if (!villager.m_8077_()) {
                    String name = ModConstants.VILLAGER_NAMES[villager.m_217043_().m_188503_(ModConstants.VILLAGER_NAMES.length)];
                    villager.m_6593_(Component.m_237113_(name).m_130940_(ChatFormatting.GOLD));
                    villager.m_20340_(false);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!event.getLevel().m_5776_() && event.getTarget() instanceof Villager villager) VillagerHelper.refreshVillagerOffers(villager);
    }

    @SubscribeEvent
    public static void onTradeWithVillager(TradeWithVillagerEvent event) {
        if (event.getAbstractVillager() instanceof Villager villager) VillagerHelper.refreshVillagerOffers(villager);
    }

    @SubscribeEvent
    public static void onVillagerTrades(VillagerTradesEvent event) {
        // Only one profession gets the extra trades; trade events for any other profession return
        // unchanged.
        if (event.getType() != VillagerProfession.f_35590_) return;

        // Keys 1 to 4 of getTrades pick the per-level trade lists. Levels 1 and 2 get fixed
        // trades, while levels 3 and 4 go through addOptionalFarmerTrade with create item ids.
        event.getTrades().get(1).add(VillagerHelper.emeraldsForItems(Items.f_42499_, 32, 2, 16, 2));
        event.getTrades().get(1).add(VillagerHelper.emeraldsForItems(Blocks.f_50715_.m_5456_(), 4, 3, 12, 2));
        event.getTrades().get(2).add(VillagerHelper.randomSaplingsForEmeralds(16, 2, 12, 5));
        VillagerHelper.addOptionalFarmerTrade(event, 3, "create", "wheat_flour", 24, 3, 12, 10);
        VillagerHelper.addOptionalFarmerTrade(event, 4, "create", "dough", 16, 4, 10, 15);
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        // The whole tossed stack size is added, so throwing 64 items adds 64 to items_dropped.
        if (event.getPlayer() instanceof ServerPlayer player)
            KineticPlayerData.get(player.f_8924_.m_129783_()).addStat(player.m_20148_(), "items_dropped", event.getEntity().m_32055_().m_41613_());
    }

    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ItemStack stack = event.getItem().m_32055_();
            // All three trackers run on every pickup. The first two get the picked stack;
            // checkStellarCollection gets only the player.
            ChallengeTracker.trackCrushingWheelRecyclingPickup(player, stack);
            ChallengeTracker.trackWashedCrushedFlintPickup(player, stack);
            ChallengeTracker.checkStellarCollection(player);
        }
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        // Startup compat runs here once more, and after it the deaths-list scoreboard is ensured.
        KineticCompat.applyStartupCompat();
        MiscHelpers.ensureDeathsListScoreboard(event.getServer().m_129893_());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) MiscHelpers.refreshPeacefulDisplay(player);
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Leaving this dimension awards next_generation and grants the done criterion of
        // minecraft:end/dragon_egg. The null check skips the grant when the advancement is not
        // loaded.
        if (event.getFrom() == Level.f_46430_) {
            ChallengeTracker.awardChallenge(player, "next_generation");
            net.minecraft.advancements.Advancement dragonEgg = player.f_8924_.m_129889_().m_136041_(ResourceLocation.fromNamespaceAndPath("minecraft", "end/dragon_egg"));
            if (dragonEgg != null) player.m_8960_().m_135988_(dragonEgg, "done");
        }

        // The peaceful display is refreshed after every dimension change, as it is on login and
        // respawn.
        MiscHelpers.refreshPeacefulDisplay(player);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        ServerLevel level = player.m_284548_();

        // A canceled break returns before the drop, the stat and the challenge check, so it counts
        // for nothing.
        if (event.isCanceled()) return;

        // The spawner harvest drop is handled before the blocks_broken stat and challenge
        // tracking.
        MiscHelpers.dropSpawnerHarvest(level, event.getPos(), event.getState(), player);
        KineticPlayerData.get(player.f_8924_.m_129783_()).addStat(player.m_20148_(), "blocks_broken", 1);
        ChallengeTracker.trackChallengeBlockBreak(player, event.getPos(), event.getState().m_60734_());
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // This handler and onBlockPlaced listen to the same EntityPlaceEvent, so each player
        // placement runs both.
        if (event.getEntity() instanceof ServerPlayer player)
            KineticPlayerData.get(player.f_8924_.m_129783_()).addStat(player.m_20148_(), "blocks_placed", 1);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel level = player.m_284548_();

        // The easter-egg handler runs first and may cancel the event. A canceled click skips
        // challenge tracking.
        SecretEasterEggs.onRightClickBlock(event, player, level);
        if (event.isCanceled()) return;

        ChallengeTracker.trackChallengeRightClickBlock(player, level, event.getPos());
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getEntity() instanceof ServerPlayer player && ChallengeTracker.isGunLike(event.getItemStack())) {
            // Each use of a gun-like item adds one to the GunShots challenge counter and one to
            // the GunShots stat.
            int shots = ChallengeTracker.incrementChallengeCounter(player, "GunShots");
            KineticPlayerData.get(player.f_8924_.m_129783_()).addStat(player.m_20148_(), "GunShots", 1);
            // Misses are the shots minus the hits stored under KineticCommerceChallengeGunHits.
            // For example, 1200 shots and 150 hits give 1050, which awards aim_labs_is_free. The
            // check runs again on every later shot.
            int hits = player.getPersistentData().m_128451_("KineticCommerceChallengeGunHits");
            if (shots - hits >= 1000) ChallengeTracker.awardChallenge(player, "aim_labs_is_free");
        }
    }

    @SubscribeEvent
    public static void onBonemeal(BonemealEvent event) {
        // Only server levels and one block type are handled; any other bonemeal event is left
        // alone.
        if (!(event.getLevel() instanceof ServerLevel level) || !event.getBlock().m_60713_(Blocks.f_50130_)) return;

        BlockPos topPos = event.getPos();
        while (level.m_8055_(topPos.m_7494_()).m_60713_(Blocks.f_50130_)) topPos = topPos.m_7494_();
        // If the spot above the top fails m_46859_, nothing is placed and the event result stays
        // as it was.
        if (!level.m_46859_(topPos.m_7494_())) return;

        level.m_46597_(topPos.m_7494_(), Blocks.f_50130_.m_49966_());
        // ALLOW is set only after one block is placed above the top, so each successful use grows
        // the column by exactly one.
        event.setResult(net.minecraftforge.eventbus.api.Event.Result.ALLOW);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity killed = event.getEntity();
        DamageSource source = event.getSource();

        // Only kills by a player count, and a player killing themselves is excluded.
        if (source.m_7639_() instanceof ServerPlayer killer && killed != killer) {
            // Only non-player victims add kill stats, so a player killing another player adds
            // nothing here.
            if (!(killed instanceof Player)) {
                KineticPlayerData.get(killer.f_8924_.m_129783_()).addStat(killer.m_20148_(), "mob_kills", 1);
                // melee_kills needs neither hand to hold a gun-like item, so a gun in the off hand
                // also rules it out.
                if (!ChallengeTracker.isGunLike(killer.m_21205_()) && !ChallengeTracker.isGunLike(killer.m_21206_()))
                    KineticPlayerData.get(killer.f_8924_.m_129783_()).addStat(killer.m_20148_(), "melee_kills", 1);
                ChallengeTracker.awardStatChallenges(killer);
                ChallengeTracker.awardSameMobStreak(killer, killed);
            }
        }

        if (killed instanceof ServerPlayer player) {
            KineticPlayerData.get(player.f_8924_.m_129783_()).addStat(player.m_20148_(), "deaths", 1);
            // Stores the same level time value that onServerTick reads as gameTime.
            player.getPersistentData().m_128356_(ModConstants.LAST_DEATH_TIME_TAG, player.m_9236_().m_46467_());
            ChallengeTracker.awardChallenge(player, "first_mistake");

            String msgId = source.m_19385_();
            // These are substring checks on the damage message id. Each check is separate, so one
            // id can trigger more than one award.
            if (msgId.contains("drown")) ChallengeTracker.awardChallenge(player, "thalassophobia");
            if (msgId.contains("explosion") || msgId.contains("creeper")) ChallengeTracker.awardChallenge(player, "look_out_a_creeper");

            // Saves the dimension, position and rotation at death for /back, then tells the player
            // in gray.
            BackSavedData.get(player.f_8924_.m_129783_()).setPosition(player.m_20148_(), new BackSavedData.BackPosition(player.m_284548_().m_46472_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_()));
            player.m_213846_(Component.m_237113_("Death spot saved. Use /back to return after respawning.").m_130940_(ChatFormatting.GRAY));

            // The sound plays for each online player whose death-sound preference is on (on by
            // default), the dead player included.
            for (ServerPlayer other : player.f_8924_.m_6846_().m_11314_()) {
                if (PlayerPreferenceHelper.getPlayerPreference(other, ModConstants.PREF_DEATH_SOUND, true)) {
                    other.m_6330_(SoundEvents.f_12563_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker && event.getEntity() != attacker) {
            // Damage is rounded up to a whole number, so 4.2 becomes 5 and 0.1 becomes 1.
            KineticPlayerData.get(attacker.f_8924_.m_129783_()).addStat(attacker.m_20148_(), "damage_dealt", (long) Math.ceil(event.getAmount()));
            if (ChallengeTracker.isBehindTarget(attacker, event.getEntity())) ChallengeTracker.awardChallenge(attacker, "backstab");
            // The victim keeps the attacker's UUID and the time of the hit in its persistent data.
            event.getEntity().getPersistentData().m_128362_("KineticCommerceChallengeLastAttacker", attacker.m_20148_());
            event.getEntity().getPersistentData().m_128356_("KineticCommerceChallengeLastAttackedAt", attacker.m_9236_().m_46467_());
            // A hit counts toward GunHits if either hand holds a gun-like item.
            if (ChallengeTracker.isGunLike(attacker.m_21205_()) || ChallengeTracker.isGunLike(attacker.m_21206_())) {
                ChallengeTracker.incrementChallengeCounter(attacker, "GunHits");
                KineticPlayerData.get(attacker.f_8924_.m_129783_()).addStat(attacker.m_20148_(), "GunHits", 1);
            }
        }
        if (event.getEntity() instanceof ServerPlayer target) {
            ChallengeTracker.awardChallenge(target, "ouch");
            // Arrow hits are decided by the direct entity's registry path, or an empty string when
            // there is none. Any path containing arrow or trident counts, and 10 such hits bring
            // porcupine.
            ResourceLocation directEntityId = event.getSource().m_7640_() == null ? null : ForgeRegistries.ENTITY_TYPES.getKey(event.getSource().m_7640_().m_6095_());
            String directId = directEntityId == null ? "" : directEntityId.m_135815_();
            if (directId.contains("arrow") || directId.contains("trident")) {
                ChallengeTracker.awardChallengeAt(target, "ArrowHitsTaken", 10, "porcupine");
                if (event.getSource().m_7639_() instanceof ServerPlayer shooter) ChallengeTracker.awardChallenge(shooter, "head_injuries");
            }
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.LevelTickEvent event) {
        // Runs once per server level per tick, in the END phase. gameTime belongs to the level, so
        // each schedule below runs separately in every dimension.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;

        long gameTime = level.m_46467_();
        // Entries whose stored tick is below the current gameTime are dropped, so an entry lasts
        // through the tick it names.
        ModConstants.RECENT_SPAWNER_HARVEST.entrySet().removeIf(e -> e.getValue() < gameTime);

        if (gameTime % 20L == 0L) VillagerHelper.refreshLoadedVillagerOffers(level);
        // The force-load refresh runs only when the config enables it, at the interval the config
        // sets.
        if (KineticCommerceConfig.createContraptionForceLoadHelperEnabled() && gameTime % KineticCommerceConfig.createContraptionForceLoadIntervalTicks() == 0L) KineticCompat.refreshCreateContraptionForceLoads(level);

        cleanupExcessDroppedItems(level, gameTime);

        MiscHelpers.processPendingRtps(level, gameTime);
        SecretEasterEggs.onServerTick(level, gameTime);

        // 300 is a multiple of 20, so every slow-scan tick also falls in the 20-tick player block
        // below, where this flag is read.
        boolean slowChallengeScan = gameTime % 300L == 0L;

        // At each multiple of 24000 ticks, a random boolean from the level gives about a
        // one-in-two chance of a restock. Each level that reaches the mark rolls on its own.
        if (gameTime % 24000L == 0L && level.f_46441_.m_188499_()) {
            Component msg = Component.m_237113_("The market has restocked!").m_130940_(ChatFormatting.LIGHT_PURPLE);
            for (ServerPlayer player : level.m_6907_()) player.m_213846_(msg);

            MarketSavedData data = MarketSavedData.get(level);
            // Offers are cleared before the item scan. If no item from the listed namespaces is
            // registered, the market is left empty.
            data.currentOffers.clear();
            java.util.List<String> createNamespaces = java.util.List.of("create", "createaddition", "create_enchantment_industry", "create_new_age", "create_deep_dark", "createdeco", "create_connected", "create_diesel_generators", "create_stuff_additions");
            java.util.List<Item> createItems = new java.util.ArrayList<>();
            // Every restock scans the whole item registry and keeps the items whose namespace is
            // in the list.
            for (Item item : ForgeRegistries.ITEMS.getValues()) {
                if (createNamespaces.contains(ForgeRegistries.ITEMS.getKey(item).m_135827_())) createItems.add(item);
            }

            java.util.Random random = new java.util.Random();
            // Three draws are made with replacement from a new unseeded Random, so the same item
            // can show up more than once.
            for (int i = 0; i < 3; i++) {
                if (createItems.isEmpty()) break;
                Item randomItem = createItems.get(random.nextInt(createItems.size()));
                String path = ForgeRegistries.ITEMS.getKey(randomItem).m_135815_();
                long price;
                int count = 1;

                // Items with echo in their path cost 10000 to 14999. Armor costs 5000 to 6999.
                if (path.contains("echo")) price = 10000 + random.nextInt(5000);
                else if (randomItem instanceof ArmorItem) price = 5000 + random.nextInt(2000);
                else {
                    int maxStack = randomItem.m_41459_();
                    // The offer holds the rolled count, and the price scales with it. Echo and
                    // armor offers hold a single item.
                    count = 1 + random.nextInt(Math.min(maxStack, 64));
                    // The price runs in a straight line from 50 at count 1 to 500 at count 64.
                    // Count 33 gives 50 + 32*450/63 = 278 after integer division. A stack limit of
                    // 16 caps the count at 16 and the price at 157; a limit of 1 gives count 1 and
                    // price 50.
                    price = 50 + ((long) (count - 1) * (500 - 50)) / 63;
                }
                data.currentOffers.add(new MarketSavedData.MarketOffer(new ItemStack(randomItem, count), price));
            }
            data.m_77762_();
        }

        if (gameTime % 1200L == 0L) {
            // 1200 ticks is one minute at the standard 20 ticks per second. Each player in this
            // level gets one minute at each mark.
            KineticPlayerData playerData = KineticPlayerData.get(level.m_7654_().m_129783_());
            for (ServerPlayer player : level.m_6907_()) playerData.addStat(player.m_20148_(), "minutes_played", 1);
        }

        if (gameTime % 20L == 0L) {
            for (ServerPlayer player : level.m_6907_()) {
                // Every 20 ticks each player in the level gets all five echo tool checks, in this
                // fixed order.
                EchoPickaxeHelper.applyEchoPickaxeEffects(player);
                EchoPickaxeHelper.applyEchoAxeEffects(player);
                EchoPickaxeHelper.applyEchoShovelEffects(player);
                EchoPickaxeHelper.applyEchoHoeEffects(player);
                EchoPickaxeHelper.applyEchoShieldEffects(player);
                if (slowChallengeScan) ChallengeTracker.awardStatChallenges(player);
                // trackChallengeTick runs every 20 ticks, and its flag is true on every 300th
                // tick.
                ChallengeTracker.trackChallengeTick(player, slowChallengeScan);
            }
        }
        // Every tick: onPlayerTick samples each player every 20 of the player's own ticks.
        for (ServerPlayer player : level.m_6907_()) SecretEasterEggs.onPlayerTick(player);
    }

    /**
     * Called for each level on each tick, but it returns unless gameTime is a multiple of 100.
     */
    private static void cleanupExcessDroppedItems(ServerLevel level, long gameTime) {
        if (gameTime % DROPPED_ITEM_CLEANUP_INTERVAL != 0L) return;

        // trackedItems is one static set shared by every level. The prune drops only removed
        // entities; the count below covers only the level being ticked.
        trackedItems.removeIf(droppedItem -> droppedItem.m_213877_());
        // Copies the entries whose m_9236_ is this level into a mutable list so they can be
        // sorted.
        java.util.List<ItemEntity> items = new java.util.ArrayList<>(trackedItems.stream().filter(droppedItem -> droppedItem.m_9236_() == level).toList());

        int itemEntities = items.size();
        // A warning needs at least 900 items and 600 ticks since the last warning. For example,
        // 950 items warn but remove nothing.
        if (itemEntities >= DROPPED_ITEM_WARNING_LIMIT && gameTime - lastDroppedItemWarningTick >= DROPPED_ITEM_WARNING_INTERVAL) {
            lastDroppedItemWarningTick = gameTime;
            Component warning = Component.m_237113_("Warning: " + itemEntities + " dropped item entities are loaded. Cleanup starts above " + DROPPED_ITEM_DELETE_LIMIT + ".").m_130940_(ChatFormatting.YELLOW);
            for (ServerPlayer player : level.m_6907_()) player.m_213846_(warning);
        }

        if (itemEntities <= DROPPED_ITEM_DELETE_LIMIT) return;

        // Sorted by m_32059_, highest first, so entities with the highest values are discarded
        // first.
        items.sort(java.util.Comparator.comparingInt(ItemEntity::m_32059_).reversed());

        int removed = 0;
        // toRemove brings the count down to 900; for example, 1001 items give 101. The list is
        // always longer than toRemove, so the loop always reaches it.
        int toRemove = itemEntities - DROPPED_ITEM_TARGET_AFTER_CLEANUP;
        for (ItemEntity item : items) {
            if (removed >= toRemove) break;
            // Discarded entities stay in trackedItems until a later pass prunes them.
            item.m_146870_();
            removed++;
        }

        // The report goes only to players in this level.
        Component cleanup = Component.m_237113_("Cleared " + removed + " dropped item entities to prevent item lag.").m_130940_(ChatFormatting.RED);
        for (ServerPlayer player : level.m_6907_()) player.m_213846_(cleanup);
    }

    @SubscribeEvent
    public static void onFoodFinished(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack stack = event.getItem();

        // Any finished stack with food properties for this player adds to food_eaten.
        if (stack.getFoodProperties(player) != null) KineticPlayerData.get(player.f_8924_.m_129783_()).addStat(player.m_20148_(), "food_eaten", 1);
        if (stack.m_150930_(Items.f_42406_)) {
            // Each bread eaten passes the new BreadEaten count to the five threshold checks, 1 to
            // 5. The third bread, for example, passes 3, which matches bakery_regular.
            int bread = ChallengeTracker.incrementChallengeCounter(player, "BreadEaten");
            ChallengeTracker.awardChallengeAtValue(player, bread, 1, "carb_curious");
            ChallengeTracker.awardChallengeAtValue(player, bread, 2, "bread_enjoyer");
            ChallengeTracker.awardChallengeAtValue(player, bread, 3, "bakery_regular");
            ChallengeTracker.awardChallengeAtValue(player, bread, 4, "carb_dependency");
            ChallengeTracker.awardChallengeAtValue(player, bread, 5, "you_are_wheat");
        }
        if (stack.m_150930_(Items.f_42572_)) ChallengeTracker.awardChallengeAt(player, "CookiesEaten", 320, "cookie_clicker");
        if (stack.m_150930_(Items.f_42730_)) ChallengeTracker.awardChallenge(player, "teleportation_snack");

        ChallengeTracker.trackDietaryDisregard(player, stack);
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // strange_fruit needs an edible item from any namespace other than minecraft.
        if (itemId != null && !"minecraft".equals(itemId.m_135827_()) && stack.getFoodProperties(player) != null) ChallengeTracker.awardChallenge(player, "strange_fruit");

        CompoundTag tag = player.getPersistentData();
        // The streak covers every finished item use, not only food, since this handler runs for
        // all of them.
        String lastFood = tag.m_128461_("KineticCommerceChallengeLastFood");
        String thisFood = itemId == null ? "" : itemId.toString();
        // The streak grows when the same item id is used again and resets to 1 otherwise, so A, A,
        // B gives 1, 2, 1. A missing id is stored as an empty string and matches another missing
        // id.
        int streak = thisFood.equals(lastFood) ? tag.m_128451_("KineticCommerceChallengeFoodStreak") + 1 : 1;
        tag.m_128359_("KineticCommerceChallengeLastFood", thisFood);
        tag.m_128405_("KineticCommerceChallengeFoodStreak", streak);
        // After 64 uses in a row, every further use of the same item calls the award again.
        if (streak >= 64) ChallengeTracker.awardChallenge(player, "unbalanced_diet");
    }

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The whole crafted stack size is added to items_crafted.
        KineticPlayerData.get(player.f_8924_.m_129783_()).addStat(player.m_20148_(), "items_crafted", event.getCrafting().m_41613_());

        if (event.getCrafting().m_150930_(Items.f_41960_) && event.getInventory().m_6643_() > 4) ChallengeTracker.awardChallenge(player, "table_in_a_table");
        if (event.getCrafting().m_150930_(Items.f_42392_)) ChallengeTracker.awardChallenge(player, "financial_ruin_speedrun");
    }

    @SubscribeEvent
    public static void onPlayerSleepInBed(PlayerSleepInBedEvent event) {
        // Stores the start time on entering a bed; a later entry replaces it.
        if (event.getEntity() instanceof ServerPlayer player)
            player.getPersistentData().m_128356_(ModConstants.SLEEP_SESSION_TAG, player.m_9236_().m_46467_());
    }

    @SubscribeEvent
    public static void onPlayerWakeUp(PlayerWakeUpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        CompoundTag tag = player.getPersistentData();
        // A wake with no stored start time returns without counting a sleep.
        if (!tag.m_128441_(ModConstants.SLEEP_SESSION_TAG)) return;

        long sleepStartedAt = tag.m_128454_(ModConstants.SLEEP_SESSION_TAG);
        // The tag is removed before the time check, so a sleep counts at most once. A wake whose
        // time is earlier than the start drops that sleep.
        tag.m_128473_(ModConstants.SLEEP_SESSION_TAG);
        if (player.m_9236_().m_46467_() < sleepStartedAt) return;

        // The long CompletedSleeps counter goes to awardSleepChallenges after each counted sleep.
        long sleeps = ChallengeTracker.incrementChallengeLongCounter(player, "CompletedSleeps");
        ChallengeTracker.awardSleepChallenges(player, sleeps);
    }

    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        CompoundTag tag = player.getPersistentData();
        // Keeps the last placed position, packed as a long, and the time it was placed.
        tag.m_128356_("KineticCommerceChallengeLastPlacedPos", event.getPos().m_121878_());
        tag.m_128356_("KineticCommerceChallengeLastPlacedAt", player.m_9236_().m_46467_());
        ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(event.getPlacedBlock().m_60734_());
        String id = blockId == null ? "" : blockId.toString();
        // Any block whose id contains cannon counts, in any namespace.
        if (id.contains("cannon")) ChallengeTracker.awardChallenge(player, "the_thunder_of_war");
        // humidity_denied counts only in the Level.f_46429_ dimension, and only for one block
        // type.
        if (player.m_9236_().m_46472_() == Level.f_46429_ && event.getPlacedBlock().m_60713_(Blocks.f_50056_)) ChallengeTracker.awardChallenge(player, "humidity_denied");
    }

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        // Every chat message adds to ChatMessages, which awards textorcist at 500.
        ChallengeTracker.awardChallengeAt(event.getPlayer(), "ChatMessages", 500, "textorcist");
        // The text is lowercased with ROOT, so "LAG" matches, and so does any word that contains
        // lag, such as "flag".
        if (event.getRawText().toLowerCase(java.util.Locale.ROOT).contains("lag")) ChallengeTracker.awardChallenge(event.getPlayer(), "it_is_not_lag");
        SecretEasterEggs.onChat(event.getPlayer(), event.getRawText());
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        boolean hitModdedMachine = false;
        // The scan stops at the first affected block outside the minecraft namespace whose path
        // contains machine, pipe, cable or cog. Unknown ids and minecraft blocks are skipped.
        for (BlockPos pos : event.getAffectedBlocks()) {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_());
            if (id == null || "minecraft".equals(id.m_135827_())) continue;
            String path = id.m_135815_();
            if (path.contains("machine") || path.contains("pipe") || path.contains("cable") || path.contains("cog")) {
                hitModdedMachine = true;
                break;
            }
        }

        if (!hitModdedMachine) return;
        for (ServerPlayer player : level.m_6907_()) {
            // Only players in this level whose m_20238_ value to the explosion position is at most
            // 400 get the award.
            if (player.m_20238_(event.getExplosion().getPosition()) <= 400.0D) ChallengeTracker.awardChallenge(player, "this_was_not_the_plan");
        }
    }
}
