// Stand-in for the game's player on the server: game mode, permission level, chat, drop and death.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer server;
    public final class_3225 interactionManager = new class_3225(this);
    public class_3244 networkHandler;
    public int permissionLevel;

    public class_3222(MinecraftServer server, GameProfile profile) {
        super(profile);
        this.server = server;
    }

    @Override
    public boolean method_7337() {
        return interactionManager.getGameMode() == class_1934.CREATIVE;
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        MinecraftServer.print(method_7334().getName(), message, false);
    }

    /** Drops one item, or the whole stack, from the selected hotbar slot; says whether anything dropped. */
    public boolean dropSelectedItem(boolean entireStack) {
        class_1661 inventory = method_31548();
        class_1799 stack = inventory.method_5438(inventory.selectedSlot);
        boolean dropped = !stack.method_7960();
        if (dropped) {
            stack.method_7939(entireStack ? 0 : stack.method_7947() - 1);
            inventory.setStack(inventory.selectedSlot, stack);
        }
        return dropped;
    }

    /** The inventory is dropped where the player died, and so leaves it. */
    public void onDeath(class_1282 damageSource) {
        method_31548().clear();
        MinecraftServer.print(null, class_2561.method_43470(method_7334().getName() + " died (" + damageSource.name() + ")"), false);
    }
}
