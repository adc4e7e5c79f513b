// Stand-in for the game's registries: values by identifier, and each value's identifier.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class Registry<T> {
    private final Map<class_2960, T> values = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    public T register(class_2960 id, T value) {
        values.put(id, value);
        ids.put(value, id);
        return value;
    }

    public T get(class_2960 id) {
        return values.get(id);
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }
}
