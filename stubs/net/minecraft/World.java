// Stand-in for the game's world, known by its registry key.
package net.minecraft;

public record World(Key key) {
    public static final World OVERWORLD = new World(new Key(new class_2960("minecraft", "overworld")));

    public Key method_27983() {
        return key;
    }

    public record Key(class_2960 method_29177) {
    }
}
