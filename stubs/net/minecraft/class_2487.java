// Stand-in for the game's NBT compound: named values, printed as {key:"value",...}.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public final class class_2487 {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.entrySet().stream().map(entry -> entry.getKey() + ":\"" + entry.getValue() + "\"").collect(Collectors.joining(",", "{", "}"));
    }
}
