// Stand-in for Minecraft 1.20.1: ListTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public ListTag() {}

    /** The type id of the elements (0 while empty). */
    byte getElementType() { return list.isEmpty() ? TAG_END : type; }

    /**
     * Takes any first tag as the element type, even one of id TAG_END; Minecraft refuses a tag of
     * id 0 and throws.
     */
    private void check(Tag tag) {
        if (tag == null) throw new NullPointerException("null tag in ListTag");
        if (list.isEmpty()) { type = tag.m_7060_(); return; }
        if (tag.m_7060_() != type) throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
    }

    @Override public Tag get(int index) { return list.get(index); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int index, Tag tag) { check(tag); return list.set(index, tag); }
    @Override public void add(int index, Tag tag) { check(tag); list.add(index, tag); }
    @Override public Tag remove(int index) { return list.remove(index); }

    /** getCompound(index): an empty compound when out of range or not a compound. */
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c) return c;
        return new CompoundTag();
    }

    /** getString(index): "" when out of range; the string form of other tags. */
    public String m_128778_(int index) {
        if (index < 0 || index >= list.size()) return "";
        Tag tag = list.get(index);
        return tag instanceof StringTag ? tag.m_7916_() : tag.toString();
    }

    @Override public byte m_7060_() { return TAG_LIST; }
    @Override public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }
    @Override public String m_7916_() { return toString(); }
    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) b.append(i > 0 ? "," : "").append(list.get(i));
        return b.append(']').toString();
    }
}
