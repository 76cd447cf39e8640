// Stand-in for Minecraft 1.20.1: EntitySelector (a parsed player name, UUID, @s or @p).
package net.minecraft.commands.arguments.selector;

import java.util.UUID;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class EntitySelector {
    private final String name;
    private final UUID uuid;
    private final char selector;

    /** name: a player name; uuid: a UUID; selector: 's' or 'p' (0 for none). */
    public EntitySelector(String name, UUID uuid, char selector) {
        this.name = name;
        this.uuid = uuid;
        this.selector = selector;
    }

    /** findSinglePlayer. */
    public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException {
        // Minecraft first runs its selector permission check, so @s or @p from a source below
        // permission level 2 fails there. This stub checks no permission before it resolves the
        // player.
        ServerPlayer found = null;
        if (selector == 's') {
            found = source.m_81373_() instanceof ServerPlayer p ? p : null;
        } else if (selector == 'p') {
            Vec3 at = source.m_81371_();
            double best = Double.MAX_VALUE;
            for (ServerPlayer p : source.m_81377_().m_6846_().m_11314_()) {
                if (source.m_81372_() != null && p.m_9236_() != source.m_81372_()) continue;
                double dx = p.m_20185_() - at.f_82479_, dy = p.m_20186_() - at.f_82480_, dz = p.m_20189_() - at.f_82481_;
                double d = dx * dx + dy * dy + dz * dz;
                if (d < best) { best = d; found = p; }
            }
        } else if (uuid != null) {
            found = source.m_81377_().m_6846_().m_11259_(uuid);
        } else {
            found = source.m_81377_().m_6846_().m_11255_(name);
        }
        if (found == null) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
