// Stand-in for Minecraft 1.20.1: EntityTypeTest.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    /** tryCast: the value as T, or null. */
    T m_141992_(B value);

    /** forClass */
    static <B, T extends B> EntityTypeTest<B, T> m_156916_(Class<T> type) {
        return new EntityTypeTest<>() {
            @Override
            public T m_141992_(B value) { return type.isInstance(value) ? type.cast(value) : null; }
        };
    }
}
