/*
 * Registers the mod's chat commands on a Brigadier dispatcher and implements every handler as a
 * static method that replies to the calling player. registerPlayerCommands builds the root trees
 * and takes the mail, admin and edit subtrees from their builder methods. Each handler first
 * recovers the ServerPlayer through getPlayer, then reads or writes shared server state in
 * KineticPlayerData, BackSavedData, BeforeSavedData or MarketSavedData. Random teleports are only
 * queued into ModConstants.PENDING_RTPS here. The KubeJS file tools send every typed path through
 * resolveKubeJsPath, and they overwrite or delete a file only after backupIfExists has copied it.
 */
package com.evrotia.kineticcommerce.command;

import com.evrotia.kineticcommerce.KineticCommerceConfig;
import com.evrotia.kineticcommerce.ModConstants;
import com.evrotia.kineticcommerce.compat.KineticCompat;
import com.evrotia.kineticcommerce.data.BackSavedData;
import com.evrotia.kineticcommerce.data.BeforeSavedData;
import com.evrotia.kineticcommerce.data.KineticPlayerData;
import com.evrotia.kineticcommerce.data.MarketSavedData;
import com.evrotia.kineticcommerce.helper.ChallengeTracker;
import com.evrotia.kineticcommerce.helper.MenuHelper;
import com.evrotia.kineticcommerce.helper.MiscHelpers;
import com.evrotia.kineticcommerce.helper.PlayerPreferenceHelper;
import com.evrotia.kineticcommerce.menu.MarketMenu;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only static members, and the private constructor keeps it from being instantiated. The
 * builders and handlers are therefore used only as method references and lambdas.
 */
public final class CommandHandler {
    private CommandHandler() {
    }

    /**
     * Every root literal repeats the same requires check, which demands that the source's m_81373_
     * result is a ServerPlayer, so other sources can't use these commands. Handlers still call
     * getPlayer and handle null, which covers any path where that check is not applied. Each root
     * name is distinct, so the order of registration does not affect parsing.
     */
    public static void registerPlayerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /toggle takes no arguments and goes straight to the toggle panel.
        dispatcher.register(Commands.m_82127_("toggle")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(CommandHandler::openTogglePanelCommand)
        );

        // Bare /kc and /kc help run the same handler. The admin subtree adds its own m_6761_(2)
        // requirement on top of the player check at this root.
        dispatcher.register(Commands.m_82127_("kc")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(CommandHandler::showKineticHelp)
            .then(Commands.m_82127_("help")
                .executes(CommandHandler::showKineticHelp)
            )
            .then(Commands.m_82127_("features")
                .executes(CommandHandler::showKineticFeatures)
            )
            .then(Commands.m_82127_("debug")
                .executes(CommandHandler::showKineticDebug)
            )
            .then(createAdminCommand())
        );

        // /kinetic mirrors /kc node for node, so a new subcommand has to be added to both trees.
        // createAdminCommand is called again here, which gives this tree its own builder instead
        // of sharing the one built for /kc.
        dispatcher.register(Commands.m_82127_("kinetic")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(CommandHandler::showKineticHelp)
            .then(Commands.m_82127_("help")
                .executes(CommandHandler::showKineticHelp)
            )
            .then(Commands.m_82127_("features")
                .executes(CommandHandler::showKineticFeatures)
            )
            .then(Commands.m_82127_("debug")
                .executes(CommandHandler::showKineticDebug)
            )
            .then(createAdminCommand())
        );

