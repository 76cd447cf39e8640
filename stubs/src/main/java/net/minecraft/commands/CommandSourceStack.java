// Stand-in for Minecraft 1.20.1: CommandSourceStack (who runs a command, where, and with what permission).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final CommandSource source;
    private final Vec3 worldPosition;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;

    public CommandSourceStack(CommandSource source, Vec3 pos, Vec2 rot, ServerLevel level, int permissionLevel, String textName,
                              Component displayName, MinecraftServer server, Entity entity) {
        this(source, pos, rot, level, permissionLevel, textName, displayName, server, entity, false);
    }

    private CommandSourceStack(CommandSource source, Vec3 pos, Vec2 rot, ServerLevel level, int permissionLevel, String textName,
                               Component displayName, MinecraftServer server, Entity entity, boolean silent) {
        this.source = source == null ? CommandSource.NULL : source;
        this.worldPosition = pos == null ? Vec3.f_82478_ : pos;
        this.rotation = rot == null ? Vec2.f_82462_ : rot;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    /** getEntity: null for the console and other entity-less sources. */
    public Entity m_81373_() { return entity; }
    /** getServer. */
    public MinecraftServer m_81377_() { return server; }
    /** getLevel. */
    public ServerLevel m_81372_() { return level; }
    /** getPosition. */
    public Vec3 m_81371_() { return worldPosition; }
    public Component getDisplayName() { return displayName; }
    public int getPermissionLevel() { return permissionLevel; }

    /** hasPermission. */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** withPermission. */
    public CommandSourceStack m_81325_(int level) {
        return level == permissionLevel ? this
            : new CommandSourceStack(source, worldPosition, rotation, this.level, level, textName, displayName, server, entity, silent);
    }

    /** withSuppressedOutput. */
    public CommandSourceStack m_81324_() {
        return silent ? this : new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, true);
    }

    /** sendSuccess. */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored: the message goes only to this source and is never broadcast to
        // operators or to the server log, as vanilla does when it is true.
        if (!silent && source.acceptsSuccess()) source.m_213846_(message.get());
    }

    /** sendFailure (shown in red). */
    public void m_81352_(Component message) {
        if (!silent && source.acceptsFailure()) source.m_213846_(message.m_6881_().m_130940_(ChatFormatting.RED));
    }
}
