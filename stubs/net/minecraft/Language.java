// Stand-in for the game's language: English labels from assets/<namespace>/lang/en_us.json, the
// namespace being a key's first part; a key with no label shows as itself.
package net.minecraft;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, Map<?, ?>> NAMESPACES = new HashMap<>();

    private Language() {
    }

    public static synchronized String get(String key) {
        String namespace = key.substring(0, Math.max(0, key.indexOf('.')));
        Map<?, ?> labels = NAMESPACES.computeIfAbsent(namespace, Language::load);
        Object label = labels.get(key);
        return label == null ? key : label.toString();
    }

    private static Map<?, ?> load(String namespace) {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
