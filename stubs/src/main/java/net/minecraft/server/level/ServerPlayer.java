// Stand-in for Minecraft 1.20.1: ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.function.Consumer;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player implements CommandSource {
    /** server */
    public final MinecraftServer f_8924_;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final PlayerAdvancements advancements;
    private int permissionLevel;
    private int containerCounter;
    private String displayName;
    private String tabListName;
    /** Host hook (set by the start): the player's client follows it into another level, as on the respawn packet. */
    public static Consumer<ServerPlayer> dimensionChanged;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(this);
        this.displayName = profile.getName();
        this.tabListName = profile.getName();
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) level; }

    /** getStats */
    public ServerStatsCounter m_8951_() { return stats; }
    /** getAdvancements */
    public PlayerAdvancements m_8960_() { return advancements; }

    /** The player's saved data also holds its advancement progress. */
    @Override
    public CompoundTag saveData(CompoundTag tag) {
        super.saveData(tag);
        tag.m_128365_("Advancements", advancements.save());
        return tag;
    }

    @Override
    public void loadData(CompoundTag tag) {
        super.loadData(tag);
        advancements.load(tag.m_128469_("Advancements"));
    }

    /** Host hook: operator permission level (0-4) for this player's command sources. */
    public int getPermissionLevel() { return permissionLevel; }
    public void setPermissionLevel(int level) { this.permissionLevel = level; }

    /** createCommandSourceStack: commands run as this player, with its permission level. */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), new Vec2(m_146909_(), m_146908_()), m_284548_(), permissionLevel,
                m_6302_(), Component.m_237113_(m_6302_()), f_8924_, this);
    }

    /** sendSystemMessage: one chat line to this player. */
    @Override
    public void m_213846_(Component message) {
        System.out.println("[chat " + m_6302_() + "] " + message.getString());
    }

    /** playNotifySound: a sound only this player hears. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound " + m_6302_() + "] " + sound.m_11660_());
    }

    /** teleportTo: moves the player; into another level it also posts Forge's PlayerChangedDimensionEvent. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        setRot(yRot, xRot);
        f_19789_ = 0.0F;
        if (target == level) {
            setPos(x, y, z);
            return;
        }
        ResourceKey<Level> from = level.m_46472_();
        level.removeEntity(this);
        setLevel(target);
        setPos(x, y, z);
        target.m_7967_(this);
        if (dimensionChanged != null) dimensionChanged.accept(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from));
    }

    /** closeContainer: the open menu is told it was removed and closes. */
    public void m_6915_() {
        if (containerMenu != null) {
            containerMenu.m_6877_(this);
            containerMenu = inventoryMenu;
        }
    }

    /** The next window id (1-100, cycling) for a menu opened for this player. */
    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /** Forge: recompute the display name (kept as the profile name; nothing formats it). */
    public void refreshDisplayName() { displayName = m_6302_(); }
    /** Forge: recompute the tab-list name. */
    public void refreshTabListName() { tabListName = m_6302_(); }
    public String getDisplayNameText() { return displayName; }
    public String getTabListNameText() { return tabListName; }
}
