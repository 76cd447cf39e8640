// Stand-in for Minecraft 1.20.1: BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.minecraft.core.Direction;

/**
 * Holds only the two facing properties; Minecraft's class defines many more.
 */
public class BlockStateProperties {
    /** facing: all six directions. */
    public static final DirectionProperty f_61372_ = DirectionProperty.create("facing", Arrays.asList(Direction.values()));
    /** facing: the four horizontal directions. */
    public static final DirectionProperty f_61374_ = DirectionProperty.create("facing", horizontal());

    private static List<Direction> horizontal() {
        List<Direction> list = new ArrayList<>();
        for (Direction d : Direction.Plane.HORIZONTAL) list.add(d);
        return list;
    }
}
