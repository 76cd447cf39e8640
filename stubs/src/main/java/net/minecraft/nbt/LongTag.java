// Stand-in for Minecraft 1.20.1: LongTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class LongTag extends NumericTag {
    private final long value;
    private LongTag(long value) { this.value = value; }
    /**
     * New each call; Minecraft caches values -128 to 1024.
     */
    public static LongTag valueOf(long value) { return new LongTag(value); }
    @Override public Number asNumber() { return value; }
    @Override public byte m_7060_() { return Tag.TAG_LONG; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(value); }
    @Override public String toString() { return value + "L"; }
}
