// Stand-in for the command library (com.mojang.brigadier): a cursor over a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    /** Reads up to the next space. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') cursor++;
        return string.substring(start, cursor);
    }

    public String readRemaining() {
        String rest = string.substring(cursor);
        cursor = string.length();
        return rest;
    }

    public long readLong() throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedString();
        try {
            return Long.parseLong(word);
        } catch (NumberFormatException exception) {
            cursor = start;
            // Brigadier reads only number characters and reports 'Invalid long'; this stub reads
            // the whole word and reports 'Invalid integer'.
            throw new CommandSyntaxException("Invalid integer '" + word + "' at position " + start);
        }
    }
}
