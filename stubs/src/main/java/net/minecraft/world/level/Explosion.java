// Stand-in for Minecraft 1.20.1: Explosion.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** An explosion: explode() collects the breakable blocks within the radius, finalizeExplosion() removes them. */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    /** Forge: the centre. */
    public Vec3 getPosition() { return new Vec3(x, y, z); }

    public Level getLevel() { return level; }
    public Entity getSource() { return source; }
    public float getRadius() { return radius; }

    /** The positions this explosion destroys (filled by explode(), editable by listeners). */
    public List<BlockPos> getToBlow() { return toBlow; }

    /**
     * Picks whole blocks within the radius by a fixed resistance cutoff, where vanilla casts
     * randomized rays and also damages entities.
     */
    public void explode() {
        toBlow.clear();
        int r = (int) Math.ceil(radius);
        BlockPos c = BlockPos.m_274561_(x, y, z);
        for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
            if (dx * dx + dy * dy + dz * dz > radius * radius) continue;
            BlockPos p = c.m_7918_(dx, dy, dz);
            BlockState s = level.m_8055_(p);
            if (s.m_60795_()) continue;
            float resistance = s.m_60734_().properties().explosionResistance();
            if (s.m_60734_().properties().destroyTime() < 0 || resistance >= radius * 100.0F) continue;
            toBlow.add(p);
        }
    }

    public void finalizeExplosion() {
        // Only sets air with flag 3, without vanilla's drops, sound, particles or fire.
        for (BlockPos p : toBlow) level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
    }
}
