// Stand-in for Minecraft 1.20.1: Style (colour and the text decorations).
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

public final class Style {
    /** EMPTY. */
    public static final Style f_131099_ = new Style(null, null, null, null, null, null);

    /**
     * The colour is a ChatFormatting, so only the named colours exist; Minecraft keeps a TextColor
     * that can be any RGB value, and also stores click and hover events, insertion and font, which
     * this stub lacks.
     */
    private final ChatFormatting color;
    private final Boolean bold, italic, underlined, strikethrough, obfuscated;

    private Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    public ChatFormatting getColor() { return color; }

    /** withBold. */
    public Style m_131136_(Boolean value) { return new Style(color, value, italic, underlined, strikethrough, obfuscated); }
    private Style withItalic(Boolean value) { return new Style(color, bold, value, underlined, strikethrough, obfuscated); }
    private Style withColor(ChatFormatting value) { return new Style(value, bold, italic, underlined, strikethrough, obfuscated); }

    /** applyFormat: a colour replaces the colour, a decoration switches itself on, RESET clears all. */
    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case BOLD -> m_131136_(true);
            case ITALIC -> withItalic(true);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
            case RESET -> f_131099_;
            default -> withColor(f);
        };
    }

    Boolean rawBold() { return bold; }
    Boolean rawItalic() { return italic; }
    Boolean rawUnderlined() { return underlined; }
    Boolean rawStrikethrough() { return strikethrough; }
    Boolean rawObfuscated() { return obfuscated; }

    @Override public boolean equals(Object o) {
        return o instanceof Style s && s.color == color && Objects.equals(s.bold, bold) && Objects.equals(s.italic, italic)
            && Objects.equals(s.underlined, underlined) && Objects.equals(s.strikethrough, strikethrough) && Objects.equals(s.obfuscated, obfuscated);
    }
    @Override public int hashCode() { return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }
    @Override public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
