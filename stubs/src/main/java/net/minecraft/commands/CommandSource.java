// Stand-in for Minecraft 1.20.1: CommandSource (where a command's feedback goes).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    /** A source that drops all feedback. */
    CommandSource NULL = message -> {};

    /** sendSystemMessage. */
    void m_213846_(Component message);

    default boolean acceptsSuccess() { return true; }
    default boolean acceptsFailure() { return true; }
}
