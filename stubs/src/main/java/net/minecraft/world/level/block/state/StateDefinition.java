// Stand-in for Minecraft 1.20.1: StateDefinition.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

/** Every combination of the owner's property values, one state object each. */
public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final List<S> states = new ArrayList<>();
    private final Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties,
                            BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        // The game keeps a block's properties sorted by name, while this stub keeps the order in
        // which they were added.
        this.properties = List.copyOf(properties);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : this.properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> base : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(base);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> values : combos) {
            Map<Property<?>, Comparable<?>> frozen = Collections.unmodifiableMap(values);
            S state = factory.apply(owner, frozen);
            states.add(state);
            byValues.put(frozen, state);
        }
    }

    /** any(): the first state (every property at its first value). */
    public S m_61090_() { return states.get(0); }

    /** getProperties() */
    public Collection<Property<?>> m_61092_() { return properties; }

    /** getProperty(name), or null. */
    public Property<?> m_61081_(String name) {
        for (Property<?> p : properties) if (p.getName().equals(name)) return p;
        return null;
    }

    /** The state holding exactly these values, or null. */
    public S lookup(Map<Property<?>, Comparable<?>> values) { return byValues.get(values); }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        /** add(properties...) */
        public Builder<O, S> m_61104_(Property<?>... props) {
            for (Property<?> p : props) {
                // The game also rejects names that fall outside its lowercase pattern and
                // properties with fewer than two values. This stub checks only for duplicate
                // names.
                if (properties.containsKey(p.getName())) throw new IllegalArgumentException("Duplicate property " + p.getName() + " on " + owner);
                properties.put(p.getName(), p);
            }
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, new ArrayList<>(properties.values()), factory);
        }
    }
}
