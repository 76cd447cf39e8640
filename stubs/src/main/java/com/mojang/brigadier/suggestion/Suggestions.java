// Stand-in for Mojang brigadier: Suggestions (completion texts).
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> texts;
    public Suggestions(List<String> texts) { this.texts = List.copyOf(texts); }
    public List<String> getList() { return texts; }
}
