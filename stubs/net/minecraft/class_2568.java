// Stand-in for the game's hover event: what a part of a text shows under the pointer.
package net.minecraft;

public final class class_2568 {
    /** The console has no pointer, so it keeps no hover text. */
    public <T> class_2568(class_5247<T> action, T contents) {
    }

    public static final class class_5247<T> {
        public static final class_5247<class_2561> field_24342 = new class_5247<>();
    }
}
