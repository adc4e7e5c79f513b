// Stand-in for the game's server side of one player's connection.
package net.minecraft;

public class class_3244 {
    public class_3222 field_14140;
    /** The player's client where it has the mod, which then receives the mod's packets; else null. */
    public final class_310 client;

    public class_3244(class_3222 player, class_310 client) {
        this.field_14140 = player;
        this.client = client;
    }

    /** A creative client puts a stack in a slot of its inventory; out of creative it is ignored. */
    public void onCreativeInventoryAction(class_2873 packet) {
        class_1661 inventory = field_14140.method_31548();
        if (field_14140.method_7337() && packet.slot() >= 0 && packet.slot() < inventory.method_5439()) {
            inventory.setStack(packet.slot(), packet.stack());
        }
    }
}
