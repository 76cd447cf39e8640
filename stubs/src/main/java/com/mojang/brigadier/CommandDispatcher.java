// Stand-in for Mojang brigadier: CommandDispatcher (command tree, parsing and running).
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {}

    public RootCommandNode<S> getRoot() { return root; }

    /** Adds a root literal; registering the same name again merges the trees. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Gives back the node in the tree, which after a merge is the earlier one; brigadier
        // returns the newly built node.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /** Runs a parse: fails on unread input, on a parse error, or when the last node has no command. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        String input = parse.getReader().getString();
        // Brigadier's ParseResults has no error field; for unread input it throws the single
        // recorded exception when there is exactly one.
        if (parse.getError() != null) throw parse.getError();
        if (parse.getReader().canRead()) throw new CommandSyntaxException("Incorrect argument for command", input, parse.getReader().getCursor());
        if (parse.getContext().getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command", input, input.length());
        // Runs the final command once; brigadier also follows redirects and forks.
        return parse.getContext().getCommand().run(parse.getContext().build(input));
    }

    public ParseResults<S> parse(String input, S source) {
        Outcome<S> best = children(root, new StringReader(input), new CommandContextBuilder<>(source), new LinkedHashMap<>());
        return new ParseResults<>(best.context, best.reader, best.exceptions, best.error);
    }

    private static final class Outcome<S> {
        final CommandContextBuilder<S> context;
        final StringReader reader;
        final Map<CommandNode<S>, CommandSyntaxException> exceptions;
        final CommandSyntaxException error;

        Outcome(CommandContextBuilder<S> context, StringReader reader, Map<CommandNode<S>, CommandSyntaxException> exceptions, CommandSyntaxException error) {
            this.context = context;
            this.reader = reader;
            this.exceptions = exceptions;
            this.error = error;
        }

        boolean complete() { return error == null && !reader.canRead() && context.getCommand() != null; }
        int reach() { return error != null ? error.getCursor() : reader.getCursor(); }
    }

    /** After a node was read: the input ends here, or a space and one of its children follow. */
    private Outcome<S> after(CommandNode<S> node, StringReader reader, CommandContextBuilder<S> context, Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        if (!reader.canRead()) return new Outcome<>(context, reader, exceptions, null);
        if (reader.peek() != ' ') {
            return new Outcome<>(context, reader, exceptions,
                new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", reader));
        }
        reader.skip();
        if (node.getChildren().isEmpty()) {
            return new Outcome<>(context, reader, exceptions, new CommandSyntaxException("Incorrect argument for command", reader));
        }
        return children(node, reader, context, exceptions);
    }

    /** Tries each usable child at the reader's position; the first complete reading wins, else the one that got furthest. */
    private Outcome<S> children(CommandNode<S> node, StringReader reader, CommandContextBuilder<S> context, Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        int start = reader.getCursor();
        Outcome<S> best = null;
        for (CommandNode<S> child : node.childrenInTryOrder()) {
            if (!child.canUse(context.getSource())) continue;
            StringReader branchReader = new StringReader(reader);
            branchReader.setCursor(start);
            CommandContextBuilder<S> branch = context.copy();
            Outcome<S> outcome;
            try {
                child.parse(branchReader, branch);
                branch.withNode(child).withCommand(child.getCommand());
                outcome = after(child, branchReader, branch, exceptions);
            } catch (CommandSyntaxException e) {
                exceptions.put(child, e);
                // A failed argument node stays a candidate carrying its error; brigadier records
                // the failure and skips any failed child.
                if (child instanceof LiteralCommandNode) continue;
                outcome = new Outcome<>(context, branchReader, exceptions, e);
            }
            if (outcome.complete()) return outcome;
            if (best == null || outcome.reach() > best.reach()) best = outcome;
        }
        if (best != null) return best;
        String message = node instanceof RootCommandNode ? "Unknown or incomplete command" : "Incorrect argument for command";
        StringReader at = new StringReader(reader);
        at.setCursor(start);
        while (at.canRead() && at.peek() != ' ') at.skip();
        return new Outcome<>(context, at, exceptions, new CommandSyntaxException(message, at));
    }
}
