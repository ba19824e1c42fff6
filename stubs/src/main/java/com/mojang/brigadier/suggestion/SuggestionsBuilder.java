// Plain stand-in for brigadier's SuggestionsBuilder: gathers completions for the word being typed.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;

public final class SuggestionsBuilder {
    private final String remaining;
    private final List<String> suggestions = new ArrayList<>();

    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    public String getRemaining() {
        return remaining;
    }

    public SuggestionsBuilder suggest(String text) {
        suggestions.add(text);
        return this;
    }

    /**
     * Gives plain strings, where brigadier's builder builds a Suggestions object.
     */
    public List<String> build() {
        return List.copyOf(suggestions);
    }
}
