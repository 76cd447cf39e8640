// Stand-in for Forge 47: MinecraftForge.
package net.minecraftforge.common;

import net.minecraft.commands.Commands;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static final IEventBus EVENT_BUS = new EventBus("forge");

    static {
        // Every parsed command goes through CommandEvent first; a canceled event stops it.
        Commands.commandEventHook = parse -> {
            CommandEvent event = new CommandEvent(parse);
            return EVENT_BUS.post(event) ? null : event.getParseResults();
        };
    }
}
