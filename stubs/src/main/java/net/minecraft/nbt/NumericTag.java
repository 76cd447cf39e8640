// Stand-in for Minecraft 1.20.1: NumericTag.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number asNumber();
    public long asLong() { return asNumber().longValue(); }
    public int asInt() { return asNumber().intValue(); }
    public double asDouble() { return asNumber().doubleValue(); }
    public float asFloat() { return asNumber().floatValue(); }
    public byte asByte() { return asNumber().byteValue(); }
    public short asShort() { return asNumber().shortValue(); }
    @Override public String m_7916_() { return asNumber().toString(); }
    @Override public Tag m_6426_() { return this; }
    /**
     * Boxed equality: NaN equals NaN, 0.0 differs from -0.0; Minecraft compares with ==.
     */
    @Override public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).asNumber().equals(asNumber()); }
    @Override public int hashCode() { return asNumber().hashCode(); }
}
