// Plain stand-in for brigadier's CommandDispatcher: runs and completes typed command lines.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        // Words are cut at runs of spaces, so a word argument takes any non-space text, where
        // brigadier's word type reads only letters, digits and _ - . +.
        ArgumentBuilder<S> node = walk(input.trim().split(" +"), arguments, input, source);
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    /** Completes the last word of the input: literal names that start with it, and what argument nodes suggest. */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        // Returns a plain list at once, where brigadier's dispatcher returns a future of
        // suggestions.
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = walk(Arrays.copyOf(words, words.length - 1), arguments, input, source);
        String last = words[words.length - 1];
        List<String> result = new ArrayList<>();
        for (ArgumentBuilder<S> child : node.children) {
            if (!child.requirement.test(source)) {
                continue;
            }
            if (child.type == null && child.name.startsWith(last)) {
                result.add(child.name);
            } else if (child.type != null && child.suggestions != null) {
                result.addAll(child.suggestions.getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(last)));
            }
        }
        return result;
    }

    /** Follows each word to the literal child of that name, else to a word argument child, which takes it; children the source may not use are skipped. */
    private ArgumentBuilder<S> walk(String[] words, Map<String, Object> arguments, String input, S source) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        for (String word : words) {
            ArgumentBuilder<S> next = null;
            for (ArgumentBuilder<S> child : node.children) {
                if (!child.requirement.test(source)) {
                    continue;
                }
                if (child.type == null && child.name.equals(word)) {
                    next = child;
                    break;
                }
                if (child.type != null && next == null) {
                    next = child;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            if (next.type != null) {
                arguments.put(next.name, word);
            }
            node = next;
        }
        return node;
    }
}
