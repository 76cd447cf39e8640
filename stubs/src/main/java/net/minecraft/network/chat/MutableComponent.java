// Stand-in for Minecraft 1.20.1: MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.TranslatableContents;

public class MutableComponent implements Component {
    private final String literal;
    private final TranslatableContents translatable;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String literal, TranslatableContents translatable) {
        this.literal = literal;
        this.translatable = translatable;
    }

    String literal() { return literal; }
    TranslatableContents translatable() { return translatable; }
    void setStyleInternal(Style style) { this.style = style; }

    /** withStyle(format). */
    public MutableComponent m_130940_(ChatFormatting format) {
        style = style.m_131157_(format);
        return this;
    }

    /** withStyle(formats...). */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.m_131157_(f);
        return this;
    }

    /** withStyle(style updater). */
    public MutableComponent m_130938_(UnaryOperator<Style> updater) {
        style = updater.apply(style);
        return this;
    }

    /** append. */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }

    @Override public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(literal, translatable);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    private String ownText() { return translatable != null ? translatable.resolve() : literal; }

    @Override public String getString() {
        StringBuilder b = new StringBuilder(ownText());
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }

    @Override public boolean equals(Object o) {
        return o instanceof MutableComponent m && java.util.Objects.equals(m.literal, literal) && java.util.Objects.equals(m.translatable, translatable)
            && m.style.equals(style) && m.siblings.equals(siblings);
    }
    @Override public int hashCode() { return java.util.Objects.hash(literal, translatable, style, siblings); }
    /**
     * Gives the plain text, as getString does, where Minecraft's toString lists the contents,
     * siblings and style.
     */
    @Override public String toString() { return getString(); }
}
