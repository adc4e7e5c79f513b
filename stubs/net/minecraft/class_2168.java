// Stand-in for the game's command source: the console, or a player with its permission level.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final String name;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, String name, int level) {
        this.server = server;
        this.player = player;
        this.name = name;
        this.level = level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public class_3222 method_44023() {
        return player;
    }

    public String method_9214() {
        return name;
    }

    /**
     * broadcastToOps is ignored here; the game also sends the feedback to other operators when it
     * is true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        MinecraftServer.print(player == null ? null : name, feedback.get(), false);
    }

    public void method_9213(class_2561 message) {
        MinecraftServer.print(player == null ? null : name, message, true);
    }
}
