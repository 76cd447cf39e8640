// Stand-in for Minecraft 1.20.1: EntityArgument (single player: name, UUID, @s or @p).
package net.minecraft.commands.arguments;

import java.util.UUID;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private EntityArgument() {}

    /** player(). */
    public static EntityArgument m_91466_() { return new EntityArgument(); }

    /** getPlayer. */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).m_121163_(context.getSource());
    }

    @Override public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.read() : ' ';
            if (kind == 's' || kind == 'p') return new EntitySelector(null, null, kind);
            reader.setCursor(start);
            if (kind == 'a' || kind == 'e') throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one", reader);
            // @r also ends up at this error, whereas vanilla accepts it as one random player.
            throw new CommandSyntaxException("Unknown selector type '@" + kind + "'", reader);
        }
        String text = reader.readUnquotedString();
        if (text.isEmpty()) throw new CommandSyntaxException("Invalid name or UUID", reader);
        if (text.length() == 36 && text.chars().filter(c -> c == '-').count() == 4) {
            try { return new EntitySelector(null, UUID.fromString(text), (char) 0); } catch (IllegalArgumentException ignored) { }
        }
        if (text.length() > 16) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid name or UUID", reader);
        }
        return new EntitySelector(text, null, (char) 0);
    }
}
