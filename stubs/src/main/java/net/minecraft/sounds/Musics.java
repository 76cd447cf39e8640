// Stand-in for Minecraft 1.20.1: Musics (the situational background music).
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class Musics {
    private Musics() {}

    private static Music music(String path) {
        return new Music(Holder.m_205709_(SoundEvents.register(path)), 12000, 24000, false);
    }

    public static final Music GAME = music("music.game");
    public static final Music CREATIVE = music("music.creative");
    public static final Music END = music("music.end");
    public static final Music UNDER_WATER = music("music.under_water");

    /** Loads this class (so its music sounds are registered with the vanilla ones). */
    static void init() {}
}
