// Stand-in for Mojang brigadier: StringArgumentType (word, quotable string, greedy rest of line).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    public enum StringType { SINGLE_WORD, QUOTABLE_PHRASE, GREEDY_PHRASE }

    private final StringType type;

    private StringArgumentType(StringType type) { this.type = type; }

    /** One word of letters, digits and _ - . + */
    public static StringArgumentType word() { return new StringArgumentType(StringType.SINGLE_WORD); }
    /** A word, or a quoted phrase that may hold spaces and / */
    public static StringArgumentType string() { return new StringArgumentType(StringType.QUOTABLE_PHRASE); }
    /** Everything up to the end of the input. */
    public static StringArgumentType greedyString() { return new StringArgumentType(StringType.GREEDY_PHRASE); }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    public StringType getType() { return type; }

    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        switch (type) {
            case GREEDY_PHRASE: {
                String rest = reader.getRemaining();
                reader.setCursor(reader.getString().length());
                return rest;
            }
            case SINGLE_WORD: {
                String word = reader.readUnquotedString();
                // Brigadier throws nothing here and returns an empty word.
                if (word.isEmpty()) throw new CommandSyntaxException("Expected a word", reader);
                return word;
            }
            default: {
                int start = reader.getCursor();
                String s = reader.readString();
                // Brigadier's quotable phrase likewise accepts empty input and returns an empty
                // string.
                if (s.isEmpty() && reader.getCursor() == start) throw new CommandSyntaxException("Expected a string", reader);
                return s;
            }
        }
    }
}
