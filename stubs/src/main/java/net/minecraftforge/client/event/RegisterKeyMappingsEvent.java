// Stand-in for Forge 47: RegisterKeyMappingsEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /** Only registered mappings react to key presses. */
    public void register(KeyMapping key) {
        KeyMapping.registerMapping(key);
    }
}
