// Stand-in for the game's click event: a command to run, or to put in the chat box.
package net.minecraft;

public record class_2558(class_2559 action, String value) {
    public enum class_2559 {
        field_11750("runs"),
        field_11745("suggests");

        public final String verb;

        class_2559(String verb) {
            this.verb = verb;
        }
    }
}
