// Stand-in for Minecraft 1.20.1: CompoundTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * A LinkedHashMap keeps keys in insertion order for getAllKeys, write and toString. Minecraft
     * backs a compound with a HashMap, whose order is not tied to insertion, so nothing should
     * rely on this order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {}

    // ---- put ----
    /** put. */
    public Tag m_128365_(String key, Tag tag) {
        if (tag == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, tag);
    }
    /** putString. */
    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }
    /** putInt. */
    public void m_128405_(String key, int value) { tags.put(key, IntTag.valueOf(value)); }
    /** putLong. */
    public void m_128356_(String key, long value) { tags.put(key, LongTag.valueOf(value)); }
    /** putFloat. */
    public void m_128350_(String key, float value) { tags.put(key, FloatTag.valueOf(value)); }
    /** putDouble. */
    public void m_128347_(String key, double value) { tags.put(key, DoubleTag.valueOf(value)); }
    /** putBoolean (stored as a byte 0/1). */
    public void m_128379_(String key, boolean value) { tags.put(key, ByteTag.valueOf((byte) (value ? 1 : 0))); }
    /** putUUID (stored as an int array of four). */
    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    // ---- get ----
    /** contains(key). */
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    /** contains(key, type); type 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) return false;
        if (tag.m_7060_() == type) return true;
        return type == TAG_ANY_NUMERIC && tag instanceof NumericTag;
    }
    private NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : null; }
    /** getInt. */
    public int m_128451_(String key) { NumericTag n = num(key); return n == null ? 0 : n.asInt(); }
    /** getLong. */
    public long m_128454_(String key) { NumericTag n = num(key); return n == null ? 0L : n.asLong(); }
    /** getFloat. */
    public float m_128457_(String key) { NumericTag n = num(key); return n == null ? 0F : n.asFloat(); }
    /** getDouble. */
    public double m_128459_(String key) { NumericTag n = num(key); return n == null ? 0D : n.asDouble(); }
    /** getBoolean. */
    public boolean m_128471_(String key) { NumericTag n = num(key); return n != null && n.asByte() != 0; }
    /** getString: "" when absent or not a string. */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }
    /** getCompound: an empty (detached) compound when absent. */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** getList(key, elementType): an empty list when absent or of another element type. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == elementType)) return list;
        return new ListTag();
    }
    /** getUUID. */
    public UUID m_128342_(String key) {
        if (tags.get(key) instanceof IntArrayTag a && a.getAsIntArray().length == 4) {
            int[] v = a.getAsIntArray();
            return new UUID(((long) v[0] << 32) | (v[1] & 0xFFFFFFFFL), ((long) v[2] << 32) | (v[3] & 0xFFFFFFFFL));
        }
        throw new IllegalArgumentException("Expected UUID-Tag to be of type 11, but found " + tags.get(key));
    }
    /** getAllKeys. */
    public Set<String> m_128431_() { return tags.keySet(); }
    /** remove. */
    public void m_128473_(String key) { tags.remove(key); }

    @Override public byte m_7060_() { return TAG_COMPOUND; }
    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }
    @Override public String m_7916_() { return toString(); }
    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            if (!first) b.append(',');
            first = false;
            String k = e.getKey();
            b.append(k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.quote(k)).append(':').append(e.getValue());
        }
        return b.append('}').toString();
    }
}