        // With no argument the caller's own profile is shown. With the player argument,
        // showProfile resolves the target and shows that profile to the caller.
        dispatcher.register(Commands.m_82127_("profile")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(CommandHandler::showOwnProfile)
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(CommandHandler::showProfile)
            )
        );

        // The mail tree only needs a player source. The edit tree's own requires also applies the
        // m_6761_(2) check.
        dispatcher.register(createMailCommand());
        dispatcher.register(createEditCommand());

        // /boost alone lists every entry of EMERALD_BOOSTS, and /boost followed by a name buys
        // that boost.
        dispatcher.register(Commands.m_82127_("boost")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(CommandHandler::showEmeraldBoosts)
            .then(Commands.m_82129_("name", StringArgumentType.word())
                .suggests((context, builder) -> {
                    // Suggestions come straight from the keys of the boost map. buyEmeraldBoost
                    // lower-cases the typed word with Locale.ROOT before the lookup, so only keys
                    // stored in lower case can match.
                    ModConstants.EMERALD_BOOSTS.keySet().forEach(builder::suggest);
                    return builder.buildFuture();
                })
                .executes(CommandHandler::buyEmeraldBoost)
            )
        );

        // /stats prints a fixed set of stat keys, and only for the caller.
        dispatcher.register(Commands.m_82127_("stats")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(CommandHandler::showStats)
        );

        // The root has no executes of its own, so the stat word is mandatory and plain
        // /leaderboard is not a complete command.
        dispatcher.register(Commands.m_82127_("leaderboard")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .then(Commands.m_82129_("stat", StringArgumentType.word())
                .executes(CommandHandler::showLeaderboard)
            )
        );

        // /markers and /whereami both read the same death-back entry from BackSavedData. /markers
        // prints its coordinates, while /whereami only says whether an entry exists.
        dispatcher.register(Commands.m_82127_("markers")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(CommandHandler::showMapMarkers)
        );

        dispatcher.register(Commands.m_82127_("whereami")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(CommandHandler::showWhereAmI)
        );

        // /back reads BackSavedData and /before reads BeforeSavedData. In this class only
        // saveBeforePosition writes either store, and it writes only BeforeSavedData.
        dispatcher.register(Commands.m_82127_("back")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(CommandHandler::teleportBack)
        );

        dispatcher.register(Commands.m_82127_("before")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(CommandHandler::teleportBefore)
        );

        // /rtp only enqueues a search; randomTeleport refuses a second request while one is
        // pending.
        dispatcher.register(Commands.m_82127_("rtp")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(CommandHandler::randomTeleport)
        );

        // /trade requires a target player and has no bare form.
        dispatcher.register(Commands.m_82127_("trade")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(CommandHandler::openTrade)
            )
        );

        dispatcher.register(Commands.m_82127_("market")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .executes(CommandHandler::openMarket)
        );

        // /money has only the exchange and balance subcommands, and bare /money has no executes,
        // so it is incomplete.
        dispatcher.register(Commands.m_82127_("money")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .then(Commands.m_82127_("exchange")
                .executes(CommandHandler::exchangeMoney)
            )
            .then(Commands.m_82127_("balance")
                .executes(CommandHandler::checkMoney)
            )
        );
    }

    /**
     * The recipient is a plain word rather than an entity argument, so the names of offline
     * players can be typed and sendMail resolves them itself. The message argument is greedy and
     * comes last, so it keeps its spaces.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> createMailCommand() {
        return Commands.m_82127_("mail")
            .requires(source -> source.m_81373_() instanceof ServerPlayer)
            .then(Commands.m_82127_("send")
                .then(Commands.m_82129_("player", StringArgumentType.word())
                    .then(Commands.m_82129_("message", StringArgumentType.greedyString())
                        .executes(CommandHandler::sendMail)
                    )
                )
            )
            .then(Commands.m_82127_("inbox")
                .executes(CommandHandler::showMailInbox)
            )
            .then(Commands.m_82127_("clear")
                .executes(CommandHandler::clearMail)
            );
    }

    /**
     * The op-only admin tools under /kc and /kinetic. A folder is the last argument, so it is
     * greedy and may hold "/".
     */
    public static LiteralArgumentBuilder<CommandSourceStack> createAdminCommand() {
        // This subtree is attached under both /kc and /kinetic, so its m_6761_(2) requirement
        // stacks with the parent's player-only check. The server, startup and client literals open
        // fixed folders. The list literal passes an empty folder, which listKubeJsFiles maps to
        // the kubejs root.
        return Commands.m_82127_("admin")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82127_("kubejs")
                .executes(CommandHandler::showKubeJsAdmin)
                .then(Commands.m_82127_("ui")
                    .executes(CommandHandler::openKubeJsEditorCommand)
                    .then(Commands.m_82129_("folder", StringArgumentType.greedyString())
                        .executes(CommandHandler::openKubeJsEditorFolderCommand)
                    )
                )
                .then(Commands.m_82127_("server").executes(context -> openKubeJsEditorAdminFolder(context, "server_scripts")))
                .then(Commands.m_82127_("startup").executes(context -> openKubeJsEditorAdminFolder(context, "startup_scripts")))
                .then(Commands.m_82127_("client").executes(context -> openKubeJsEditorAdminFolder(context, "client_scripts")))
                .then(Commands.m_82127_("list").executes(context -> listKubeJsFiles(context, "")))
                .then(Commands.m_82127_("reload").executes(CommandHandler::reloadKubeJs))
            )
            .then(Commands.m_82127_("kit").executes(CommandHandler::giveKit));
    }

    /**
     * The op-only KubeJS file tools. A path holds "/", so it is a quotable string where another
     * argument follows and greedy where it is last.
     */
    public static LiteralArgumentBuilder<CommandSourceStack> createEditCommand() {
        // This root checks both the player source and m_6761_(2) itself, because it is registered
        // as its own top-level command instead of hanging under /kc. The read, write and delete
        // nodes take the whole remainder of the input as the path. The reload node shares
        // reloadKubeJs with the admin subtree.
        return Commands.m_82127_("edit")
            .requires(source -> source.m_81373_() instanceof ServerPlayer && source.m_6761_(2))
            .then(Commands.m_82127_("read")
                .then(Commands.m_82129_("path", StringArgumentType.greedyString()).executes(CommandHandler::readKubeJsFile)))
            .then(Commands.m_82127_("write")
                .then(Commands.m_82129_("path", StringArgumentType.greedyString()).executes(CommandHandler::writeKubeJsFileFromBook)))
            .then(Commands.m_82127_("append")
                .then(Commands.m_82129_("path", StringArgumentType.string())
                    .then(Commands.m_82129_("text", StringArgumentType.greedyString()).executes(CommandHandler::appendKubeJsFile))))
            .then(Commands.m_82127_("delete")
                .then(Commands.m_82129_("path", StringArgumentType.greedyString()).executes(CommandHandler::deleteKubeJsFile)))
            .then(Commands.m_82127_("reload").executes(CommandHandler::reloadKubeJs));
    }

    /**
     * Opens the editor with an empty folder string, where the folder variant and the admin
     * variants pass a name.
     */
    public static int openKubeJsEditorCommand(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            // There is no player to send chat to, so the error goes back through the command
            // source, and the method returns 0 instead of Command.SINGLE_SUCCESS.
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        MenuHelper.openKubeJsEditor(player, "");
        return Command.SINGLE_SUCCESS;
    }

    public static int openKubeJsEditorFolderCommand(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        // The greedy folder argument is forwarded exactly as typed, slashes and inner spaces
        // included.
        MenuHelper.openKubeJsEditor(player, StringArgumentType.getString(context, "folder"));
        return Command.SINGLE_SUCCESS;
    }

    public static int openTogglePanelCommand(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        MenuHelper.openTogglePanel(player);
        return Command.SINGLE_SUCCESS;
    }

    public static int showKineticHelp(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        // The help text is fixed and names commands registered in registerPlayerCommands, so
        // renaming one of those commands means editing these lines too.
        player.m_213846_(Component.m_237113_("==== Kinetic Commerce Help ====").m_130940_(net.minecraft.ChatFormatting.GOLD));
        player.m_213846_(Component.m_237113_("Utilities: /whereami, /markers, /back, /before, /mail inbox, /profile, /stats, /leaderboard.").m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("Admins: /kc admin kubejs.").m_130940_(net.minecraft.ChatFormatting.GRAY));
        return Command.SINGLE_SUCCESS;
    }

    public static int showKineticFeatures(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        player.m_213846_(Component.m_237113_("==== Enabled Feature Areas ====").m_130940_(net.minecraft.ChatFormatting.GOLD));
        player.m_213846_(Component.m_237113_("Automation: Kinetic Vendor Core, AE2-aware terminal/filtering, EMI-visible recipes, Create helper.").m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("Server QoL: PvP modes, mail, profile/stats, /whereami, /back, /before.").m_130940_(net.minecraft.ChatFormatting.AQUA));
        // KineticCompat builds each status line from a mod id and a display name. The ids used
        // here are "ae2" and "emi".
        player.m_213846_(Component.m_237113_("Compat: " + KineticCompat.optionalStatusLine("ae2", "AE2") + ", " + KineticCompat.optionalStatusLine("emi", "EMI")).m_130940_(net.minecraft.ChatFormatting.YELLOW));
        return Command.SINGLE_SUCCESS;
    }

    public static int showKineticDebug(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        // The level is the player's current one, so the force-load count covers only the dimension
        // the player is in, as the word "here" in the message says.
        ServerLevel level = player.m_284548_();
        player.m_213846_(Component.m_237113_("==== Kinetic Debug ====").m_130940_(net.minecraft.ChatFormatting.GOLD));
        player.m_213846_(Component.m_237113_(KineticCompat.optionalStatusLine("create", "Create")).m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_(KineticCompat.optionalStatusLine("ae2", "Applied Energistics 2")).m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_(KineticCompat.optionalStatusLine("emi", "EMI")).m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("Managed Create force-loaded chunks here: " + KineticCompat.managedCreateForceLoadCount(level)).m_130940_(net.minecraft.ChatFormatting.YELLOW));
        return Command.SINGLE_SUCCESS;
    }

    public static int showKubeJsAdmin(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        player.m_213846_(Component.m_237113_("==== KubeJS Admin ====").m_130940_(net.minecraft.ChatFormatting.GOLD));
        player.m_213846_(Component.m_237113_("/kc admin kubejs ui - open the root editor UI").m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("/kc admin kubejs server/startup/client - open script folders").m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("/kc admin kubejs list - list root files").m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("/kc admin kubejs reload - reload server scripts").m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("/edit still supports read/write/append/delete/reload tools.").m_130940_(net.minecraft.ChatFormatting.GRAY));
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Shared by the server, startup and client admin literals, each of which binds its folder name
     * in a lambda.
     */
    public static int openKubeJsEditorAdminFolder(CommandContext<CommandSourceStack> context, String folder) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        MenuHelper.openKubeJsEditor(player, folder);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Like several other handlers, this one returns 0 without sending any error text when the
     * source is not a player.
     */
    public static int showOwnProfile(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }
        MiscHelpers.sendProfileTo(player, player);
        return Command.SINGLE_SUCCESS;
    }

    public static int showProfile(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer viewer = getPlayer(context);
        if (viewer == null) {
            return 0;
        }
        // EntityArgument throws CommandSyntaxException when the target can't be resolved. The
        // exception propagates out of the handler, which is why the method declares it, and the
        // dispatcher reports it.
        MiscHelpers.sendProfileTo(viewer, EntityArgument.m_91474_(context, "player"));
        return Command.SINGLE_SUCCESS;
    }

    public static int openTrade(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }
        // The target is resolved the same way as in showProfile. What happens when players name
        // themselves is left to MenuHelper.openTrade.
        MenuHelper.openTrade(player, EntityArgument.m_91474_(context, "player"));
        return Command.SINGLE_SUCCESS;
    }

    public static int sendMail(CommandContext<CommandSourceStack> context) {
        ServerPlayer sender = getPlayer(context);
        if (sender == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        // The name is taken exactly as typed; it is matched against online players and the profile
        // cache below.
        String targetName = StringArgumentType.getString(context, "player");
        // Trimming first means that a message made only of spaces fails the blank check, and
        // nothing is stored.
        String message = StringArgumentType.getString(context, "message").trim();
        if (message.isBlank()) {
            sender.m_213846_(Component.m_237113_("Mail message cannot be empty.").m_130940_(net.minecraft.ChatFormatting.RED));
            return 0;
        }

        // Offline players are resolved through the profile cache, so they must have joined at least once
        java.util.Optional<com.mojang.authlib.GameProfile> profile = sender.f_8924_.m_129927_().m_10996_(targetName);
        // An online match takes priority over the profile cache for both the id and the display
        // name.
        ServerPlayer onlineTarget = sender.f_8924_.m_6846_().m_11255_(targetName);
        // If the player is online, their live UUID is used. If they are offline but cached, the
        // cached profile's id is used. If neither lookup finds them, targetId is null and the
        // command stops below.
        UUID targetId = onlineTarget != null ? onlineTarget.m_20148_() : profile.map(com.mojang.authlib.GameProfile::getId).orElse(null);
        // The display name falls back to the typed word only when neither lookup found the player,
        // and that case is rejected just below. The confirmation therefore uses the name from the
        // player or the cache.
        String deliveredName = onlineTarget != null ? onlineTarget.m_6302_() : profile.map(com.mojang.authlib.GameProfile::getName).orElse(targetName);
        if (targetId == null) {
            sender.m_213846_(Component.m_237113_("I couldn't find that player. They may need to join once first.").m_130940_(net.minecraft.ChatFormatting.RED));
            return 0;
        }

        // The mail is stored under the recipient's UUID with the sender's name and the current
        // wall-clock time in milliseconds. Both data calls fetch KineticPlayerData for the same
        // m_129783_ level, so mail and stats live in one store.
        KineticPlayerData.get(sender.f_8924_.m_129783_()).addMail(targetId, sender.m_6302_(), message, System.currentTimeMillis());
        // Here items_mailed counts messages: it rises by 1 for each successful /mail send.
        KineticPlayerData.get(sender.f_8924_.m_129783_()).addStat(sender.m_20148_(), "items_mailed", 1L);
        sender.m_213846_(Component.m_237113_("Sent mail to " + deliveredName + ".").m_130940_(net.minecraft.ChatFormatting.GREEN));
        // The challenge award runs after every successful send. Whether a repeated award has any
        // effect is decided by ChallengeTracker.
        ChallengeTracker.awardChallenge(sender, "mail_man");
        // Offline recipients get no notice now. They see the mail only when they run /mail inbox.
        if (onlineTarget != null) {
            onlineTarget.m_213846_(Component.m_237113_("New mail from " + sender.m_6302_() + ". Use /mail inbox.").m_130940_(net.minecraft.ChatFormatting.GOLD));
        }
        return Command.SINGLE_SUCCESS;
    }

    public static int showMailInbox(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        // The list from getMail is used in the order it is returned, and that order decides which
        // entries are shown as the latest.
        List<KineticPlayerData.MailEntry> mail = KineticPlayerData.get(player.f_8924_.m_129783_()).getMail(player.m_20148_());
        if (mail.isEmpty()) {
            player.m_213846_(Component.m_237113_("Your mailbox is empty.").m_130940_(net.minecraft.ChatFormatting.GRAY));
            return Command.SINGLE_SUCCESS;
        }

        player.m_213846_(Component.m_237113_("==== Mailbox ====").m_130940_(net.minecraft.ChatFormatting.GOLD));
        // Only the 10 most recent messages are shown
        int start = Math.max(0, mail.size() - 10);
        // Line numbers use the absolute index. With 14 messages, start is 4 and the lines shown
        // are numbered 5 through 14.
        for (int index = start; index < mail.size(); index++) {
            KineticPlayerData.MailEntry entry = mail.get(index);
            player.m_213846_(Component.m_237113_((index + 1) + ". From " + entry.senderName() + ": " + entry.message()).m_130940_(net.minecraft.ChatFormatting.AQUA));
        }
        player.m_213846_(Component.m_237113_("Use /mail clear to clear your mailbox.").m_130940_(net.minecraft.ChatFormatting.GRAY));
        return Command.SINGLE_SUCCESS;
    }

    public static int clearMail(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }
        // The count from clearMail is reported as returned, so an empty mailbox reports 0 messages
        // cleared.
        int count = KineticPlayerData.get(player.f_8924_.m_129783_()).clearMail(player.m_20148_());
        player.m_213846_(Component.m_237113_("Cleared " + count + " mail message(s).").m_130940_(net.minecraft.ChatFormatting.GRAY));
        return Command.SINGLE_SUCCESS;
    }

    public static int showEmeraldBoosts(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }
        player.m_213846_(Component.m_237113_("==== Emerald Boosts ====").m_130940_(net.minecraft.ChatFormatting.GREEN));
        // Entries print in whatever order the EMERALD_BOOSTS map iterates.
        ModConstants.EMERALD_BOOSTS.forEach((key, boost) -> player.m_213846_(Component.m_237113_("/boost " + key + " - " + boost.label() + " for " + boost.cost() + " emerald(s)").m_130940_(net.minecraft.ChatFormatting.AQUA)));
        return Command.SINGLE_SUCCESS;
    }

    public static int buyEmeraldBoost(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }
        // The typed name is lower-cased, so an upper-case spelling of a lower-case key still finds
        // that key. A name that is not a key ends at the null check below.
        String key = StringArgumentType.getString(context, "name").toLowerCase(Locale.ROOT);
        ModConstants.EmeraldBoost boost = ModConstants.EMERALD_BOOSTS.get(key);
        if (boost == null) {
            player.m_213846_(Component.m_237113_("Unknown boost. Use /boost to see emerald boosts.").m_130940_(net.minecraft.ChatFormatting.RED));
            return 0;
        }
        // countItems sums over every inventory slot, so a cost of 5 is met by stacks of 3 and 2 in
        // different slots.
        if (countItems(player, Items.f_42616_) < boost.cost()) {
            player.m_213846_(Component.m_237113_("You need " + boost.cost() + " emerald(s) for " + boost.label() + ".").m_130940_(net.minecraft.ChatFormatting.RED));
            return 0;
        }

        // The boolean result is ignored because the count check above ensures there are enough
        // items. For example, with 3 in slot 0, 2 in slot 4 and a cost of 4, slot 0 is emptied and
        // slot 4 keeps 1.
        removeItemsFromPlayer(player, Items.f_42616_, boost.cost());
        // The effect, duration and amplifier come straight from the boost record. How this
        // combines with an effect of the same type that is already active is decided by the
        // player's effect handling.
        player.m_7292_(new MobEffectInstance(boost.effect(), boost.durationTicks(), boost.amplifier()));
        player.m_213846_(Component.m_237113_("Bought " + boost.label() + " for " + boost.cost() + " emerald(s).").m_130940_(net.minecraft.ChatFormatting.GREEN));
        ChallengeTracker.awardChallenge(player, "boosted");
        // The sound is played through PlayerPreferenceHelper, with volume 0.65 and pitch 1.25.
        PlayerPreferenceHelper.playModSound(player, net.minecraft.sounds.SoundEvents.f_11871_, net.minecraft.sounds.SoundSource.PLAYERS, 0.65F, 1.25F);
        return Command.SINGLE_SUCCESS;
    }

    public static int showStats(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }
        // Each getStat call reads one string key. The keys must match the names that other code
        // increments, including GunHits and GunShots, which use a different casing from the
        // snake_case keys around them.
        KineticPlayerData data = KineticPlayerData.get(player.f_8924_.m_129783_());
        UUID pid = player.m_20148_();
        player.m_213846_(Component.m_237113_("==== Kinetic Stats ====").m_130940_(net.minecraft.ChatFormatting.GOLD));
        player.m_213846_(Component.m_237113_("Blocks: " + data.getStat(pid, "blocks_broken") + " broken, " + data.getStat(pid, "blocks_placed") + " placed").m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("Items: " + data.getStat(pid, "items_crafted") + " crafted, " + data.getStat(pid, "items_dropped") + " dropped").m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("Combat: " + data.getStat(pid, "players_killed") + " player kills, " + data.getStat(pid, "mob_kills") + " mob kills, " + data.getStat(pid, "deaths") + " deaths").m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("Damage: " + data.getStat(pid, "damage_dealt") + " dealt, " + data.getStat(pid, "melee_kills") + " melee kills").m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("Gunplay: " + data.getStat(pid, "gun_player_kills") + " gun kills, " + data.getStat(pid, "GunHits") + " hits, " + data.getStat(pid, "GunShots") + " shots").m_130940_(net.minecraft.ChatFormatting.RED));
        player.m_213846_(Component.m_237113_("Economy: " + data.getStat(pid, "listings_sold") + " sold, " + data.getStat(pid, "total_listings_created") + " listed, " + data.getStat(pid, "total_earned") + " earned, " + data.getStat(pid, "total_spent") + " spent").m_130940_(net.minecraft.ChatFormatting.GREEN));
        player.m_213846_(Component.m_237113_("Travel: " + data.getStat(pid, "jetpack_minutes") + " jetpack min, " + data.getStat(pid, "minutes_played") + " min played").m_130940_(net.minecraft.ChatFormatting.GRAY));
        player.m_213846_(Component.m_237113_("Social: " + data.getStat(pid, "trades_completed") + " trades, " + data.getStat(pid, "items_mailed") + " mailed, " + data.getStat(pid, "containers_opened") + " containers opened").m_130940_(net.minecraft.ChatFormatting.LIGHT_PURPLE));
        player.m_213846_(Component.m_237113_("Misc: " + data.getStat(pid, "food_eaten") + " food eaten, " + data.getStat(pid, "auctions_cancelled") + " listings cancelled, " + data.getStat(pid, "items_blackholed") + " items blackholed").m_130940_(net.minecraft.ChatFormatting.YELLOW));
        return Command.SINGLE_SUCCESS;
    }

    public static int showLeaderboard(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }
        // The stat word is not checked against any list. It goes to getStatLeaderboard exactly as
        // typed, so it has to match a stored key.
        String stat = StringArgumentType.getString(context, "stat");
        player.m_213846_(Component.m_237113_("==== Leaderboard: " + stat + " ====").m_130940_(net.minecraft.ChatFormatting.GOLD));
        // The map from getStatLeaderboard is sorted by value with the highest first, cut to the
        // top 10 and printed one line per entry. Names are looked up by UUID in the same profile
        // cache that mail uses. A UUID the cache does not know is printed as its raw string.
        KineticPlayerData.get(player.f_8924_.m_129783_()).getStatLeaderboard(stat).entrySet().stream()
            .sorted(Map.Entry.<UUID, Long>comparingByValue().reversed())
            .limit(10)
            .forEach(entry -> player.m_213846_(Component.m_237113_(player.f_8924_.m_129927_().m_11002_(entry.getKey()).map(com.mojang.authlib.GameProfile::getName).orElse(entry.getKey().toString()) + ": " + entry.getValue()).m_130940_(net.minecraft.ChatFormatting.AQUA)));
        return Command.SINGLE_SUCCESS;
    }

    public static int showMapMarkers(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }

        player.m_213846_(Component.m_237113_("==== Kinetic Map Marker Coordinates ====").m_130940_(net.minecraft.ChatFormatting.GOLD));
        // The death-back position is the only marker shown. formatMarker rounds its coordinates,
        // so x -12.5, y 64.4 and z 3.6 print as "-12, 64, 4".
        BackSavedData.get(player.f_8924_.m_129783_()).getPosition(player.m_20148_()).ifPresentOrElse(
            position -> player.m_213846_(Component.m_237113_("Death-back: " + formatMarker(position.dimension().m_135782_().toString(), position.x(), position.y(), position.z())).m_130940_(net.minecraft.ChatFormatting.RED)),
            () -> player.m_213846_(Component.m_237113_("Death-back: none saved yet.").m_130940_(net.minecraft.ChatFormatting.GRAY))
        );
        return Command.SINGLE_SUCCESS;
    }

    public static int showWhereAmI(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }

        ServerLevel level = player.m_284548_();
        BlockPos pos = player.m_20183_();
        String dimension = level.m_46472_().m_135782_().toString();
        // If the biome holder has no resource key, "unknown" is shown.
        String biome = level.m_204166_(pos).m_203543_().map(key -> key.m_135782_().toString()).orElse("unknown");

        player.m_213846_(Component.m_237113_("==== Where Am I? ====").m_130940_(net.minecraft.ChatFormatting.GOLD));
        player.m_213846_(Component.m_237113_("Dimension: " + dimension).m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("Position: " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()).m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("Chunk: " + player.m_146902_().f_45578_ + ", " + player.m_146902_().f_45579_).m_130940_(net.minecraft.ChatFormatting.AQUA));
        player.m_213846_(Component.m_237113_("Biome: " + biome).m_130940_(net.minecraft.ChatFormatting.AQUA));
        // Only whether an entry exists is reported here; /markers shows its coordinates.
        player.m_213846_(Component.m_237113_("Saved returns: death-back " + (BackSavedData.get(player.f_8924_.m_129783_()).getPosition(player.m_20148_()).isPresent() ? "saved" : "none")).m_130940_(net.minecraft.ChatFormatting.GRAY));
        player.m_213846_(Component.m_237113_("Tip: use /markers for map-friendly waypoint coordinates.").m_130940_(net.minecraft.ChatFormatting.DARK_GRAY));
        return Command.SINGLE_SUCCESS;
    }

    public static int teleportBack(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        // The Optional maps to the command result. It is 1 after a teleport, 0 when the dimension
        // can't be found, and 0 through orElseGet when nothing is saved. Nothing here clears the
        // saved spot, so /back can be used again to reach the same place.
        return BackSavedData.get(player.f_8924_.m_129783_()).getPosition(player.m_20148_()).map(position -> {
            // A null level means the saved dimension key does not resolve on this server, and the
            // player is left where they are.
            ServerLevel targetLevel = player.f_8924_.m_129880_(position.dimension());
            if (targetLevel == null) {
                player.m_213846_(Component.m_237113_("That death dimension is not available anymore.").m_130940_(net.minecraft.ChatFormatting.RED));
                return 0;
            }
            // The saved yaw and pitch are restored along with the position.
            player.m_8999_(targetLevel, position.x(), position.y(), position.z(), position.yaw(), position.pitch());
            player.m_213846_(Component.m_237113_("Teleported back to your death spot.").m_130940_(net.minecraft.ChatFormatting.GREEN));
            return Command.SINGLE_SUCCESS;
        }).orElseGet(() -> {
            player.m_213846_(Component.m_237113_("No death spot saved yet.").m_130940_(net.minecraft.ChatFormatting.RED));
            return 0;
        });
    }

    public static int teleportBefore(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        return BeforeSavedData.get(player.f_8924_.m_129783_()).getPosition(player.m_20148_()).map(position -> {
            // Null is handled as in teleportBack, and the check comes before anything is saved, so
            // a failed attempt leaves the stored location unchanged.
            ServerLevel level = player.f_8924_.m_129880_(position.dimension());
            if (level == null) {
                player.m_213846_(Component.m_237113_("That previous dimension is not available anymore.").m_130940_(net.minecraft.ChatFormatting.RED));
                return 0;
            }
            // Store the current spot first so /before can toggle back again
            saveBeforePosition(player);
            // The save has to run before this teleport because saveBeforePosition reads the
            // player's current position. For example, at A with B stored, /before stores A and
            // moves to B, and a second /before stores B and moves back to A.
            player.m_8999_(level, position.x(), position.y(), position.z(), position.yaw(), position.pitch());
            player.m_213846_(Component.m_237113_("Returned to your previous location.").m_130940_(net.minecraft.ChatFormatting.GREEN));
            return Command.SINGLE_SUCCESS;
        }).orElseGet(() -> {
            player.m_213846_(Component.m_237113_("No previous location saved yet.").m_130940_(net.minecraft.ChatFormatting.RED));
            return 0;
        });
    }

    public static int randomTeleport(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        // Requests are keyed by UUID. While an entry for the player is still in PENDING_RTPS, new
        // requests are refused, so each player has at most one queued search.
        if (ModConstants.PENDING_RTPS.containsKey(player.m_20148_())) {
            player.m_213846_(Component.m_237113_("You already have an RTP search running. Give it a moment.").m_130940_(net.minecraft.ChatFormatting.YELLOW));
            return 0;
        }

        ServerLevel level = player.m_284548_();
        // Radius, minimum radius and attempt count are fetched from KineticCommerceConfig when the
        // request is queued and copied into the entry as ints. A later config change therefore
        // does not alter a search that is already queued.
        int radius = KineticCommerceConfig.rtpRadiusBlocks();
        int minRadius = KineticCommerceConfig.rtpMinRadiusBlocks();
        int attempts = KineticCommerceConfig.rtpMaxAttempts();
        // Only queue the search here; it is carried out elsewhere instead of inside the command
        ModConstants.PENDING_RTPS.put(player.m_20148_(), new ModConstants.PendingRtp(player.m_20148_(), level.m_46472_(), player.m_20183_(), minRadius, radius, attempts, level.m_46467_()));
        // The challenge is awarded as soon as the search is queued, before any spot has been
        // found.
        ChallengeTracker.awardChallenge(player, "rtp_away");
        player.m_213846_(Component.m_237113_("Searching for a safe random teleport spot without freezing the server...").m_130940_(net.minecraft.ChatFormatting.AQUA));
        return Command.SINGLE_SUCCESS;
    }

    public static int listKubeJsFiles(CommandContext<CommandSourceStack> context, String folder) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }

        try {
            // Blank input becomes "." because resolveKubeJsPath rejects blank paths, and "."
            // resolves to the kubejs root itself. The false flag skips the extension check, since
            // folders have no extension.
            Path target = resolveKubeJsPath(folder.isBlank() ? "." : folder, false);
            if (!Files.exists(target)) {
                player.m_213846_(Component.m_237113_("That KubeJS folder does not exist.").m_130940_(net.minecraft.ChatFormatting.RED));
                return 0;
            }

            player.m_213846_(Component.m_237113_("==== KubeJS Files: " + folder + " ====").m_130940_(net.minecraft.ChatFormatting.GOLD));
            try (java.util.stream.Stream<Path> stream = Files.list(target)) {
                // Entries are sorted by path and capped at 30. Each name is shown relative to the
                // listed folder, with "[dir] " marking directories.
                stream.sorted().limit(30).forEach(path -> player.m_213846_(Component.m_237113_((Files.isDirectory(path) ? "[dir] " : "- ") + target.relativize(path)).m_130940_(net.minecraft.ChatFormatting.AQUA)));
            }
            return Command.SINGLE_SUCCESS;
        } catch (IOException | IllegalArgumentException exception) {
            player.m_213846_(Component.m_237113_("KubeJS list failed: " + exception.getMessage()).m_130940_(net.minecraft.ChatFormatting.RED));
            return 0;
        }
    }

    public static int readKubeJsFile(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }

        try {
            // Passing false means any file type under kubejs can be read, including the .bak
            // copies in .kinetic_backups. Write, append and delete pass true.
            Path file = resolveKubeJsPath(StringArgumentType.getString(context, "path"), false);
            if (!Files.isRegularFile(file)) {
                player.m_213846_(Component.m_237113_("That KubeJS file does not exist.").m_130940_(net.minecraft.ChatFormatting.RED));
                return 0;
            }

            // Bytes that are not valid UTF-8 make readAllLines throw an IOException, which is
            // caught below and reported to the player.
            List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            player.m_213846_(Component.m_237113_("==== " + kubeJsRoot().relativize(file) + " ====").m_130940_(net.minecraft.ChatFormatting.GOLD));
            for (int i = 0; i < Math.min(lines.size(), 20); i++) {
                player.m_213846_(Component.m_237113_((i + 1) + ": " + lines.get(i)).m_130940_(net.minecraft.ChatFormatting.GRAY));
            }
            if (lines.size() > 20) {
                player.m_213846_(Component.m_237113_("Showing first 20 lines of " + lines.size() + ".").m_130940_(net.minecraft.ChatFormatting.DARK_GRAY));
            }
            return Command.SINGLE_SUCCESS;
        } catch (IOException | IllegalArgumentException exception) {
            player.m_213846_(Component.m_237113_("KubeJS read failed: " + exception.getMessage()).m_130940_(net.minecraft.ChatFormatting.RED));
            return 0;
        }
    }

    public static int writeKubeJsFileFromBook(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }

        try {
            // Passing true enforces the editable extensions before the held book is even read.
            Path file = resolveKubeJsPath(StringArgumentType.getString(context, "path"), true);
            // The text comes from the stack returned by m_21205_. getBookText returns "" for
            // anything other than the two accepted book items.
            String content = getBookText(player.m_21205_());
            // A book that is empty or holds only whitespace is refused, so an empty book never
            // overwrites a file.
            if (content.isBlank()) {
                player.m_213846_(Component.m_237113_("Hold a writable or written book with the file contents.").m_130940_(net.minecraft.ChatFormatting.RED));
                return 0;
            }

            // The old contents are copied before the overwrite. For a new file nothing is copied.
            backupIfExists(file);
            // Missing parent folders are created. The parent is never null, because the path lies
            // strictly below the kubejs root: the root itself fails the extension check.
            Files.createDirectories(file.getParent());
            // writeString with no options creates the file, or truncates it if it already exists.
            Files.writeString(file, content, StandardCharsets.UTF_8);
            player.m_213846_(Component.m_237113_("Wrote KubeJS file: " + kubeJsRoot().relativize(file)).m_130940_(net.minecraft.ChatFormatting.GREEN));
            return Command.SINGLE_SUCCESS;
        } catch (IOException | IllegalArgumentException exception) {
            player.m_213846_(Component.m_237113_("KubeJS write failed: " + exception.getMessage()).m_130940_(net.minecraft.ChatFormatting.RED));
            return 0;
        }
    }

    public static int appendKubeJsFile(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }

        try {
            Path file = resolveKubeJsPath(StringArgumentType.getString(context, "path"), true);
            Files.createDirectories(file.getParent());
            // The line separator is written first, so the text starts on its own line; a file that
            // did not exist therefore begins with an empty line. No backup is taken before
            // appending.
            Files.writeString(file, System.lineSeparator() + StringArgumentType.getString(context, "text"), StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            player.m_213846_(Component.m_237113_("Appended to KubeJS file: " + kubeJsRoot().relativize(file)).m_130940_(net.minecraft.ChatFormatting.GREEN));
            return Command.SINGLE_SUCCESS;
        } catch (IOException | IllegalArgumentException exception) {
            player.m_213846_(Component.m_237113_("KubeJS append failed: " + exception.getMessage()).m_130940_(net.minecraft.ChatFormatting.RED));
            return 0;
        }
    }

    public static int deleteKubeJsFile(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }

        try {
            Path file = resolveKubeJsPath(StringArgumentType.getString(context, "path"), true);
            // Directories and missing paths are refused here, so delete only ever removes regular
            // files.
            if (!Files.isRegularFile(file)) {
                player.m_213846_(Component.m_237113_("That KubeJS file does not exist.").m_130940_(net.minecraft.ChatFormatting.RED));
                return 0;
            }

            // The delete runs only after the copy succeeds. If the copy throws, the IOException
            // skips Files.delete and the file stays.
            Path backup = backupIfExists(file);
            Files.delete(file);
            player.m_213846_(Component.m_237113_("Deleted KubeJS file. Backup: " + kubeJsRoot().relativize(backup)).m_130940_(net.minecraft.ChatFormatting.YELLOW));
            return Command.SINGLE_SUCCESS;
        } catch (IOException | IllegalArgumentException exception) {
            player.m_213846_(Component.m_237113_("KubeJS delete failed: " + exception.getMessage()).m_130940_(net.minecraft.ChatFormatting.RED));
            return 0;
        }
    }

    public static int reloadKubeJs(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }

        // Runs the reload with permission level 4 on behalf of the player
        player.f_8924_.m_129892_().m_230957_(player.m_20203_().m_81325_(4), "kubejs reload server_scripts");
        // The outcome of the dispatched reload is not inspected, so this message confirms the
        // request, not its success.
        player.m_213846_(Component.m_237113_("Requested KubeJS server_scripts reload.").m_130940_(net.minecraft.ChatFormatting.GOLD));
        return Command.SINGLE_SUCCESS;
    }

    public static int giveKit(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        // giveItem splits each amount of 64 into stacks of the item's maximum size and drops
        // whatever the inventory can't hold.
        giveItem(player, Items.f_42686_, 64);
        giveItem(player, Items.f_265918_, 64);
        player.m_213846_(Component.m_237113_("Received 64 Nether Stars and 64 Netherite Upgrade Templates.").m_130940_(net.minecraft.ChatFormatting.GREEN));
        return Command.SINGLE_SUCCESS;
    }

    public static int openMarket(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("Only players can use this command."));
            return 0;
        }

        // The market data comes from the player's current level. The same currentOffers list
        // builds the server-side menu and is written into the opening buffer for the client.
        MarketSavedData marketData = MarketSavedData.get(player.m_284548_());
        NetworkHooks.openScreen(player, new net.minecraft.world.SimpleMenuProvider((id, inventory, p) -> new MarketMenu(id, inventory, null, marketData.currentOffers), Component.m_237113_("Market")), buf -> MarketMenu.writeOffers(buf, marketData.currentOffers));
        return Command.SINGLE_SUCCESS;
    }

    public static int checkMoney(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }
        // The balance is read from KineticPlayerData for m_129783_, the same store that mail and
        // stats use.
        long balance = KineticPlayerData.get(player.f_8924_.m_129783_()).getMoney(player.m_20148_());
        player.m_213846_(Component.m_237113_("Your money balance: " + balance).m_130940_(net.minecraft.ChatFormatting.GOLD));
        return Command.SINGLE_SUCCESS;
    }

    public static int exchangeMoney(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = getPlayer(context);
        if (player == null) {
            return 0;
        }

        long totalGained = 0;
        // Every slot is visited and each matching stack is emptied entirely, so part of a stack
        // can't be exchanged.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {
                // Items are matched by their registry id, so MONEY_EXCHANGE_RATES must be keyed by
                // ResourceLocation.
                ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                if (ModConstants.MONEY_EXCHANGE_RATES.containsKey(itemId)) {
                    long rate = ModConstants.MONEY_EXCHANGE_RATES.get(itemId).longValue();
                    // The rate is a long and is multiplied by the int count. For example, a rate
                    // of 9 on a stack of 64 adds 576.
                    totalGained += rate * stack.m_41613_();
                    // Setting the count to 0 empties the stack in place, in its slot.
                    stack.m_41764_(0);
                }
            }
        }

        // The money is credited once, as a total, after the scan. When nothing matched, the reply
        // says so, but the command still returns 1.
        if (totalGained > 0) {
            KineticPlayerData.get(player.f_8924_.m_129783_()).addMoney(player, totalGained);
            player.m_213846_(Component.m_237113_("Exchanged items for " + totalGained + " money.").m_130940_(net.minecraft.ChatFormatting.GREEN));
        } else {
            player.m_213846_(Component.m_237113_("No exchangeable items in your inventory.").m_130940_(net.minecraft.ChatFormatting.RED));
        }
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Returns null for any source whose m_81373_ result isn't a ServerPlayer, so every caller
     * checks for null before using the player.
     */
    private static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context) {
        if (context.getSource().m_81373_() instanceof ServerPlayer player) {
            return player;
        }
        return null;
    }

    /**
     * Captures the player's current dimension, coordinates, yaw and pitch. teleportBefore reads
     * them back as dimension, x, y, z, yaw and pitch.
     */
    private static void saveBeforePosition(ServerPlayer player) {
        BeforeSavedData.get(player.f_8924_.m_129783_()).setPosition(
            player.m_20148_(),
            new BeforeSavedData.BeforePosition(
                player.m_284548_().m_46472_(),
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                player.m_146908_(),
                player.m_146909_()
            )
        );
    }

    private static String statusText(boolean allowed) {
        return allowed ? "allowed" : "denied";
    }

    /**
     * Adds up the counts of every stack matching the item across all slots. The result is 0 when
     * nothing matches.
     */
    private static int countItems(ServerPlayer player, Item item) {
        int count = 0;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_150930_(item)) {
                count += stack.m_41613_();
            }
        }
        return count;
    }

    /**
     * Takes from slots in index order until the amount is met, so earlier slots empty first. It
     * returns true only when the whole amount was taken, and m_6596_ runs once after the loop
     * rather than once per slot.
     */
    private static boolean removeItemsFromPlayer(ServerPlayer player, Item item, int amount) {
        int remaining = amount;
        for (int slot = 0; slot < player.m_150109_().m_6643_() && remaining > 0; slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_150930_(item)) {
                int removed = Math.min(stack.m_41613_(), remaining);
                stack.m_41774_(removed);
                remaining -= removed;
            }
        }
        player.m_150109_().m_6596_();
        return remaining == 0;
    }

    private static void giveSpurs(ServerPlayer player, Item spurItem, int amount) {
        giveItem(player, spurItem, amount);
    }

    /**
     * For example, 64 items with a maximum stack size of 16 go out as four stacks of 16. An amount
     * of 0 or less gives nothing.
     */
    private static void giveItem(ServerPlayer player, Item item, int amount) {
        int remaining = amount;
        while (remaining > 0) {
            int stackSize = Math.min(item.m_41459_(), remaining);
            ItemStack payment = new ItemStack(item, stackSize);
            // Drop whatever doesn't fit in the inventory
            if (!player.m_150109_().m_36054_(payment)) {
                player.m_36176_(payment, false);
            }
            remaining -= stackSize;
        }
    }

    /**
     * Rebuilt on every call from the working directory plus "kubejs", then made absolute and
     * normalized so that the startsWith test in resolveKubeJsPath compares like with like.
     */
    private static Path kubeJsRoot() {
        return Path.of("").toAbsolutePath().normalize().resolve("kubejs").normalize();
    }

    private static Path resolveKubeJsPath(String rawPath, boolean requireEditableFile) {
        // Backslashes become slashes first, so an input such as "\\server_scripts" is then caught
        // by the leading-slash check.
        String cleanPath = rawPath.replace('\\', '/').trim();
        // Any ".." is refused, including one inside a name such as "a..b.js". The leading-slash
        // check rejects Unix-style absolute paths.
        if (cleanPath.isBlank() || cleanPath.startsWith("/") || cleanPath.contains("..")) {
            throw new IllegalArgumentException("Path must stay inside the kubejs folder.");
        }

        Path root = kubeJsRoot();
        // Resolving and normalizing, followed by the startsWith test, catches what the text checks
        // miss. One case is a path that the host treats as absolute, such as a drive-letter path
        // on Windows, which resolve returns unchanged.
        Path resolved = root.resolve(cleanPath).normalize();
        if (!resolved.startsWith(root)) {
            throw new IllegalArgumentException("Path escaped the kubejs folder.");
        }
        // For example, "server_scripts/main.js" resolves to kubejs/server_scripts/main.js and
        // passes. "server_scripts/main.bak" fails only when an editable file is required.
        if (requireEditableFile && !isAllowedKubeJsFile(resolved)) {
            throw new IllegalArgumentException("Only .js, .json, .txt, and .properties files can be edited.");
        }
        return resolved;
    }

    private static boolean isAllowedKubeJsFile(Path path) {
        // Lower-casing makes the extension test case-insensitive, so "Main.JS" is accepted.
        String name = path.getFileName().toString().toLowerCase(Locale.ROOT);
        return name.endsWith(".js") || name.endsWith(".json") || name.endsWith(".txt") || name.endsWith(".properties");
    }

    /**
     * Every backup lands flat in kubejs/.kinetic_backups as name.millis.bak. For example, main.js
     * copied at time 1000 becomes main.js.1000.bak, and files with the same name in different
     * folders are told apart only by the timestamp. The backup path is returned even when nothing
     * was copied.
     */
    private static Path backupIfExists(Path file) throws IOException {
        Path backupDir = kubeJsRoot().resolve(".kinetic_backups");
        Files.createDirectories(backupDir);
        Path backup = backupDir.resolve(file.getFileName() + "." + System.currentTimeMillis() + ".bak");
        if (Files.exists(file)) {
            // REPLACE_EXISTING lets a second backup made within the same millisecond overwrite the
            // first instead of failing.
            Files.copy(file, backup, StandardCopyOption.REPLACE_EXISTING);
        }
        return backup;
    }

    private static String getBookText(ItemStack stack) {
        // Only the two accepted book items, f_42614_ and f_42615_, yield text. Any other stack,
        // including an empty hand, gives "".
        if (!stack.m_150930_(Items.f_42614_) && !stack.m_150930_(Items.f_42615_)) {
            return "";
        }

        CompoundTag tag = stack.m_41783_();
        // A book with no tag, or a tag without a pages entry, also gives "", which the write
        // command treats as nothing to write.
        if (tag == null || !tag.m_128441_("pages")) {
            return "";
        }

        List<String> pages = new ArrayList<>();
        ListTag pageTags = tag.m_128437_("pages", 8);
        for (int i = 0; i < pageTags.size(); i++) {
            String page = pageTags.m_128778_(i);
            // Written books store pages as JSON components, writable books as plain text
            net.minecraft.network.chat.Component component = stack.m_150930_(Items.f_42615_) ? net.minecraft.network.chat.Component.Serializer.m_130701_(page) : null;
            // If no component comes back, the raw page string is kept. With pages "a" and "b", the
            // joined text is "a", a line separator, then "b".
            pages.add(component == null ? page : component.getString());
        }
        return String.join(System.lineSeparator(), pages);
    }

    /**
     * Each coordinate is rounded with Math.round, which rounds halves up, so -0.5 becomes 0 and
     * 2.5 becomes 3.
     */
    private static String formatMarker(String dimension, double x, double y, double z) {
        return dimension + " @ " + Math.round(x) + ", " + Math.round(y) + ", " + Math.round(z);
    }
}
