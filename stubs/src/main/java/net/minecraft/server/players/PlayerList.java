// Stand-in for Minecraft 1.20.1: PlayerList.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The players online on the server. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    /** Host: a player joins (also remembered in the profile cache). */
    public void add(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
        server.m_129927_().m_10991_(player.getGameProfile());
    }

    /** Host: a player leaves. */
    public void remove(ServerPlayer player) { players.remove(player); }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return Collections.unmodifiableList(new ArrayList<>(players)); }

    /** getPlayer(uuid) */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** getPlayerByName (case-insensitive) */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }
}
