// Stand-in for Minecraft 1.20.1: WorldBorder.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/** A square border around a centre; positions inside it are in bounds. */
public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    public void setCenter(double x, double z) { centerX = x; centerZ = z; }

    public void setSize(double size) { this.size = size; }

    public double getSize() { return size; }

    /** isWithinBounds */
    public boolean m_61937_(BlockPos pos) {
        double half = size / 2.0;
        return pos.m_123341_() + 1 > centerX - half && pos.m_123341_() < centerX + half
                && pos.m_123343_() + 1 > centerZ - half && pos.m_123343_() < centerZ + half;
    }
}
