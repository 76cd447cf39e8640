// Stand-in for Mojang brigadier: CommandSyntaxException (bad command input, with where it went wrong).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.ImmutableStringReader;

public class CommandSyntaxException extends Exception {
    private static final int CONTEXT_AMOUNT = 10;
    private final String message;
    private final String input;
    private final int cursor;

    /**
     * Takes plain text with no exception type, unlike brigadier, whose exceptions carry a
     * CommandExceptionType and a Message; getRawMessage here returns that same text.
     */
    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, ImmutableStringReader reader) {
        this(message, reader.getString(), reader.getCursor());
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message without the position. */
    public String getRawMessage() { return message; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }

    /** The input up to the error, ending with "<--[HERE]" (null without input). */
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int at = Math.min(input.length(), cursor);
        StringBuilder b = new StringBuilder();
        if (at > CONTEXT_AMOUNT) b.append("...");
        b.append(input, Math.max(0, at - CONTEXT_AMOUNT), at);
        return b.append("<--[HERE]").toString();
    }

    @Override public String getMessage() {
        String context = getContext();
        return context == null ? message : message + " at position " + cursor + ": " + context;
    }
}
