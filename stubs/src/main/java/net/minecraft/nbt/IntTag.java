// Stand-in for Minecraft 1.20.1: IntTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class IntTag extends NumericTag {
    private final int value;
    private IntTag(int value) { this.value = value; }
    /**
     * New each call; Minecraft caches values -128 to 1024.
     */
    public static IntTag valueOf(int value) { return new IntTag(value); }
    @Override public Number asNumber() { return value; }
    @Override public byte m_7060_() { return Tag.TAG_INT; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(value); }
    @Override public String toString() { return value + ""; }
}
