// Stand-in for Minecraft 1.20.1: IntArrayTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] values;
    /**
     * Minecraft keeps the passed array and returns that same array from getAsIntArray. This stub
     * copies on the way in and on the way out, so edits to either array never reach the tag.
     */
    public IntArrayTag(int[] values) { this.values = values.clone(); }
    public int[] getAsIntArray() { return values.clone(); }
    @Override public byte m_7060_() { return TAG_INT_ARRAY; }
    @Override public Tag m_6426_() { return new IntArrayTag(values); }
    @Override public String m_7916_() { return toString(); }
    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (int v : values) out.writeInt(v);
    }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.values, values); }
    @Override public int hashCode() { return Arrays.hashCode(values); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[I;");
        for (int i = 0; i < values.length; i++) b.append(i > 0 ? "," : "").append(values[i]);
        return b.append(']').toString();
    }
}
