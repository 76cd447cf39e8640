// Stand-in for Minecraft 1.20.1: FormattedCharSequence (here: one line of plain text).
package net.minecraft.util;

public interface FormattedCharSequence {
    String getString();

    static FormattedCharSequence of(String text) {
        String t = text == null ? "" : text;
        return new FormattedCharSequence() {
            @Override public String getString() { return t; }
            @Override public String toString() { return t; }
        };
    }
}
