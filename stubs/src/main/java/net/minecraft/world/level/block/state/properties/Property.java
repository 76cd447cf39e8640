// Stand-in for Minecraft 1.20.1: Property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;
    private final List<T> values;

    protected Property(String name, Class<T> valueClass, Collection<T> values) {
        this.name = name;
        this.valueClass = valueClass;
        this.values = List.copyOf(values);
    }

    public String getName() { return name; }
    public Class<T> getValueClass() { return valueClass; }
    public List<T> getPossibleValues() { return values; }

    /** The text form of a value, as written in "name=value". */
    public String getName(T value) { return String.valueOf(value).toLowerCase(java.util.Locale.ROOT); }

    /** Parses the text form of a value; empty when it is not one of the possible values. */
    public Optional<T> getValue(String text) {
        for (T v : values) if (getName(v).equals(text)) return Optional.of(v);
        return Optional.empty();
    }

    @Override public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + values + "}"; }
}
