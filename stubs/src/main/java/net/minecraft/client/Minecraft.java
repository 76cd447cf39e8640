// Stand-in for Minecraft 1.20.1: Minecraft.
package net.minecraft.client;

import java.io.File;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.Musics;
import net.minecraft.world.level.Level;

/** The client singleton, created by the start; the fields the mod reads are plain fields. */
public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final File f_91069_;
    /** Host hook: run when a container screen closes (the start closes the server-side menu). */
    public Runnable onCloseContainer;

    private final Window window = new Window(854, 480, 2);
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final ToastComponent toasts = new ToastComponent();
    private final MusicManager musicManager;

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        this.musicManager = new MusicManager(this);
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_91152_(Screen screen) {
        Screen old = f_91080_;
        f_91080_ = screen;
        if (old != null && old != screen) {
            old.removed();
        }
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.guiScaledHeight());
        }
    }

    public Window m_91268_() {
        return window;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public ToastComponent m_91300_() {
        return toasts;
    }

    public MusicManager m_91397_() {
        return musicManager;
    }

    /** The music that fits where the player is: the End's music there, the game music elsewhere. */
    public Music m_91107_() {
        if (f_91073_ != null && f_91073_.m_46472_() == Level.f_46430_) {
            return Musics.END;
        }
        return Musics.GAME;
    }

    /** Host hook: one client tick (music). */
    public void tick() {
        musicManager.tick();
    }
}
