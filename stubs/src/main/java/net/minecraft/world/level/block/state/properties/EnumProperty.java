// Stand-in for Minecraft 1.20.1: EnumProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    protected EnumProperty(String name, Class<T> type, Collection<T> values) {
        super(name, type, values);
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) {
        return new EnumProperty<>(name, type, Arrays.asList(type.getEnumConstants()));
    }

    /**
     * Lower-cased constant name here; Minecraft returns the value's getSerializedName().
     */
    @Override
    public String getName(T value) { return value.name().toLowerCase(Locale.ROOT); }
}
