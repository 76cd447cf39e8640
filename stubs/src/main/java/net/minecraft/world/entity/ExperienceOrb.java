// Stand-in for Minecraft 1.20.1: ExperienceOrb.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    /** getValue: experience points held */
    public int m_20801_() { return value; }

    @Override
    public void tick() {
        super.tick();
        // No gravity, merging or pull toward players, unlike Minecraft's orb.
        moveByDelta();
    }
}
