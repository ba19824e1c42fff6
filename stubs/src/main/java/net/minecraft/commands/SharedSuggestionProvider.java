// Plain stand-in for Minecraft's SharedSuggestionProvider: completes from a fixed list of words.
package net.minecraft.commands;

import java.util.List;
import java.util.Locale;

import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public final class SharedSuggestionProvider {
    private SharedSuggestionProvider() {
    }

    /**
     * Returns a plain list; Minecraft returns a future of suggestions.
     */
    public static List<String> suggest(String[] candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String candidate : candidates) {
            if (candidate.toLowerCase(Locale.ROOT).startsWith(typed)) {
                builder.suggest(candidate);
            }
        }
        return builder.build();
    }
}
