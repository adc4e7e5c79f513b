// Stand-in for the Fabric loader: reads each fabric.mod.json on the class path and creates the
// "main" and "client" entrypoints it names, once, as the loader does at start.
package net.fabricmc.loader.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Launcher {
    private static boolean started;

    private Launcher() {
    }

    /** Every fabric.mod.json that the class path holds. */
    public static List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(new JsonParser().parse(reader).getAsJsonObject());
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return mods;
    }

    /** The names that a key of the mods' objects lists, such as "mixins" or "main" in "entrypoints". */
    public static List<String> names(JsonObject object, String key) {
        List<String> names = new ArrayList<>();
        if (object != null && object.has(key)) {
            for (JsonElement element : object.getAsJsonArray(key)) names.add(element.getAsString());
        }
        return names;
    }

    public static synchronized void start() {
        if (started) return;
        started = true;
        List<JsonObject> mods = mods();
        for (JsonObject mod : mods) {
            for (String name : names(mod.getAsJsonObject("entrypoints"), "main")) create(name, ModInitializer.class).onInitialize();
        }
        for (JsonObject mod : mods) {
            for (String name : names(mod.getAsJsonObject("entrypoints"), "client")) create(name, ClientModInitializer.class).onInitializeClient();
        }
    }

    private static <T> T create(String name, Class<T> type) {
        try {
            return type.cast(Class.forName(name).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Cannot create entrypoint " + name, exception);
        }
    }
}
