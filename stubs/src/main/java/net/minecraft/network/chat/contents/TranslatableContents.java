// Stand-in for Minecraft 1.20.1: TranslatableContents (key + arguments, resolved against the loaded lang map).
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;

public final class TranslatableContents {
    /** Translations by key; the start fills it from the mod's lang file. An unknown key shows as the key. */
    public static final Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();

    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args == null ? new Object[0] : args;
    }

    public String getKey() { return key; }
    public Object[] getArgs() { return args; }

    /** The translated text with its arguments filled in (%s, %d, %n$s, %%). */
    public String resolve() {
        String pattern = TRANSLATIONS.get(key);
        if (pattern == null) return key;
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) { out.append(c); continue; }
            char n = pattern.charAt(i + 1);
            if (n == '%') { out.append('%'); i++; continue; }
            // %d is filled in like %s here; Minecraft accepts only %s and %%, and any other
            // conversion makes it show the raw pattern.
            if (n == 's' || n == 'd') { out.append(arg(next++)); i++; continue; }
            int j = i + 1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (j > i + 1 && j + 1 < pattern.length() && pattern.charAt(j) == '$' && (pattern.charAt(j + 1) == 's' || pattern.charAt(j + 1) == 'd')) {
                out.append(arg(Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                i = j + 1;
                continue;
            }
            out.append(c);
        }
        return out.toString();
    }

    private String arg(int index) {
        // An index outside the arguments gives empty text here, where Minecraft shows the raw
        // pattern instead.
        if (index < 0 || index >= args.length) return "";
        Object a = args[index];
        return a instanceof Component c ? c.getString() : String.valueOf(a);
    }

    @Override public boolean equals(Object o) { return o instanceof TranslatableContents t && t.key.equals(key) && Arrays.equals(t.args, args); }
    @Override public int hashCode() { return key.hashCode() * 31 + Arrays.hashCode(args); }
}
