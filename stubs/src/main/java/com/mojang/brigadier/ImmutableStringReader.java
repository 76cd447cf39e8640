// Stand-in for Mojang brigadier: ImmutableStringReader.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();
    int getCursor();
    boolean canRead();
    char peek();
}
