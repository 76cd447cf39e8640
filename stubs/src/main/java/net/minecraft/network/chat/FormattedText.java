// Stand-in for Minecraft 1.20.1: FormattedText.
package net.minecraft.network.chat;

public interface FormattedText {
    /** The plain text, without formatting. */
    String getString();
}
