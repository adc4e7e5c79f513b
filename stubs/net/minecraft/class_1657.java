// Stand-in for the game's player: profile, position, inventory and its own screen handler.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public abstract class class_1657 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    public final class_1703 playerScreenHandler = new class_1703();

    protected class_1657(GameProfile profile) {
        this.profile = profile;
    }

    public abstract boolean method_7337();

    public GameProfile method_7334() {
        return profile;
    }

    public UUID method_5667() {
        return profile.getId();
    }

    public String method_5845() {
        return profile.getId().toString();
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /**
     * Fixed here at the overworld, 0.5, 64, 0.5; the game gives a player's real place.
     */
    public World method_37908() {
        return World.OVERWORLD;
    }

    public double method_23317() {
        return 0.5;
    }

    public double method_23318() {
        return 64.0;
    }

    public double method_23321() {
        return 0.5;
    }
}
