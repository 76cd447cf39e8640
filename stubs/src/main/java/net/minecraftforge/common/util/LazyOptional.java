// Stand-in for Forge 47: LazyOptional.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private final Supplier<? extends T> supplier;
    private T resolved;
    private boolean valid = true;

    private LazyOptional(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    /**
     * Unsynchronized here, whereas Forge resolves the supplier under a lock.
     */
    private T value() {
        if (!valid || supplier == null) return null;
        if (resolved == null) {
            resolved = supplier.get();
            if (resolved == null) throw new IllegalStateException("LazyOptional supplier gave null");
        }
        return resolved;
    }

    public boolean isPresent() {
        return value() != null;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(value());
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    /**
     * Runs no invalidation listeners, which Forge's invalidate notifies.
     */
    public void invalidate() {
        if (this == EMPTY) return;
        valid = false;
        resolved = null;
    }
}
