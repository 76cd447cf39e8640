// Stand-in for Minecraft 1.20.1: BlockState.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Collision shape and face sturdiness here ignore the level, position and face they are given and
 * read only the block's fixed shape and collision flag, unlike Minecraft, where the block works
 * them out for each state and position.
 */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    /** getBlock() */
    public Block m_60734_() { return owner; }

    /** is(Block) */
    public boolean m_60713_(Block block) { return owner == block; }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    /** hasProperty */
    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(v);
    }

    /** setValue: the state of the same block with this one value changed. */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        if (value.equals(values.get(property))) return this;
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return owner.m_49965_().lookup(changed);
    }

    /** getFluidState */
    public FluidState m_60819_() { return owner.m_5888_(this); }

    /** isAir */
    public boolean m_60795_() { return owner.isAir(); }

    /** blocksMotion: a solid, colliding block. */
    public boolean m_280555_() { return owner.hasCollision() && !owner.isAir() && m_60819_().m_76178_(); }

    /** getCollisionShape */
    public VoxelShape m_60812_(Level level, BlockPos pos) { return owner.collisionShape(); }

    /** isFaceSturdy */
    public boolean m_60783_(Level level, BlockPos pos, Direction face) { return owner.hasCollision() && !owner.isAir(); }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Block{").append(owner.idString()).append('}');
        if (!values.isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(e.getKey().getName()).append('=').append(nameOf(e.getKey(), e.getValue()));
            }
            sb.append(']');
        }
        return sb.toString();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String nameOf(Property p, Comparable v) { return p.getName(v); }
}
