/*
 * Server-side helpers for command and event handling: they tell players about mail, save a return
 * point before teleport-style commands, run random-teleport searches in batches, print a player's
 * stats profile, drop items from broken blocks, and count, remove and give inventory items. Random
 * teleport requests wait in the shared ModConstants.PENDING_RTPS map and only move forward when
 * processPendingRtps is called for their level. Each batch calls findRandomTeleportSpot, which
 * samples columns and hands each one to findSafeTeleportSpotNear and isSafeTeleportPosition. Stats
 * and mail go through KineticPlayerData, and return points go through BeforeSavedData; both are
 * fetched from the server on every call.
 */
package com.evrotia.kineticcommerce.helper;

import com.evrotia.kineticcommerce.ModConstants;
import com.evrotia.kineticcommerce.data.BeforeSavedData;
import com.evrotia.kineticcommerce.data.KineticPlayerData;
import com.mojang.brigadier.context.CommandContext;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.util.FakePlayer;

public class MiscHelpers {
            /**
             * Returns null instead of throwing when the source's entity is not a ServerPlayer, so
             * callers must null-check the result.
             */
            public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context) {
                return context.getSource().m_81373_() instanceof ServerPlayer player ? player : null;
            }
        
            public static void refreshPeacefulDisplay(ServerPlayer player) {
                // Writes the negation of a value read from the player, then refreshes the display
                // name and the tab-list name so the result is shown.
                player.m_20340_(!player.m_20145_());
                player.refreshDisplayName();
                player.refreshTabListName();
            }
        
            public static void sendUtilityNotifications(ServerPlayer player) {
                // Skipped when the player turned mail notifications off; players who never set the
                // preference get it on.
                if (!PlayerPreferenceHelper.getPlayerPreference(player, ModConstants.PREF_MAIL_NOTIFICATIONS, true)) return;
        
                // Nothing is sent when the player has no stored mail.
                int mailCount = KineticPlayerData.get(player.f_8924_.m_129783_()).getMail(player.m_20148_()).size();
                if (mailCount > 0) {
                    player.m_213846_(Component.m_237113_("Kinetic Commerce: you have " + mailCount + " mail message(s). Use /mail inbox.").m_130940_(ChatFormatting.GOLD));
                }
            }
        
            public static void saveBeforeForTeleportCommand(ServerPlayer player, String rawCommand) {
                // Only the first word matters: "/Home base" becomes "home", and a namespaced
                // "mod:spawn" is cut after its first colon to "spawn".
                String normalized = rawCommand.startsWith("/") ? rawCommand.substring(1) : rawCommand;
                normalized = normalized.trim().toLowerCase(Locale.ROOT);
                // Empty or whitespace-only input stops here, before split runs.
                if (normalized.isBlank()) return;
        
                String root = normalized.split("\\s+", 2)[0];
                String shortRoot = root.contains(":") ? root.substring(root.indexOf(':') + 1) : root;
        
                // Matching is exact on the shortened word, so "homes" needs its own entry and
                // "tpahere" does not match.
                if (List.of("home", "homes", "spawn", "warp", "tpa", "tpaccept", "back", "rtp").contains(shortRoot)) {
                    saveBeforePosition(player);
                }
            }
        
            public static void ensureDeathsListScoreboard(CommandSourceStack source) {
                // Both commands run through a source derived from the caller's with level 4. The
                // add command is sent on every call, even when the objective already exists, and
                // setdisplay runs whatever the first command's result.
                CommandSourceStack silentAdminSource = source.m_81325_(4).m_81324_();
        
                source.m_81377_().m_129892_().m_230957_(silentAdminSource, "scoreboard objectives add Deaths deathCount {\"text\":\"Deaths\"}");
                source.m_81377_().m_129892_().m_230957_(silentAdminSource, "scoreboard objectives setdisplay list Deaths");
            }
        
            public static void processPendingRtps(ServerLevel level, long gameTime) {
                if (ModConstants.PENDING_RTPS.isEmpty()) return;
        
                // Iterates over a snapshot of the values, so entries can be removed from the
                // shared map inside the loop.
                for (ModConstants.PendingRtp request : List.copyOf(ModConstants.PENDING_RTPS.values())) {
                    // Requests for other dimensions are left for the call made with their own
                    // level.
                    if (!request.dimension.equals(level.m_46472_())) continue;
        
                    ServerPlayer player = level.m_7654_().m_6846_().m_11259_(request.playerId);
                    // A request whose player is gone or has moved to another level is dropped
                    // without a message.
                    if (player == null || player.m_284548_() != level) {
                        ModConstants.PENDING_RTPS.remove(request.playerId);
                        continue;
                    }
        
                    // A request fails once it is older than RTP_TIMEOUT_TICKS counted from
                    // startedAt, or once all of its attempts are used. The message reports
                    // attemptsDone.
                    if (gameTime - request.startedAt > ModConstants.RTP_TIMEOUT_TICKS || request.attemptsDone >= request.maxAttempts) {
                        ModConstants.PENDING_RTPS.remove(request.playerId);
                        player.m_213846_(Component.m_237113_(
                                "Could not find a safe RTP spot. Try again in a moment or ask an admin to raise the RTP radius/attempts. "
                                        + "Checked " + request.attemptsDone + " candidate area(s)."
                        ).m_130940_(ChatFormatting.RED));
                        continue;
                    }
        
                    int batch = 0;
                    // Each call spends at most RTP_ATTEMPTS_PER_TICK single-sample searches on a
                    // request. For example, maxAttempts 40 at 8 per call needs at least 5 calls.
                    // Unfinished requests stay in the map for the next call.
                    while (batch < ModConstants.RTP_ATTEMPTS_PER_TICK && request.attemptsDone < request.maxAttempts) {
                        // Counted before the search, so a success on the first try still records
                        // one attempt.
                        request.attemptsDone++;
                        Optional<BlockPos> safeSpot = findRandomTeleportSpot(level, request.origin, request.minRadius, request.radius, 1);
                        if (safeSpot.isPresent()) {
                            BlockPos target = safeSpot.get();
                            // The request is removed and the return point saved before the move,
                            // so /before leads back to where the player stood when the spot was
                            // found.
                            ModConstants.PENDING_RTPS.remove(request.playerId);
                            saveBeforePosition(player);
                            // Adding 0.5 to x and z centres the player on the block; the player's
                            // own two angle values are passed through unchanged.
                            player.m_8999_(level, target.m_123341_() + 0.5D, target.m_123342_(), target.m_123343_() + 0.5D, player.m_146908_(), player.m_146909_());
                            player.m_213846_(Component.m_237113_(
                                    "Randomly teleported to a safe spot. Use /before to return."
                            ).m_130940_(ChatFormatting.GREEN));
                            break;
                        }
                        batch++;
                    }
                }
            }
        
            public static void sendProfileTo(ServerPlayer viewer, ServerPlayer target) {
                // Stats come from the viewer's server data, keyed by the target's UUID, and every
                // line goes only to the viewer.
                KineticPlayerData data = KineticPlayerData.get(viewer.f_8924_.m_129783_());
                UUID targetId = target.m_20148_();
                List<String> achievements = unlockedProfileChallenges(target);
                String achievementLine = formatAchievementLine(achievements);

                long deaths = data.getStat(targetId, "deaths"), playerKills = data.getStat(targetId, "players_killed");
                // With zero deaths the ratio shows "Infinite" if there are kills and "N/A"
                // otherwise. Otherwise it has two decimals, so 7 kills over 2 deaths gives 3.50.
                String kdRatio = deaths == 0 ? (playerKills > 0 ? "Infinite" : "N/A") : String.format("%.2f", (double) playerKills / deaths);
                
                long lastDeath = target.getPersistentData().m_128454_(ModConstants.LAST_DEATH_TIME_TAG);
                String timeSinceDeath = "N/A";
                // A zero or missing stored time means no recorded death and stays "N/A".
                if (lastDeath > 0) {
                    long ticksSince = target.m_9236_().m_46467_() - lastDeath;
                    // Dividing by 1200 turns ticks into whole minutes: 90000 ticks gives 75
                    // minutes, shown as "1 hour(s) 15 min ago".
                    long minutes = ticksSince / 1200;
                    if (minutes < 1) timeSinceDeath = "Less than a minute ago";
                    else if (minutes < 60) timeSinceDeath = minutes + " minute(s) ago";
                    else { long hours = minutes / 60; timeSinceDeath = hours + " hour(s) " + (minutes % 60) + " min ago"; }
                }
        
                viewer.m_213846_(Component.m_237113_("==== " + target.m_6302_() + "'s Profile ====").m_130940_(ChatFormatting.GOLD));
                viewer.m_213846_(Component.m_237113_("K/D: " + kdRatio + " | Deaths: " + deaths + " | Last death: " + timeSinceDeath).m_130940_(ChatFormatting.AQUA));
                viewer.m_213846_(Component.m_237113_("Player Kills: " + playerKills + " | Mob Kills: " + data.getStat(targetId, "mob_kills") + " | Melee Kills: " + data.getStat(targetId, "melee_kills")).m_130940_(ChatFormatting.RED));
                viewer.m_213846_(Component.m_237113_("Damage Dealt: " + data.getStat(targetId, "damage_dealt") + " | Containers Opened: " + data.getStat(targetId, "containers_opened")).m_130940_(ChatFormatting.AQUA));
                viewer.m_213846_(Component.m_237113_("Economy: " + data.getStat(targetId, "listings_sold") + " sold, " + data.getStat(targetId, "total_listings_created") + " listed, " + data.getStat(targetId, "total_earned") + " earned, " + data.getStat(targetId, "total_spent") + " spent").m_130940_(ChatFormatting.GREEN));
                viewer.m_213846_(Component.m_237113_("Blocks: " + data.getStat(targetId, "blocks_broken") + " broken, " + data.getStat(targetId, "blocks_placed") + " placed").m_130940_(ChatFormatting.GRAY));
                viewer.m_213846_(Component.m_237113_("Items: " + data.getStat(targetId, "items_crafted") + " crafted, " + data.getStat(targetId, "items_dropped") + " dropped, " + data.getStat(targetId, "food_eaten") + " eaten").m_130940_(ChatFormatting.GRAY));
                viewer.m_213846_(Component.m_237113_("Minutes Played: " + data.getStat(targetId, "minutes_played") + " | Containers Opened: " + data.getStat(targetId, "containers_opened")).m_130940_(ChatFormatting.GRAY));
                viewer.m_213846_(Component.m_237113_("Trades: " + data.getStat(targetId, "trades_completed") + " | Mail Sent: " + data.getStat(targetId, "items_mailed") + " | Cancelled Listings: " + data.getStat(targetId, "auctions_cancelled")).m_130940_(ChatFormatting.LIGHT_PURPLE));
                viewer.m_213846_(Component.m_237113_("Gunplay: " + data.getStat(targetId, "gun_player_kills") + " kill(s), " + data.getStat(targetId, "GunHits") + " hit(s), " + data.getStat(targetId, "GunShots") + " shot(s)").m_130940_(ChatFormatting.RED));
                viewer.m_213846_(Component.m_237113_("Create Travel: " + data.getStat(targetId, "jetpack_minutes") + " jetpack min | Black Holed: " + data.getStat(targetId, "items_blackholed")).m_130940_(ChatFormatting.AQUA));
                // This counts every unlocked challenge, while the next line shows at most five
                // labels.
                viewer.m_213846_(Component.m_237113_("Goofy Achievements: " + achievements.size()).m_130940_(ChatFormatting.LIGHT_PURPLE));
                viewer.m_213846_(Component.m_237113_(achievementLine).m_130940_(ChatFormatting.LIGHT_PURPLE));
            }
        
            public static void dropSpawnerHarvest(ServerLevel level, BlockPos pos, BlockState state, ServerPlayer player) {
                // Does nothing unless both the passed state and the live block at pos match the
                // checked block, and the player neither passes the m_7500_ check nor is a
                // FakePlayer.
                if (!state.m_60713_(Blocks.f_50085_) || player.m_7500_() || player instanceof FakePlayer || !level.m_8055_(pos).m_60713_(Blocks.f_50085_)) return;
        
                // The packed position keys a shared map of expiry times. Any repeat call at that
                // position while the expiry is at or after now returns early, for 40 game ticks.
                long key = pos.m_121878_();
                long now = level.m_46467_();
                Long expiry = ModConstants.RECENT_SPAWNER_HARVEST.get(key);
                if (expiry != null && expiry >= now) return;
                // The cooldown is recorded before the entity-type and tool checks, so a call that
                // drops nothing still blocks repeats.
                ModConstants.RECENT_SPAWNER_HARVEST.put(key, now + 40L);
        
                EntityType<?> entityType = getSpawnerEntityType(level, pos);
                if (entityType == null) return;
        
                ItemStack held = player.m_21205_();
                boolean hasSilkTouch = held.getEnchantmentLevel(Enchantments.f_44985_) > 0;
                boolean isPickaxe = held.m_41720_() instanceof PickaxeItem;
        
                // Drops happen only for a held pickaxe with the checked enchantment above level 0.
                // The egg is skipped when the entity type has no spawn egg.
                if (isPickaxe && hasSilkTouch) {
                    Block.m_49840_(level, pos, new ItemStack(Items.f_42007_));
                    SpawnEggItem egg = SpawnEggItem.m_43213_(entityType);
                    if (egg != null) Block.m_49840_(level, pos, new ItemStack(egg));
                }
            }
        
            public static EntityType<?> getSpawnerEntityType(ServerLevel level, BlockPos pos) {
                // Returns null when there is no SpawnerBlockEntity at pos, when its saved tag
                // holds no id, or when the id names no registered entity type.
                if (!(level.m_7702_(pos) instanceof SpawnerBlockEntity spawnerBlockEntity)) return null;
                
                CompoundTag spawnerTag = spawnerBlockEntity.m_187482_();
                String entityId = getSpawnerEntityId(spawnerTag);
                if (entityId.isBlank()) return null;
                return EntityType.m_20632_(entityId).orElse(null);
            }
        
            /**
             * Looks at SpawnData.entity.id, then SpawnData.id, then the top-level EntityId, then
             * the entity id in the first SpawnPotentials entry (under its data compound when
             * present, else the entry itself). The first non-blank id wins, and an empty string
             * means none was found.
             */
            public static String getSpawnerEntityId(CompoundTag spawnerTag) {
                if (spawnerTag.m_128425_("SpawnData", 10)) {
                    CompoundTag spawnData = spawnerTag.m_128469_("SpawnData");
                    if (spawnData.m_128425_("entity", 10)) {
                        String id = spawnData.m_128469_("entity").m_128461_("id");
                        if (!id.isBlank()) return id;
                    }
                    String id = spawnData.m_128461_("id");
                    if (!id.isBlank()) return id;
                }
                String legacyId = spawnerTag.m_128461_("EntityId");
                if (!legacyId.isBlank()) return legacyId;
                
                if (spawnerTag.m_128425_("SpawnPotentials", 9)) {
                    ListTag potentials = spawnerTag.m_128437_("SpawnPotentials", 10);
                    if (!potentials.isEmpty()) {
                        CompoundTag potential = potentials.m_128728_(0);
                        CompoundTag data = potential.m_128425_("data", 10) ? potential.m_128469_("data") : potential;
                        if (data.m_128425_("entity", 10)) {
                            String id = data.m_128469_("entity").m_128461_("id");
                            if (!id.isBlank()) return id;
                        }
                    }
                }
                return "";
            }
        
            public static int countItems(ServerPlayer player, Item item) {
                int count = 0;
                // Adds up the stack sizes of every slot holding the item; the result is 0 when
                // none match.
                for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
                    ItemStack stack = player.m_150109_().m_8020_(slot);
                    if (stack.m_150930_(item)) count += stack.m_41613_();
                }
                return count;
            }
        
            public static boolean removeItemsFromPlayer(ServerPlayer player, Item item, int amount) {
                int remaining = amount;
                // Takes from slots in order until the amount is met. Asking for 10 from two stacks
                // of 6 takes 6, then 4, and leaves 2. On a shortfall, the items already taken stay
                // removed and false is returned. An amount of 0 returns true and a negative one
                // returns false.
                for (int slot = 0; slot < player.m_150109_().m_6643_() && remaining > 0; slot++) {
                    ItemStack stack = player.m_150109_().m_8020_(slot);
                    if (stack.m_150930_(item)) {
                        int removed = Math.min(stack.m_41613_(), remaining);
                        stack.m_41774_(removed);
                        remaining -= removed;
                    }
                }
                // Marks the inventory changed once, after all the shrinks.
                player.m_150109_().m_6596_();
                return remaining == 0;
            }
        
            public static void giveItem(ServerPlayer player, Item item, int amount) {
                int remaining = amount;
                while (remaining > 0) {
                    // Splits the amount into stacks capped by item.m_41459_(); for example, 70
                    // with a cap of 64 gives 64 and then 6. A zero or negative amount gives
                    // nothing.
                    int stackSize = Math.min(item.m_41459_(), remaining);
                    ItemStack payment = new ItemStack(item, stackSize);
                    if (!player.m_150109_().m_36054_(payment)) {
                        // A stack the inventory does not accept is passed to m_36176_ instead.
                        player.m_36176_(payment, false);
                    }
                    remaining -= stackSize;
                }
            }
        
            public static String statusText(boolean allowed) {
                return allowed ? "allowed" : "denied";
            }
        
            public static void resolveMerchantOfferMaxUsesField(MerchantOffer offer, int maxUses) {
                // The field lookup runs only once, with its flag and result kept in ModConstants.
                // Once it is resolved to null, every later call returns here.
                if (ModConstants.merchantOfferMaxUsesFieldResolved && ModConstants.merchantOfferMaxUsesField == null) return;
                if (!ModConstants.merchantOfferMaxUsesFieldResolved) {
                    ModConstants.merchantOfferMaxUsesFieldResolved = true;
                    try {
                        // If the runtime class has no declared field with this exact name, the
                        // lookup fails once and the method becomes a no-op from then on.
                        ModConstants.merchantOfferMaxUsesField = MerchantOffer.class.getDeclaredField("maxUses");
                        ModConstants.merchantOfferMaxUsesField.setAccessible(true);
                    } catch (NoSuchFieldException | RuntimeException ignored) {
                        ModConstants.merchantOfferMaxUsesField = null;
                        return;
                    }
                }
                
                // A failed write clears the field and keeps the flag set, so all later calls
                // return at once.
                try { ModConstants.merchantOfferMaxUsesField.setInt(offer, maxUses); }
                catch (IllegalAccessException | RuntimeException ignored) { ModConstants.merchantOfferMaxUsesField = null; ModConstants.merchantOfferMaxUsesFieldResolved = true; }
            }
        
            private static void saveBeforePosition(ServerPlayer player) {
                // Saves the player's dimension, x, y, z and both angles under their UUID; this is
                // the point /before returns to.
                BeforeSavedData.get(player.f_8924_.m_129783_()).setPosition(player.m_20148_(),
                        new BeforeSavedData.BeforePosition(player.m_284548_().m_46472_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_()));
            }
        
            private static List<String> unlockedProfileChallenges(ServerPlayer target) {
                // Keeps the order of PROFILE_CHALLENGES, so labels are listed in that order.
                return Arrays.stream(ModConstants.PROFILE_CHALLENGES)
                        .filter(path -> hasAwardedChallenge(target, path))
                        .map(MiscHelpers::labelFromChallengePath)
                        .toList();
            }
        
            private static String formatAchievementLine(List<String> achievements) {
                if (achievements.isEmpty()) return "None yet. Suspiciously normal behavior.";
                StringBuilder builder = new StringBuilder();
                // Shows at most five labels: with eight unlocked it shows the first five and then
                // " +3 more".
                int shown = Math.min(5, achievements.size());
                for (int i = 0; i < shown; i++) {
                    if (i > 0) builder.append(", ");
                    builder.append(achievements.get(i));
                }
                if (achievements.size() > shown) builder.append(" +").append(achievements.size() - shown).append(" more");
                return builder.toString();
            }
        
            private static String labelFromChallengePath(String path) {
                // "fell_in__lava" becomes "Fell In Lava", because the empty piece between the
                // double underscore is skipped. A path with no letters falls back to "Challenge".
                String[] words = path.split("_");
                StringBuilder label = new StringBuilder();
                for (String word : words) {
                    if (word.isBlank()) continue;
                    if (!label.isEmpty()) label.append(' ');
                    label.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
                }
                return label.isEmpty() ? "Challenge" : label.toString();
            }
        
            private static boolean hasAwardedChallenge(ServerPlayer player, String path) {
                // The key is a fixed prefix plus the path; a key that is absent reads false.
                return player.getPersistentData().m_128471_("KineticCommerceChallengeAwarded_" + path);
            }

    /**
     * Tries up to attempts columns, with the offset drawn separately for each axis and columns
     * outside the border skipped. A column with no safe spot gets five more random columns in its
     * 16-by-16 chunk before the next attempt.
     */
    private static Optional<BlockPos> findRandomTeleportSpot(ServerLevel level, BlockPos origin, int minRadius, int radius, int attempts) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        WorldBorder border = level.m_6857_();
        // Clamps minRadius into 0..radius so randomRtpOffset can always end: min 500 with radius
        // 300 becomes 300, and offsets of ±300 still qualify.
        int effectiveMinRadius = Math.max(0, Math.min(minRadius, radius));

        for (int attempt = 0; attempt < attempts; attempt++) {
            int x = origin.m_123341_() + randomRtpOffset(random, effectiveMinRadius, radius);
            int z = origin.m_123343_() + randomRtpOffset(random, effectiveMinRadius, radius);
            // Only x and z matter for this border test; y is just placed within the height limits.
            BlockPos sample = new BlockPos(x, level.m_151558_() - 1, z);
            if (!border.m_61937_(sample)) continue;

            Optional<BlockPos> safeSpot = findSafeTeleportSpotNear(level, x, z, border);
            if (safeSpot.isPresent()) return safeSpot;

            // Clearing the low four bits rounds down to the chunk corner, negatives included: -5
            // becomes -16 and 37 becomes 32.
            int chunkBaseX = x & ~15;
            int chunkBaseZ = z & ~15;
            for (int extraSample = 0; extraSample < 5; extraSample++) {
                int sampleX = chunkBaseX + random.nextInt(16);
                int sampleZ = chunkBaseZ + random.nextInt(16);
                safeSpot = findSafeTeleportSpotNear(level, sampleX, sampleZ, border);
                if (safeSpot.isPresent()) return safeSpot;
            }
        }

        return Optional.empty();
    }

    private static int randomRtpOffset(ThreadLocalRandom random, int minRadius, int radius) {
        // A radius of 0 or less gives offset 0.
        if (radius <= 0) return 0;

        int offset;
        // Draws uniformly from -radius to radius and draws again until the magnitude reaches
        // minRadius, so each axis lands in a band away from the origin.
        do {
            offset = random.nextInt(-radius, radius + 1);
        } while (Math.abs(offset) < minRadius);

        return offset;
    }

    private static Optional<BlockPos> findSafeTeleportSpotNear(ServerLevel level, int centerX, int centerZ, WorldBorder border) {
        // Scans square rings of growing size out to RTP_SAFETY_SCAN_RADIUS, checking distance 0
        // first, so the nearest safe column is preferred.
        for (int distance = 0; distance <= ModConstants.RTP_SAFETY_SCAN_RADIUS; distance++) {
            for (int dx = -distance; dx <= distance; dx++) {
                for (int dz = -distance; dz <= distance; dz++) {
                    // Keeps only cells on the ring's edge: distance 0 checks one column and
                    // distance 1 checks the eight columns around it.
                    if (Math.abs(dx) != distance && Math.abs(dz) != distance) continue;
                    int x = centerX + dx;
                    int z = centerZ + dz;
                    int topY = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z)).m_123342_();

                    // Tests the heightmap top and up to five blocks below it, returning the first
                    // position that passes.
                    for (int yOffset = 0; yOffset >= -5; yOffset--) {
                        BlockPos candidate = new BlockPos(x, topY + yOffset, z);
                        if (isSafeTeleportPosition(level, candidate, border)) {
                            return Optional.of(candidate);
                        }
                    }
                }
            }
        }
        return Optional.empty();
    }

    private static boolean isSafeTeleportPosition(ServerLevel level, BlockPos feet, WorldBorder border) {
        // Rejects feet at or below m_141937_() and feet within one block of m_151558_(), so the
        // head block above stays below that limit.
        if (feet.m_123342_() <= level.m_141937_() || feet.m_123342_() >= level.m_151558_() - 1) return false;
        if (!border.m_61937_(feet)) return false;

        BlockState floor = level.m_8055_(feet.m_7495_());
        BlockState feetState = level.m_8055_(feet);
        BlockState headState = level.m_8055_(feet.m_7494_());

        // The floor must not be air or one of the isDangerousRtpFloor blocks, and none of the
        // floor, feet or head may hold the f_13132_ fluid tag.
        if (floor.m_60795_()) return false;
        if (isDangerousRtpFloor(floor)) return false;
        if (floor.m_60819_().m_205070_(FluidTags.f_13132_)
                || feetState.m_60819_().m_205070_(FluidTags.f_13132_)
                || headState.m_60819_().m_205070_(FluidTags.f_13132_)) {
            return false;
        }

        // A head or feet block that reports m_280555_() and holds no fluid fails the check.
        if (headState.m_280555_() && headState.m_60819_().m_76178_()) return false;
        if (feetState.m_280555_() && feetState.m_60819_().m_76178_()) return false;
        // A floor with an empty collision shape passes only when the feet block holds the f_13131_
        // fluid tag.
        if (floor.m_60812_(level, feet.m_7495_()).m_83281_()) {
            return feetState.m_60819_().m_205070_(FluidTags.f_13131_);
        }

        return true;
    }

    private static boolean isDangerousRtpFloor(BlockState state) {
        // Only exact matches against these blocks count; any other floor passes this check.
        return state.m_60713_(Blocks.f_49991_)
                || state.m_60713_(Blocks.f_50450_)
                || state.m_60713_(Blocks.f_50128_)
                || state.m_60713_(Blocks.f_50683_)
                || state.m_60713_(Blocks.f_50684_)
                || state.m_60713_(Blocks.f_50083_)
                || state.m_60713_(Blocks.f_50084_)
                || state.m_60713_(Blocks.f_152499_);
    }

    public static void addStatFor(UUID playerId, ServerLevel level, String stat, long amount) {
        // Uses the level only to reach the server's data, so it needs just a UUID and no online
        // ServerPlayer.
        KineticPlayerData.get(level.m_7654_().m_129783_()).addStat(playerId, stat, amount);
    }

    public static void addTradeCompleted(ServerPlayer player) {
        // Adds one to the trades_completed counter that sendProfileTo shows under "Trades".
        KineticPlayerData.get(player.f_8924_.m_129783_()).addStat(player.m_20148_(), "trades_completed", 1L);
    }
}
