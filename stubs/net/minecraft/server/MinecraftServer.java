// Stand-in for the game's dedicated server: a world folder, a command dispatcher, the players
// online and the tasks handed to the server's thread, which runs them after each console line.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.stub.Launcher;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3068;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_5218;
import net.minecraft.server.command.GameModeCommand;

public class MinecraftServer {
    private final Path worldDir;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Map<String, class_3222> players = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private boolean running = true;

    private MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    /** Creates the mods' entrypoints (once), builds the commands and starts the server on a world folder. */
    public static MinecraftServer start(Path worldDir) {
        Launcher.start();
        MinecraftServer server = new MinecraftServer(worldDir);
        class_3068.register(server.dispatcher);
        GameModeCommand.register(server.dispatcher);
        ServerCommands.register(server.dispatcher);
        CommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(server.dispatcher, null, class_2170.RegistrationEnvironment.DEDICATED));
        ServerLifecycleEvents.SERVER_STARTING.listeners().forEach(listener -> listener.onServerStarting(server));
        print(null, class_2561.method_43470("Done! Server started on world " + worldDir.toAbsolutePath().normalize()), false);
        return server;
    }

    public Path method_27050(class_5218 path) {
        return worldDir.resolve(path.relativePath()).normalize();
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public boolean isRunning() {
        return running;
    }

    /** Runs a line typed at the console, which has level 4 and no player. */
    public int runConsoleLine(String line) {
        return runCommand(new class_2168(this, null, "Server", 4), line);
    }

    /** Runs a command line, a leading "/" allowed; a line that fails says why to its source. */
    public int runCommand(class_2168 source, String line) {
        int result = 0;
        try {
            result = dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException exception) {
            source.method_9213(class_2561.method_43470(exception.getMessage()));
        }
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) task.run();
        return result;
    }

    public class_2168 commandSource(class_3222 player) {
        return new class_2168(this, player, player.method_7334().getName(), player.permissionLevel);
    }

    /** The player of that name, or every player for "@a". */
    public List<class_3222> findPlayers(String name) throws CommandSyntaxException {
        List<class_3222> found = new ArrayList<>();
        if (name.equals("@a")) found.addAll(players.values());
        else if (players.containsKey(name)) found.add(players.get(name));
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }

    /** A player joins, with or without the mod on its client. */
    public class_3222 join(String name, boolean withMod) throws CommandSyntaxException {
        if (players.containsKey(name)) throw new CommandSyntaxException(name + " is already online");
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(this, new GameProfile(uuid, name));
        player.networkHandler = new class_3244(player, withMod ? new class_310(player) : null);
        players.put(name, player);
        print(null, class_2561.method_43470(name + " joined the game" + (withMod ? " (client with the mod)" : "")), false);
        ServerPlayConnectionEvents.JOIN.listeners().forEach(listener ->
                listener.onPlayReady(player.networkHandler, (channel, buf) -> ServerPlayNetworking.send(player, channel, buf), this));
        return player;
    }

    public void leave(class_3222 player) {
        players.remove(player.method_7334().getName());
        ServerPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(player.networkHandler, this));
        print(null, class_2561.method_43470(player.method_7334().getName() + " left the game"), false);
    }

    public void stop() {
        if (!running) return;
        running = false;
        print(null, class_2561.method_43470("Stopping the server"), false);
        new ArrayList<>(players.values()).forEach(this::leave);
        ServerLifecycleEvents.SERVER_STOPPED.listeners().forEach(listener -> listener.onServerStopped(this));
    }

    /** Prints a message to the console, or to a player's chat with the player's name. */
    public static void print(String player, class_2561 text, boolean error) {
        System.out.println((player == null ? "" : "[" + player + "] ") + (error ? "ERROR: " : "") + text.withClicks());
    }
}
