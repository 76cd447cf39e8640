// Stand-in for Forge 47: ServerChatEvent.
package net.minecraftforge.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ServerChatEvent extends Event {
    private final ServerPlayer player;
    /**
     * Forge also carries a settable message component; not here.
     */
    private final String rawText;

    public ServerChatEvent(ServerPlayer player, String rawText) {
        this.player = player;
        this.rawText = rawText;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public String getRawText() {
        return rawText;
    }
}
