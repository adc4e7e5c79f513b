// Stand-in for the command library (com.mojang.brigadier): parses a line against the registered
// nodes, checks each node's requirement and runs the command of the last node reached.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * Real Brigadier builds the node and returns it; this stub returns the builder as given.
     */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        Command<S> command = parse(root, new StringReader(input), context);
        // Brigadier itself says 'Unknown command' or 'Incorrect argument for command' here.
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(context);
    }

    /** Tries each child the source may use in turn; the first whose whole line parses wins. */
    private Command<S> parse(ArgumentBuilder<S, ?> node, StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        if (!reader.canRead()) return node.getCommand();
        CommandSyntaxException error = null;
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> child : node.getChildren()) {
            if (!child.getRequirement().test(context.getSource())) continue;
            try {
                Object value = child.parse(reader);
                if (value != null) {
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument at position " + reader.getCursor());
                    }
                    if (reader.canRead()) reader.skip();
                    context.putArgument(child.getName(), value);
                    Command<S> command = parse(child, reader, context);
                    if (command != null) return command;
                }
            } catch (CommandSyntaxException exception) {
                error = exception;
            }
            reader.setCursor(start);
        }
        if (error != null) throw error;
        return null;
    }
}
