// Stand-in for Minecraft 1.20.1: Commands (the server's command dispatcher and running prefixed commands).
package net.minecraft.commands;

import java.util.function.UnaryOperator;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

public class Commands {
    /**
     * Host hook for Forge's CommandEvent: given the parse, returns the parse to run (possibly replaced),
     * or null when the event was cancelled. Unset = run as parsed.
     */
    public static UnaryOperator<ParseResults<CommandSourceStack>> commandEventHook;

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {}

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** literal. */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    /** argument. */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    /** performPrefixedCommand: strips one leading '/', fires the command hook, runs; errors go to the source as failures. */
    public int m_230957_(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        ParseResults<CommandSourceStack> parse = dispatcher.parse(input, source);
        if (commandEventHook != null) {
            parse = commandEventHook.apply(parse);
            if (parse == null) return 0;
        }
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getRawMessage()));
            if (e.getContext() != null) source.m_81352_(Component.m_237113_(e.getContext()));
            return 0;
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
            e.printStackTrace();
            return 0;
        }
    }
}
