// Stand-in for the command library (com.mojang.brigadier): an int argument with a minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int minimum) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer(int min) {
        return new IntegerArgumentType(min);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        long value = new LongArgumentType(minimum).parse(reader);
        if (value > Integer.MAX_VALUE) {
            reader.setCursor(start);
            // Brigadier itself rejects such a value as an 'Invalid integer' while reading, not
            // with this message.
            throw new CommandSyntaxException("Integer must not be more than " + Integer.MAX_VALUE + ", found " + value);
        }
        return (int) value;
    }
}
