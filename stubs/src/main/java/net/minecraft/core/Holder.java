// Stand-in for Minecraft 1.20.1: Holder (a value, optionally with its registry key).
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    /** value. */
    T m_203334_();

    /** unwrapKey. */
    Optional<ResourceKey<T>> m_203543_();

    /** direct: a holder with no key. */
    static <T> Holder<T> m_205709_(T value) { return new Reference<>(null, value); }

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }
        @Override public T m_203334_() { return value; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
