// Stand-in for Minecraft 1.20.1: BlockPos (immutable block coordinates).
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class BlockPos implements Comparable<BlockPos> {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    private static final int XZ_BITS = 26, Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1;
    private static final int X_SHIFT = Y_BITS + XZ_BITS, Z_SHIFT = Y_BITS;

    private final int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /** containing: the block holding the point (floored). */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getX. */
    public int m_123341_() { return x; }
    /** getY. */
    public int m_123342_() { return y; }
    /** getZ. */
    public int m_123343_() { return z; }

    /** offset(dx, dy, dz). */
    public BlockPos m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz); }
    /** above. */
    public BlockPos m_7494_() { return m_7918_(0, 1, 0); }
    /** below. */
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }
    /** relative(direction). */
    public BlockPos m_121945_(Direction d) { return m_7918_(d.m_122429_(), d.m_122430_(), d.m_122431_()); }
    /** immutable. */
    public BlockPos m_7949_() { return this; }

    /** asLong. */
    public long m_121878_() { return m_121882_(x, y, z); }

    /** asLong(x, y, z): 26 bits x, 26 bits z, 12 bits y. */
    public static long m_121882_(int x, int y, int z) {
        return ((x & XZ_MASK) << X_SHIFT) | ((z & XZ_MASK) << Z_SHIFT) | (y & Y_MASK);
    }

    /** of(packed long). */
    public static BlockPos m_122022_(long packed) {
        int px = (int) (packed << (64 - X_SHIFT - XZ_BITS) >> (64 - XZ_BITS));
        int py = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        int pz = (int) (packed << (64 - Z_SHIFT - XZ_BITS) >> (64 - XZ_BITS));
        return new BlockPos(px, py, pz);
    }

    /** betweenClosed: every position in the box spanned by the two corners, x fastest, then y, then z. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int minX = Math.min(a.x, b.x), minY = Math.min(a.y, b.y), minZ = Math.min(a.z, b.z);
        int maxX = Math.max(a.x, b.x), maxY = Math.max(a.y, b.y), maxZ = Math.max(a.z, b.z);
        return () -> new Iterator<>() {
            int cx = minX, cy = minY, cz = minZ;
            boolean done = false;
            @Override public boolean hasNext() { return !done; }
            @Override public BlockPos next() {
                if (done) throw new NoSuchElementException();
                // Each step here yields a new immutable BlockPos. Minecraft's betweenClosed hands
                // out one mutable position that it moves on every step, so code written for
                // Minecraft must copy it with immutable() before keeping it.
                BlockPos p = new BlockPos(cx, cy, cz);
                if (++cx > maxX) { cx = minX; if (++cy > maxY) { cy = minY; if (++cz > maxZ) done = true; } }
                return p;
            }
        };
    }

    @Override public boolean equals(Object o) { return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(BlockPos o) {
        if (y != o.y) return Integer.compare(y, o.y);
        if (z != o.z) return Integer.compare(z, o.z);
        return Integer.compare(x, o.x);
    }
    @Override public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
