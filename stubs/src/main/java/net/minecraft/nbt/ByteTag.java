// Stand-in for Minecraft 1.20.1: ByteTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
    private final byte value;
    private ByteTag(byte value) { this.value = value; }
    /**
     * New each call; Minecraft caches all 256 byte values.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }
    @Override public Number asNumber() { return value; }
    @Override public byte m_7060_() { return Tag.TAG_BYTE; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }
    @Override public String toString() { return value + "b"; }
}
