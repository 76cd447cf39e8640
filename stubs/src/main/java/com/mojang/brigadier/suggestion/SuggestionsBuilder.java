// Stand-in for Mojang brigadier: SuggestionsBuilder.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> texts = new ArrayList<>();

    /** remaining: the partial text typed for the argument so far. */
    public SuggestionsBuilder(String remaining) { this.remaining = remaining; }

    public String getRemaining() { return remaining; }

    public SuggestionsBuilder suggest(String text) {
        // Brigadier instead skips only a text equal to the typed remainder.
        if (!texts.contains(text)) texts.add(text);
        return this;
    }

    public Suggestions build() { return new Suggestions(texts); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
