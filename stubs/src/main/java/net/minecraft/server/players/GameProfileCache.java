// Stand-in for Minecraft 1.20.1: GameProfileCache.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/** Profiles of players seen by the server, by name (case-insensitive) and by id. */
public class GameProfileCache {
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();
    private final Map<UUID, GameProfile> byId = new LinkedHashMap<>();

    /** add */
    public void m_10991_(GameProfile profile) {
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
        byId.put(profile.getId(), profile);
    }

    /** get(name) */
    public Optional<GameProfile> m_10996_(String name) {
        return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }

    /** get(uuid) */
    public Optional<GameProfile> m_11002_(UUID id) {
        return Optional.ofNullable(byId.get(id));
    }
}
