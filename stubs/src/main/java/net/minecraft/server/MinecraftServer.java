// Stand-in for Minecraft 1.20.1: MinecraftServer.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/** The integrated server: its levels (overworld, nether, end), players, data and commands, made by the start. */
public class MinecraftServer implements CommandSource {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final GameProfileCache profileCache = new GameProfileCache();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipeManager = new RecipeManager();
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.playerList = new PlayerList(this);
        for (ResourceKey<Level> key : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            levels.put(key, new ServerLevel(this, key));
        }
    }

    public Path getWorldDir() { return worldDir; }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getLevel: null when the server has no such dimension. */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return new ArrayList<>(levels.values()); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getWorldPath: a path inside the world folder. */
    public Path m_129843_(LevelResource resource) { return worldDir.resolve(resource.m_78187_()).normalize(); }

    /** getProfileCache */
    public GameProfileCache m_129927_() { return profileCache; }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() { return advancements; }

    /** getRecipeManager */
    public RecipeManager m_129894_() { return recipeManager; }

    /** getScoreboard */
    public ServerScoreboard m_129896_() { return scoreboard; }

    /** getCommands */
    public Commands m_129892_() { return commands; }

    /** createCommandSourceStack: the server console, op level 4, in the overworld. */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, Vec3.f_82478_, Vec2.f_82462_, m_129783_(), 4, "Server",
                Component.m_237113_("Server"), this, null);
    }

    /** sendSystemMessage: the console prints it. */
    @Override
    public void m_213846_(Component message) { System.out.println("[server] " + message.getString()); }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** Host: counts one server tick (the start runs the levels and events around it). */
    public void countTick() { tickCount++; }

    /** Host: writes every level's dirty SavedData. */
    public void saveAll() {
        for (ServerLevel level : levels.values()) level.save();
    }
}
