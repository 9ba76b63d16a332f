// Stand-in for Brigadier's CommandDispatcher: holds the command tree, executes lines and completes partial ones.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        List<String> words = split(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(words, source, arguments);
        if (node.getCommand() == null) {
            throw unknown(words);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    public List<String> getCompletions(String input, S source) {
        int lastSpace = input.lastIndexOf(' ');
        String lastWord = input.substring(lastSpace + 1);
        if (lastSpace < 0 && lastWord.startsWith("/")) {
            lastWord = lastWord.substring(1);
        }
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node;
        try {
            node = walk(split(lastSpace < 0 ? "" : input.substring(0, lastSpace)), source, arguments);
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        String prefix = lastWord.toLowerCase(Locale.ROOT);
        Set<String> completions = new LinkedHashSet<>();
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (!child.getRequirement().test(source)) {
                continue;
            }
            List<String> candidates = List.of();
            if (child instanceof LiteralArgumentBuilder<?> literal) {
                candidates = List.of(literal.getLiteral());
            } else if (child instanceof RequiredArgumentBuilder<?, ?> argument && argument.getSuggestionsProvider() != null) {
                // The child hangs in a tree of source type S, so its provider takes S as well.
                @SuppressWarnings("unchecked")
                SuggestionProvider<S> provider = (SuggestionProvider<S>) argument.getSuggestionsProvider();
                try {
                    // Hands the provider an empty builder and filters by the typed prefix
                    // afterwards, whereas Brigadier's builder always carries the input text and
                    // where the word starts.
                    candidates = provider
                            .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder())
                            .join().getList();
                } catch (CommandSyntaxException e) {
                    // A provider that fails simply contributes nothing.
                }
            }
            for (String candidate : candidates) {
                if (candidate.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                    completions.add(candidate);
                }
            }
        }
        return new ArrayList<>(completions);
    }

    private ArgumentBuilder<S, ?> walk(List<String> words, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        for (int i = 0; i < words.size(); i++) {
            node = step(node, words.get(i), source, arguments, words.subList(0, i + 1));
        }
        return node;
    }

    private ArgumentBuilder<S, ?> step(ArgumentBuilder<S, ?> node, String word, S source,
            Map<String, Object> arguments, List<String> consumed) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (child instanceof LiteralArgumentBuilder<?> literal
                    && child.getRequirement().test(source) && literal.getLiteral().equals(word)) {
                return child;
            }
        }
        CommandSyntaxException firstError = null;
        for (ArgumentBuilder<S, ?> child : node.getArguments()) {
            if (child instanceof RequiredArgumentBuilder<?, ?> argument && child.getRequirement().test(source)) {
                try {
                    // Each argument is parsed from exactly one space-separated word, so argument
                    // types that read several words in Brigadier, such as greedy strings, cannot
                    // take a whole tail here.
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    if (firstError == null) {
                        firstError = e;
                    }
                }
            }
        }
        throw firstError != null ? firstError : unknown(consumed);
    }

    /**
     * Strips a leading slash and drops empty words, so repeated spaces are accepted; Brigadier's
     * own dispatcher does neither, and Minecraft strips the slash before it dispatches.
     */
    private static List<String> split(String input) {
        String line = input.startsWith("/") ? input.substring(1) : input;
        return Arrays.stream(line.split(" ")).filter(word -> !word.isEmpty()).toList();
    }

    private static CommandSyntaxException unknown(List<String> consumed) {
        return new CommandSyntaxException("Unknown or incomplete command: " + String.join(" ", consumed) + "<--[HERE]");
    }
}
