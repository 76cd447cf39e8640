// Stand-in for Minecraft 1.20.1: ScoreboardCommand.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.ServerScoreboard;

/** /scoreboard objectives add|list|setdisplay and /scoreboard players get, over the server's scoreboard. */
public class ScoreboardCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only these subcommands exist, while vanilla's scoreboard command has many more, such as
        // remove, modify and players set.
        dispatcher.register(Commands.m_82127_("scoreboard").requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("objectives")
                        .then(Commands.m_82127_("list").executes(ScoreboardCommand::list))
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("objective", StringArgumentType.word())
                                        .then(Commands.m_82129_("criteria", StringArgumentType.word())
                                                .executes(c -> add(c, null))
                                                .then(Commands.m_82129_("displayName", StringArgumentType.greedyString())
                                                        .executes(c -> add(c, StringArgumentType.getString(c, "displayName")))))))
                        .then(Commands.m_82127_("setdisplay")
                                .then(Commands.m_82129_("slot", StringArgumentType.word())
                                        .executes(c -> setDisplay(c, null))
                                        .then(Commands.m_82129_("objective", StringArgumentType.word())
                                                .executes(c -> setDisplay(c, StringArgumentType.getString(c, "objective")))))))
                .then(Commands.m_82127_("players")
                        .then(Commands.m_82127_("get")
                                .then(Commands.m_82129_("target", StringArgumentType.word())
                                        .then(Commands.m_82129_("objective", StringArgumentType.word())
                                                .executes(ScoreboardCommand::get))))));
    }

    private static ServerScoreboard board(CommandContext<CommandSourceStack> c) {
        return c.getSource().m_81377_().m_129896_();
    }

    private static int add(CommandContext<CommandSourceStack> c, String displayJson) {
        String name = StringArgumentType.getString(c, "objective");
        // Any word is taken as the criterion, while vanilla accepts only known criteria.
        String criterion = StringArgumentType.getString(c, "criteria");
        String display = name;
        if (displayJson != null) {
            MutableComponent parsed = Component.Serializer.m_130701_(displayJson);
            display = parsed != null ? parsed.getString() : displayJson;
        }
        if (!board(c).addObjective(name, criterion, display)) {
            c.getSource().m_81352_(Component.m_237113_("An objective already exists by that name"));
            return 0;
        }
        String shown = display;
        c.getSource().m_288197_(() -> Component.m_237113_("Created new objective [" + shown + "]"), true);
        return 1;
    }

    private static int setDisplay(CommandContext<CommandSourceStack> c, String objective) {
        // Any word is taken as a slot, while vanilla accepts only its defined display slots.
        String slot = StringArgumentType.getString(c, "slot");
        ServerScoreboard board = board(c);
        if (objective != null && board.getObjective(objective) == null) {
            c.getSource().m_81352_(Component.m_237113_("Unknown scoreboard objective '" + objective + "'"));
            return 0;
        }
        board.setDisplay(slot, objective);
        c.getSource().m_288197_(() -> Component.m_237113_(objective == null
                ? "Cleared objective display slot " + slot
                : "Set display slot " + slot + " to show objective " + objective), true);
        return 1;
    }

    private static int list(CommandContext<CommandSourceStack> c) {
        ServerScoreboard board = board(c);
        if (board.getObjectives().isEmpty()) {
            c.getSource().m_288197_(() -> Component.m_237113_("There are no objectives"), false);
            return 0;
        }
        StringBuilder sb = new StringBuilder();
        for (ServerScoreboard.Objective o : board.getObjectives().values()) {
            if (sb.length() > 0) sb.append(", ");
            sb.append('[').append(o.displayName()).append(']');
        }
        c.getSource().m_288197_(() -> Component.m_237113_("There are " + board.getObjectives().size() + " objective(s): " + sb), false);
        return board.getObjectives().size();
    }

    private static int get(CommandContext<CommandSourceStack> c) {
        // The target is one literal name, while vanilla's score holder argument also takes
        // selectors and *.
        String target = StringArgumentType.getString(c, "target");
        String objective = StringArgumentType.getString(c, "objective");
        ServerScoreboard board = board(c);
        if (board.getObjective(objective) == null) {
            c.getSource().m_81352_(Component.m_237113_("Unknown scoreboard objective '" + objective + "'"));
            return 0;
        }
        // A holder with no score reads as 0 here, while vanilla fails with an error when no value
        // is set.
        int value = board.getScore(objective, target);
        c.getSource().m_288197_(() -> Component.m_237113_(target + " has " + value + " [" + objective + "]"), false);
        return value;
    }
}
