// Stand-in for Forge 47: ClientChatReceivedEvent (canceling hides the line).
package net.minecraftforge.client.event;

import net.minecraft.network.chat.Component;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ClientChatReceivedEvent extends Event {
    /**
     * Final here; Forge lets listeners replace the message.
     */
    private final Component message;

    public ClientChatReceivedEvent(Component message) {
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }
}
