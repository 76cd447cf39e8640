// Stand-in for Forge 47: TagsUpdatedEvent.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TagsUpdatedEvent extends Event {
}
