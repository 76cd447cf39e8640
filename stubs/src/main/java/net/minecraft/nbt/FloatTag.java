// Stand-in for Minecraft 1.20.1: FloatTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class FloatTag extends NumericTag {
    private final float value;
    private FloatTag(float value) { this.value = value; }
    /**
     * New each call; Minecraft reuses a shared zero tag.
     */
    public static FloatTag valueOf(float value) { return new FloatTag(value); }
    @Override public Number asNumber() { return value; }
    @Override public byte m_7060_() { return Tag.TAG_FLOAT; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(value); }
    @Override public String toString() { return value + "f"; }
}
