// Stand-in for Minecraft 1.20.1: Music (a background music choice).
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class Music {
    private final Holder<SoundEvent> event;
    private final int minDelay, maxDelay;
    /**
     * No getter reads this flag, unlike vanilla Music, which exposes it.
     */
    private final boolean replaceCurrentMusic;

    public Music(Holder<SoundEvent> event, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
        this.event = event;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.replaceCurrentMusic = replaceCurrentMusic;
    }

    /** getEvent. */
    public Holder<SoundEvent> m_263193_() { return event; }
    public int getMinDelay() { return minDelay; }
    public int getMaxDelay() { return maxDelay; }
}
