// Stand-in for Minecraft 1.20.1: IntegerProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
    protected IntegerProperty(String name, List<Integer> values) {
        super(name, Integer.class, values);
    }

    /**
     * Lacks Minecraft's check that 0 <= min < max.
     */
    public static IntegerProperty create(String name, int min, int max) {
        List<Integer> values = new ArrayList<>();
        for (int i = min; i <= max; i++) values.add(i);
        return new IntegerProperty(name, values);
    }
}
