// Stand-in for Minecraft 1.20.1: Direction.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN("down", 0, -1, 0), UP("up", 0, 1, 0), NORTH("north", 0, 0, -1), SOUTH("south", 0, 0, 1),
    WEST("west", -1, 0, 0), EAST("east", 1, 0, 0);

    private final String name;
    private final int stepX, stepY, stepZ;

    Direction(String name, int stepX, int stepY, int stepZ) {
        this.name = name;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** getOpposite. */
    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
        };
    }
    /** getStepX. */
    public int m_122429_() { return stepX; }
    /** getStepY. */
    public int m_122430_() { return stepY; }
    /** getStepZ. */
    public int m_122431_() { return stepZ; }

    @Override public String toString() { return name; }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST)), VERTICAL(List.of(UP, DOWN));
        private final List<Direction> faces;
        Plane(List<Direction> faces) { this.faces = faces; }
        @Override public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
