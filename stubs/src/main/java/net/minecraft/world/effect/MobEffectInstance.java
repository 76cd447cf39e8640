// Stand-in for Minecraft 1.20.1: MobEffectInstance.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
    }

    public MobEffect getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }
    public boolean isAmbient() { return ambient; }
    public boolean isVisible() { return visible; }

    /** Merges a new instance of the same effect: a higher amplifier, or the same one lasting longer, replaces this. */
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        // No weaker but longer effect is kept hidden, as Minecraft does; flags change only with
        // strength or duration.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && other.duration > duration) {
            duration = other.duration;
            changed = true;
        }
        if (changed) {
            ambient = other.ambient;
            visible = other.visible;
        }
        return changed;
    }

    /** One tick passes; returns false once the effect has run out. */
    public boolean tick() {
        // A duration of -1 ends here; Minecraft treats it as infinite.
        if (duration > 0) duration--;
        return duration > 0;
    }

    @Override
    public String toString() { return effect + " x" + (amplifier + 1) + ", Duration: " + duration; }
}
