// Stand-in for Minecraft 1.20.1: Font.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

/** A monospace stand-in font: every printed character is 6 pixels wide, colour codes (§x) take none. */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                width += CHAR_WIDTH;
            }
        }
        return width;
    }

    /** Word-wraps the text into lines no wider than maxWidth (a word longer than a line is cut); '\n' breaks a line. */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (String line : wrap(text == null ? "" : text.getString(), maxWidth)) {
            out.add(FormattedCharSequence.of(line));
        }
        return out;
    }

    /** Host helper: the word-wrapped lines of a plain string. */
    public List<String> wrap(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (m_92895_(candidate) <= maxWidth) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (line.length() > 0) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                while (m_92895_(word) > maxWidth && word.length() > 1) {
                    int cut = Math.max(1, maxWidth / CHAR_WIDTH);
                    lines.add(word.substring(0, cut));
                    word = word.substring(cut);
                }
                line.append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
