// Stand-in for Minecraft 1.20.1: MusicManager.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Plays no audio. A started song prints "[music] <sound id>" and lasts songLengthTicks client ticks;
 * when nothing plays, nextSongDelay counts down each tick and the situational music starts at 0;
 * after a song the delay is the music's minimum delay.
 */
public class MusicManager {
    public int songLengthTicks = 3 * 60 * 20;
    private final Minecraft minecraft;
    private Music currentMusic;
    private int remainingTicks;
    private int nextSongDelay = 100;

    public MusicManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_120184_(Music music) {
        currentMusic = music;
        remainingTicks = songLengthTicks;
        nextSongDelay = Integer.MAX_VALUE;
        System.out.println("[music] " + idOf(music));
    }

    public boolean m_120187_(Music music) {
        return currentMusic != null && music != null && idOf(currentMusic).equals(idOf(music));
    }

    /** Host hook: one client tick. */
    public void tick() {
        Music situational = minecraft.m_91107_();
        if (currentMusic != null) {
            if (--remainingTicks <= 0) {
                stopPlaying();
            }
            return;
        }
        if (situational == null) return;
        nextSongDelay = Math.min(nextSongDelay, situational.getMaxDelay());
        if (--nextSongDelay <= 0) {
            m_120184_(situational);
        }
    }

    /** Host hook: ends the current song now. */
    public void stopPlaying() {
        if (currentMusic != null) {
            nextSongDelay = currentMusic.getMinDelay();
            currentMusic = null;
        }
    }

    /** Host helper: the song playing now, or null. */
    public Music current() {
        return currentMusic;
    }

    public int nextSongDelay() {
        return nextSongDelay;
    }

    private static String idOf(Music music) {
        SoundEvent event = music.m_263193_().m_203334_();
        ResourceLocation id = ForgeRegistries.SOUND_EVENTS.getKey(event);
        return id == null ? String.valueOf(event) : id.toString();
    }
}
