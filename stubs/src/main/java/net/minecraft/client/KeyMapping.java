// Stand-in for Minecraft 1.20.1: KeyMapping.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

/** A key binding counting its presses; only mappings handed to registerMapping (the key-mapping event) react to key presses. */
public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final String name;
    private final KeyConflictContext conflictContext;
    private final InputConstants.Type type;
    private final int keyCode;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext conflictContext, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.conflictContext = conflictContext;
        this.type = type;
        this.keyCode = keyCode;
        this.category = category;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public KeyConflictContext getKeyConflictContext() {
        return conflictContext;
    }

    /** Host hook: one press of this mapping's key. */
    public void click() {
        clickCount++;
    }

    /** Host hook (RegisterKeyMappingsEvent.register): binds the mapping so key presses reach it. */
    public static void registerMapping(KeyMapping mapping) {
        if (!REGISTERED.contains(mapping)) REGISTERED.add(mapping);
    }

    public static List<KeyMapping> registered() {
        return REGISTERED;
    }

    /** Host hook: a key press; every registered mapping on that key (name like "K" or a key code) counts a click. */
    public static boolean press(String key) {
        int code = InputConstants.keyCodeOf(key);
        boolean any = false;
        for (KeyMapping mapping : REGISTERED) {
            if ((code >= 0 && mapping.keyCode == code && mapping.type == InputConstants.Type.KEYSYM) || mapping.name.equals(key)) {
                mapping.click();
                any = true;
            }
        }
        return any;
    }
}
