// Stand-in for the game's chat text.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text, null);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key);
    }

    String getString();

    /** The text as the console prints it: each part with a click event is followed by what it does. */
    String withClicks();
}
