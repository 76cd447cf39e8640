// Stand-in for Mojang brigadier: ParseResults (how far a command text was understood).
package com.mojang.brigadier;

import java.util.Map;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class ParseResults<S> {
    private final CommandContextBuilder<S> context;
    private final StringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;
    private final CommandSyntaxException error;

    /** error: the failure that stopped parsing (null when the whole input was read). */
    public ParseResults(CommandContextBuilder<S> context, StringReader reader, Map<CommandNode<S>, CommandSyntaxException> exceptions, CommandSyntaxException error) {
        this.context = context;
        this.reader = reader;
        this.exceptions = exceptions;
        this.error = error;
    }

    public CommandContextBuilder<S> getContext() { return context; }
    public ImmutableStringReader getReader() { return reader; }
    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() { return exceptions; }
    public CommandSyntaxException getError() { return error; }
}
