// Stand-in for Minecraft 1.20.1: ShortTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ShortTag extends NumericTag {
    private final short value;
    private ShortTag(short value) { this.value = value; }
    /**
     * New each call; Minecraft caches values -128 to 1024.
     */
    public static ShortTag valueOf(short value) { return new ShortTag(value); }
    @Override public Number asNumber() { return value; }
    @Override public byte m_7060_() { return Tag.TAG_SHORT; }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(value); }
    @Override public String toString() { return value + "s"; }
}
