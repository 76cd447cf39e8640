/*
 * Adds hidden server-side reactions: replies to chat phrases, a "stonks" command, messages when a
 * renamed item is used on certain blocks, a one-time notice near the floor of the Level.f_46429_
 * dimension, two challenge trackers, and a horn sound for named Create trains. onChat,
 * handleStonksCommand, onRightClickBlock, onPlayerTick and onServerTick are entry points.
 * onPlayerTick does its work only on every twentieth value of f_19797_ and feeds trackEchoCombo
 * and trackDiamondHands. One-time rewards are stored as boolean flags in the player's persistent
 * data. Short-term progress lives in static per-UUID maps held only in memory.
 */
package com.evrotia.kineticcommerce.feature;

import com.evrotia.kineticcommerce.KineticCommerceConfig;
import com.evrotia.kineticcommerce.ModRegistration;
import com.evrotia.kineticcommerce.helper.ChallengeTracker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class SecretEasterEggs {
    /**
     * HashMap iteration order is unspecified, so when a message contains several keys, which reply
     * appears depends on map order. Short keys such as "gm" also match inside other words, for
     * example "program".
     */
    private static final Map<String, String> CHAT_MEMES = new HashMap<>();
    private static void initChatMemes() {
        CHAT_MEMES.put("when the", "When the what? Finish your sentence!");
        CHAT_MEMES.put("it's free real estate", "Found the land developer!");
        CHAT_MEMES.put("market manipulation", "SEC has been notified. Please stay where you are.");
        CHAT_MEMES.put("buy high sell low", "Ah yes, the classic wealth destruction strategy.");
        CHAT_MEMES.put("diamond hands", "✨👈✨");
        CHAT_MEMES.put("paper hands", "🧻👈");
        CHAT_MEMES.put("to the moon", "🚀 See you on the lunar surface!");
        CHAT_MEMES.put("wen moon", "Soon™");
        CHAT_MEMES.put("bag holder", "Someone's holding bags...");
        CHAT_MEMES.put("rug pull", "Alleged rug pull detected. Investigation ongoing.");
        CHAT_MEMES.put("gm", "gm frens ☕");
        CHAT_MEMES.put("wagmi", "We're all gonna make it... probably.");
        CHAT_MEMES.put("sell wall", "The whales are manipulating the market again.");
        CHAT_MEMES.put("lambo", "Financial priorities are in order.");
        CHAT_MEMES.put("btfd", "Buying the dip? Or catching a falling knife?");
    }

    /**
     * Set.of iteration order is also unspecified, so the first phrase matched can differ between
     * runs when a message contains several.
     */
    private static final Set<String> INSIDER_PHRASES = Set.of(
            "dump", "pump", "insider", "rigged", "crash the market", "ah crash", "market crash"
    );
    private static final Set<String> TRAIN_HORN_NAMES = Set.of(
            "choo-choo", "choo choo", "kinetic express", "the horn", "toot toot", "all aboard"
    );
    /**
     * Holds the wall-clock millisecond time of each player's last accepted stonks use.
     */
    private static final Map<UUID, Long> STONKS_COOLDOWN = new ConcurrentHashMap<>();
    /**
     * Together with the next two maps, holds the echo combo state per player: the last tool type,
     * the count of consecutive different tools, and the game time of the last update. The three
     * are always written or removed together.
     */
    private static final Map<UUID, String> LAST_ECHO_TOOL = new ConcurrentHashMap<>();
    private static final Map<UUID, Integer> ECHO_COMBO = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> ECHO_COMBO_TICK = new ConcurrentHashMap<>();
    /**
     * Maps each player to item id string and the game day that item was first seen in their
     * inventory.
     */
    private static final Map<UUID, Map<String, Long>> DIAMOND_HANDS_TRACKER = new ConcurrentHashMap<>();

    static {
        initChatMemes();
    }

    private SecretEasterEggs() {
    }

    public static void onChat(ServerPlayer player, String message) {
        String lower = message.toLowerCase(Locale.ROOT);

        // Check for chat memes
        for (Map.Entry<String, String> entry : CHAT_MEMES.entrySet()) {
            if (lower.contains(entry.getKey())) {
                // The flag name comes from the phrase's hash code, so renaming a key in CHAT_MEMES
                // gives it a new flag and players can see that reply again.
                String awardedKey = "KineticCommerceChallengeMeme_" + entry.getKey().hashCode();
                if (!player.getPersistentData().m_128471_(awardedKey)) {
                    player.getPersistentData().m_128379_(awardedKey, true);
                    player.m_213846_(Component.m_237113_("✨ " + entry.getValue())
                            .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
                }
                // Stops at the first key found, whether or not it was already awarded, so a
                // message shows at most one meme and an old match never falls through to another
                // key.
                break;
            }
        }

        // Check for insider trading phrases (only notifies once per phrase)
        for (String phrase : INSIDER_PHRASES) {
            if (lower.contains(phrase)) {
                String awardedKey = "KineticCommerceChallengeInsider_" + phrase.hashCode();
                if (!player.getPersistentData().m_128471_(awardedKey)) {
                    player.getPersistentData().m_128379_(awardedKey, true);
                    player.m_213846_(Component.m_237113_("⚠ Market Regulation Notice: Suspicious activity detected on your account.")
                            .m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD));
                }
                // The two loops are independent, so one message can produce both a meme reply and
                // the regulation notice.
                break;
            }
        }
    }

    /**
     * Returns false so other handlers run for anything but "stonks" in any case, with an optional
     * leading slash and surrounding spaces: "/ Stonks " becomes " Stonks " after the slash is
     * dropped, then "Stonks" after trimming, and matches.
     */
    public static boolean handleStonksCommand(CommandEvent event, ServerPlayer player, String rawCommand) {
        String normalized = rawCommand.startsWith("/") ? rawCommand.substring(1) : rawCommand;
        normalized = normalized.trim();
        if (!normalized.equalsIgnoreCase("stonks")) {
            return false;
        }

        // The event is cancelled before the cooldown check, so a throttled use is also stopped and
        // still returns true.
        event.setCanceled(true);

        long now = System.currentTimeMillis();
        Long lastUse = STONKS_COOLDOWN.get(player.m_20148_());
        // Uses a 5000 ms wall-clock window: with lastUse 1000, a call at 5999 differs by 4999 and
        // is throttled, while a call at 6000 is accepted.
        if (lastUse != null && now - lastUse < 5000) {
            player.m_213846_(Component.m_237113_("Stonk market is settling. Wait a moment.")
                    .m_130940_(ChatFormatting.GRAY));
            return true;
        }

        // Only accepted uses reset the cooldown, so throttled attempts never extend the wait.
        STONKS_COOLDOWN.put(player.m_20148_(), now);
        player.m_213846_(Component.m_237113_("✨ 📈 ✨")
                .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
        player.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 0.8F, 1.8F);
        return true;
    }

    /* ---------------------------------------------------------------------
     * NAMED ITEM CURIOSITIES
     * ------------------------------------------------------------------- */

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event, ServerPlayer player, ServerLevel level) {
        ItemStack held = event.getItemStack();
        // The rules below read the stack's display name, so a stack failing either check leaves
        // the event untouched.
        if (held.m_41619_() || !held.m_41788_()) {
            return;
        }

        // Every rule below is a substring test but "op", which must stand as a word, and the first
        // match cancels the event and returns.
        String name = held.m_41786_().getString().toLowerCase(Locale.ROOT);
        var blockState = level.m_8055_(event.getPos());
        // An unregistered block yields a null key and no rule applies.
        var blockId = ForgeRegistries.BLOCKS.getKey(blockState.m_60734_());

        if (blockId == null) {
            return;
        }

        // Only the path of the id is compared and the namespace is ignored, so a block from any
        // mod with "wither" in its path matches.
        String blockPath = blockId.m_135815_().toLowerCase(Locale.ROOT);

        // --- Secret Easter Eggs ---

        if ((name.contains("forbidden") || name.contains("cursed"))
                && blockPath.contains("wither")) {
            // Rules are tried in order, so an item named "cursed soul" used on a block whose path
            // holds both "wither" and "soul" gets only this first message.
            player.m_213846_(Component.m_237113_("The Wither Core trembles... what have you brought?")
                    .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
            level.m_5594_(null, event.getPos(), SoundEvents.f_12554_, SoundSource.BLOCKS, 0.5F, 0.5F);
            event.setCanceled(true);
            return;
        }

        if ((name.contains("infinity") || name.contains("eternal"))
                && (blockPath.contains("black_hole") || blockPath.contains("supernova"))) {
            player.m_213846_(Component.m_237113_("The cosmos gazes back at you...")
                    .m_130944_(ChatFormatting.DARK_BLUE, ChatFormatting.ITALIC));
            level.m_5594_(null, event.getPos(), SoundEvents.f_276532_, SoundSource.BLOCKS, 1.0F, 0.3F);
            event.setCanceled(true);
            return;
        }

        if ((name.contains("soul") || name.contains("soulbound"))
                && blockPath.contains("soul")) {
            player.m_213846_(Component.m_237113_("A faint whisper echoes... 'free us...'")
                    .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            level.m_5594_(null, event.getPos(), SoundEvents.f_12404_, SoundSource.BLOCKS, 0.6F, 1.0F);
            event.setCanceled(true);
            return;
        }

        // The word-boundary pattern accepts "my op pick" but not "copper pick" or "shop".
        if ((name.contains("creative") || name.matches(".*\\bop\\b.*"))
                && blockPath.contains("factory")) {
            player.m_213846_(Component.m_237113_("Nice try. You still need to automate it like everyone else.")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
            // Unlike the three rules above, this one plays no sound.
            event.setCanceled(true);
            return;
        }
    }

    /* ---------------------------------------------------------------------
     * BEDROCK WHISPERS
     * ------------------------------------------------------------------- */

    public static void onPlayerTick(ServerPlayer player) {
        if (player.f_19797_ % 20 != 0) {
            return;
        }

        // Both trackers use this level game time, which is not tied to f_19797_, so the every-20
        // gate above can land on any gameTime remainder.
        long gameTime = player.m_9236_().m_46467_();
        Level level = player.m_9236_();

        trackEchoCombo(player, gameTime);

        // --- The Bedrock Whisper (Nether Depth) ---
        if (level.m_46472_() == Level.f_46429_ && player.m_6047_()) {
            BlockPos pos = player.m_20183_();
            if (pos.m_7495_().m_123342_() <= 5) {
                if (player.m_21205_().m_150930_(ModRegistration.BLACK_HOLE_ITEM.get())) {
                    // The flag is never cleared, so the rumble message and sound play once per
                    // player.
                    String key = "KineticCommerceChallengeBedrockWhisper";
                    if (!player.getPersistentData().m_128471_(key)) {
                        player.getPersistentData().m_128379_(key, true);
                        player.m_213846_(Component.m_237113_("You hear a deep rumble from below... some things are better left undisturbed.")
                                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
                        player.m_6330_(SoundEvents.f_215776_, SoundSource.PLAYERS, 0.3F, 0.5F);
                    }
                }
            }
        }

        // Track diamond hands progress
        trackDiamondHands(player, gameTime);
    }

    /* ---------------------------------------------------------------------
     * DIAMOND HANDS TRACKER
     * ------------------------------------------------------------------- */

    private static void trackDiamondHands(ServerPlayer player, long gameTime) {
        // Check once per minute; this is only reached every 20 ticks
        if (gameTime % 1200 >= 20) {
            // Runs only when gameTime % 1200 is below 20: at gameTime 2405 the remainder is 5 and
            // it runs, while at 2425 it is 25 and it is skipped. The 20-wide window means one of
            // the every-20 calls falls inside each 1200 span.
            return;
        }

        var inventory = player.m_150109_();
        // Created on first use and kept only in memory, so held-since days restart after a server
        // restart.
        Map<String, Long> trackedItems = DIAMOND_HANDS_TRACKER.computeIfAbsent(player.m_20148_(), k -> new ConcurrentHashMap<>());

        // Track inventory items
        for (ItemStack stack : inventory.f_35974_) {
            if (stack.m_41619_()) {
                continue;
            }
            ResourceLocation id = getItemId(stack);
            if (id == null) {
                continue;
            }

            String key = id.toString();
            // Integer division, so gameTime 50000 gives day 2.
            long gameDay = gameTime / 24000;

            Long heldSince = trackedItems.get(key);
            if (heldSince == null) {
                // The first sighting records the day. A later check at least 7 days on awards the
                // challenge, for example recorded on day 2 and awarded on day 9. The key is then
                // removed, so the next check records the current day again.
                trackedItems.put(key, gameDay);
            } else if (gameDay - heldSince >= 7) {
                // Held for 7+ days
                ChallengeTracker.awardChallenge(player, "diamond_hands");
                trackedItems.remove(key);
            }
        }

        // Clean up items no longer in inventory
        trackedItems.entrySet().removeIf(e -> {
            ResourceLocation key = ResourceLocation.m_135820_(e.getKey());
            if (key == null) return true;
            return player.m_150109_().f_35974_.stream()
                    .noneMatch(s -> !s.m_41619_() && key.equals(getItemId(s)));
        });
    }

    private static ResourceLocation getItemId(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_());
    }

    /* ---------------------------------------------------------------------
     * ECHO COMBO TRACKER
     * ------------------------------------------------------------------- */

    private static void trackEchoCombo(ServerPlayer player, long gameTime) {
        ItemStack mainHand = player.m_21205_();
        if (mainHand.m_41619_()) {
            return;
        }

        ResourceLocation id = ForgeRegistries.ITEMS.getKey(mainHand.m_41720_());
        // Only item ids in the create_deep_dark namespace whose path contains "echo" take part.
        if (id == null || !"create_deep_dark".equals(id.m_135827_())) {
            return;
        }

        String path = id.m_135815_();
        if (!path.contains("echo")) {
            return;
        }

        // Removing "echo_" is the step that changes a path of the form echo_<tool>: echo_pickaxe
        // becomes pickaxe and echo_axe becomes axe, so each tool keeps a distinct type string.
        String toolType = path.replace("echo_", "")
                .replace("_pickaxe", "_pick")
                .replace("_axe", "_axe")
                .replace("_shovel", "_shovel")
                .replace("_hoe", "_hoe");

        UUID uuid = player.m_20148_();
        String lastTool = LAST_ECHO_TOOL.get(uuid);

        if (lastTool == null) {
            // The first sighting starts the combo at 1 with the current tool.
            LAST_ECHO_TOOL.put(uuid, toolType);
            ECHO_COMBO.put(uuid, 1);
            ECHO_COMBO_TICK.put(uuid, gameTime);
        } else if (gameTime - ECHO_COMBO_TICK.getOrDefault(uuid, 0L) > 100) {
            // Reset combo after 5 seconds of inactivity
            ECHO_COMBO.put(uuid, 1);
            // A gap of more than 100 game time since the last echo-tool update restarts at 1: an
            // update at 1000 and a check at 1120 gives 120, so the combo restarts. Calls without
            // an echo tool return early and do not move the timestamp.
            LAST_ECHO_TOOL.put(uuid, toolType);
            ECHO_COMBO_TICK.put(uuid, gameTime);
        } else if (!toolType.equals(lastTool)) {
            // Compares only with the previous tool, so checks seeing A, B, C, D reach 4, and so do
            // checks seeing A, B, A, B.
            int combo = ECHO_COMBO.getOrDefault(uuid, 0) + 1;
            ECHO_COMBO.put(uuid, combo);
            LAST_ECHO_TOOL.put(uuid, toolType);
            ECHO_COMBO_TICK.put(uuid, gameTime);

            if (combo >= 4) {
                ChallengeTracker.awardChallenge(player, "echo_fencer");
                ECHO_COMBO.remove(uuid);
                LAST_ECHO_TOOL.remove(uuid);
                // Clearing all three maps makes the next echo tool sighting start a new combo at
                // 1.
                ECHO_COMBO_TICK.remove(uuid);
                player.m_213846_(Component.m_237113_("✨ Echo Combo! You switched all four Echo tools! ✨")
                        .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));
            }
        } else {
            // Same tool again, reset
            ECHO_COMBO.put(uuid, 1);
            // The same tool at two consecutive checks resets the count to 1, so each 20-tick check
            // must see a different echo tool for the combo to grow.
            LAST_ECHO_TOOL.put(uuid, toolType);
            ECHO_COMBO_TICK.put(uuid, gameTime);
        }
    }

    /* ---------------------------------------------------------------------
     * SERVER TICK HANDLER
     * ------------------------------------------------------------------- */

    public static void onServerTick(ServerLevel level, long gameTime) {
        checkSecretTrainHorn(level, gameTime);
    }

    private static void checkSecretTrainHorn(ServerLevel level, long gameTime) {
        if (!KineticCommerceConfig.createContraptionForceLoadHelperEnabled()) {
            // The horn runs only when this config method returns true.
            return;
        }

        // Check every 2 seconds
        if (gameTime % 40 != 0) {
            // Only game times that are multiples of 40 scan entities.
            return;
        }

        // Entities are skipped unless both m_6084_ and m_8077_ hold.
        for (Entity entity : level.m_8583_()) {
            if (!entity.m_6084_() || !entity.m_8077_()) {
                continue;
            }

            ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
            if (entityId == null || !"create".equals(entityId.m_135827_())) {
                continue;
            }

            String path = entityId.m_135815_();
            // Only entity types in the "create" namespace whose path contains "train" or
            // "contraption" are considered.
            if (!path.contains("train") && !path.contains("contraption")) {
                continue;
            }

            // The name is lowercased before the substring tests, so a train named "All Aboard
            // Line" matches "all aboard".
            String name = entity.m_7770_().getString().toLowerCase(Locale.ROOT);

            for (String hornName : TRAIN_HORN_NAMES) {
                if (name.contains(hornName)) {
                    // Plays at the entity's position on every 40-tick check while the name
                    // matches, so a named train sounds repeatedly. The break limits it to one
                    // sound per entity per check.
                    level.m_5594_(null, entity.m_20183_(), SoundEvents.f_12169_.m_203334_(),
                            SoundSource.NEUTRAL, 2.0F, 0.8F);
                    break;
                }
            }
        }
    }
}
