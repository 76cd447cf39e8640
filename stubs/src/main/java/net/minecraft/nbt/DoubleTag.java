// Stand-in for Minecraft 1.20.1: DoubleTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class DoubleTag extends NumericTag {
    private final double value;
    private DoubleTag(double value) { this.value = value; }
    /**
     * New each call; Minecraft reuses a shared zero tag.
     */
    public static DoubleTag valueOf(double value) { return new DoubleTag(value); }
    @Override public Number asNumber() { return value; }
    @Override public byte m_7060_() { return Tag.TAG_DOUBLE; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(value); }
    @Override public String toString() { return value + "d"; }
}
