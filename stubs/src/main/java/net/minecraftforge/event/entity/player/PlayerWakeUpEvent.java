// Stand-in for Forge 47: PlayerWakeUpEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerWakeUpEvent extends PlayerEvent {
    /**
     * Unlike Forge, it has no wakeImmediately flag.
     */
    public PlayerWakeUpEvent(Player player) {
        super(player);
    }
}
