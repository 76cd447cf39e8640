// Stand-in for Minecraft 1.20.1: NonNullList.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list = new ArrayList<>();

    protected NonNullList() {}

    /** create: an empty growable list that refuses null. */
    public static <E> NonNullList<E> m_122779_() { return new NonNullList<>(); }

    @Override public E get(int index) { return list.get(index); }
    @Override public E set(int index, E value) { return list.set(index, Objects.requireNonNull(value)); }
    @Override public void add(int index, E value) { list.add(index, Objects.requireNonNull(value)); }
    @Override public E remove(int index) { return list.remove(index); }
    @Override public int size() { return list.size(); }
}
