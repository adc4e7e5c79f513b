// Stand-in for the game's player interaction manager, which holds the player's game mode.
package net.minecraft;

public class class_3225 {
    private class_1934 field_14005 = class_1934.SURVIVAL;
    protected final class_3222 field_14008;

    public class_3225(class_3222 player) {
        this.field_14008 = player;
    }

    public class_1934 getGameMode() {
        return field_14005;
    }

    public void setGameMode(class_1934 gameMode, class_1934 previousGameMode) {
        field_14005 = gameMode;
    }
}
