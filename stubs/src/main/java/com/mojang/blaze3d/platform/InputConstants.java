// Stand-in for Minecraft 1.20.1: InputConstants.
package com.mojang.blaze3d.platform;

import java.util.Locale;

public class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }

    /** Host helper: key code for a key name such as "K", "7", "escape", "space", "enter"; -1 when unknown. */
    public static int keyCodeOf(String name) {
        String n = name.trim().toLowerCase(Locale.ROOT);
        if (n.startsWith("key.keyboard.")) n = n.substring("key.keyboard.".length());
        if (n.length() == 1) {
            char c = n.charAt(0);
            if (c >= 'a' && c <= 'z') return 'A' + (c - 'a');
            if (c >= '0' && c <= '9') return c;
        }
        switch (n) {
            case "space": return 32;
            case "escape": case "esc": return 256;
            case "enter": return 257;
            case "tab": return 258;
            case "backspace": return 259;
            default: break;
        }
        try {
            return Integer.parseInt(n);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
