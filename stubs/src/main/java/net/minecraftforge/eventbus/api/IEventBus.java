// Stand-in for Forge 47: IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers a Class (its static @SubscribeEvent methods) or an object (its instance ones). */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    /** Delivers the event to every listener whose event type it is an instance of; true when canceled. */
    boolean post(Event event);
}
