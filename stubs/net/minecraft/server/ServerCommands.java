// Stand-in for the game's /op, /kill and /stop, and for the console lines that play what a
// player's client would do: join, leave, chat, creative, click, drop, and, on a client with the
// mod whose screen is open, mouse, type and screenshot.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.class_1282;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2873;
import net.minecraft.class_3068;
import net.minecraft.class_310;
import net.minecraft.class_3222;

final class ServerCommands {
    private ServerCommands() {
    }

    static void register(CommandDispatcher<class_2168> dispatcher) {
        // /op always succeeds and sets level 4 here, unlike the game, which uses the server's
        // operator level and reports that nothing changed for a player who is already an operator.
        dispatcher.register(class_2170.method_9247("op").requires(source -> source.method_9259(3)).then(player()
                .executes(context -> forEach(context, player -> player.permissionLevel = 4, "Made %s a server operator"))));
        // /kill needs a target and calls onDeath directly here; the game's /kill defaults to the
        // source and kills by dealing lethal damage.
        dispatcher.register(class_2170.method_9247("kill").requires(source -> source.method_9259(2)).then(player()
                .executes(context -> forEach(context, player -> player.onDeath(new class_1282("kill")), "Killed %s"))));
        dispatcher.register(class_2170.method_9247("stop").requires(source -> source.method_9259(4)).executes(context -> {
            context.getSource().getServer().stop();
            return 1;
        }));

        dispatcher.register(console("join").then(class_2170.method_9244("name", StringArgumentType.word())
                .executes(context -> join(context, false))
                .then(class_2170.method_9247("mod").executes(context -> join(context, true)))));
        dispatcher.register(console("leave").then(player().executes(context -> {
            context.getSource().getServer().leave(player(context));
            return 1;
        })));
        // Every chat line is run as a command here, with or without a leading slash; in the game,
        // text without a slash goes out as a chat message.
        dispatcher.register(console("chat").then(player().then(class_2170.method_9244("command", StringArgumentType.greedyString())
                .executes(context -> context.getSource().getServer().runCommand(context.getSource().getServer().commandSource(player(context)),
                        StringArgumentType.getString(context, "command"))))));
        dispatcher.register(console("creative").then(player().then(class_2170.method_9244("slot", IntegerArgumentType.integer(0))
                .then(class_2170.method_9244("item", StringArgumentType.word())
                        .executes(context -> creative(context, -1))
                        .then(class_2170.method_9244("count", IntegerArgumentType.integer(1))
                                .executes(context -> creative(context, IntegerArgumentType.getInteger(context, "count"))))))));
        dispatcher.register(console("click").then(player().then(class_2170.method_9244("slot", IntegerArgumentType.integer(0))
                .then(class_2170.method_9244("button", IntegerArgumentType.integer(0)).then(class_2170.method_9244("action", StringArgumentType.word())
                        .executes(ServerCommands::click))))));
        dispatcher.register(console("drop").then(player()
                .executes(context -> drop(context, false))
                .then(class_2170.method_9247("all").executes(context -> drop(context, true)))));

        dispatcher.register(console("mouse").then(player().then(class_2170.method_9244("x", IntegerArgumentType.integer(0))
                .then(class_2170.method_9244("y", IntegerArgumentType.integer(0)).executes(context -> {
                    client(context).mouseClick(IntegerArgumentType.getInteger(context, "x"), IntegerArgumentType.getInteger(context, "y"));
                    return 1;
                })))));
        dispatcher.register(console("type").then(player().then(class_2170.method_9244("text", StringArgumentType.greedyString()).executes(context -> {
            client(context).type(StringArgumentType.getString(context, "text"));
            return 1;
        }))));
        dispatcher.register(console("screenshot").then(player().then(class_2170.method_9244("file", StringArgumentType.greedyString()).executes(context -> {
            Path file = Path.of(StringArgumentType.getString(context, "file"));
            try {
                client(context).screenshot(file);
            } catch (IOException exception) {
                throw new CommandSyntaxException("Cannot write " + file + ": " + exception.getMessage());
            }
            context.getSource().method_9226(() -> class_2561.method_43470("Saved the screen to " + file.toAbsolutePath()), false);
            return 1;
        }))));
    }

    /** A line that only the console may type, since it plays what a client does. */
    private static LiteralArgumentBuilder<class_2168> console(String name) {
        return class_2170.method_9247(name).requires(source -> source.method_44023() == null);
    }

    private static RequiredArgumentBuilder<class_2168, String> player() {
        return class_2170.method_9244("player", StringArgumentType.word());
    }

    private static List<class_3222> players(CommandContext<class_2168> context) throws CommandSyntaxException {
        return context.getSource().getServer().findPlayers(StringArgumentType.getString(context, "player"));
    }

    private static class_3222 player(CommandContext<class_2168> context) throws CommandSyntaxException {
        return players(context).get(0);
    }

    private static int forEach(CommandContext<class_2168> context, Consumer<class_3222> action, String feedback) throws CommandSyntaxException {
        List<class_3222> players = players(context);
        for (class_3222 player : players) {
            action.accept(player);
            context.getSource().method_9226(() -> class_2561.method_43470(String.format(feedback, player.method_7334().getName())), true);
        }
        return players.size();
    }

    private static int join(CommandContext<class_2168> context, boolean withMod) throws CommandSyntaxException {
        context.getSource().getServer().join(StringArgumentType.getString(context, "name"), withMod);
        return 1;
    }

    /** The count defaults to a full stack of the item. */
    private static int creative(CommandContext<class_2168> context, int count) throws CommandSyntaxException {
        class_1792 item = class_3068.item(StringArgumentType.getString(context, "item")).method_9785();
        class_2873 packet = new class_2873(IntegerArgumentType.getInteger(context, "slot"), new class_1799(item, count < 0 ? item.method_7882() : count));
        player(context).networkHandler.onCreativeInventoryAction(packet);
        return 1;
    }

    private static int click(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_1713 action;
        try {
            action = class_1713.valueOf(StringArgumentType.getString(context, "action").toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException exception) {
            throw new CommandSyntaxException("Unknown slot action '" + StringArgumentType.getString(context, "action") + "'");
        }
        class_3222 player = player(context);
        player.playerScreenHandler.onSlotClick(IntegerArgumentType.getInteger(context, "slot"), IntegerArgumentType.getInteger(context, "button"), action, player);
        return 1;
    }

    private static int drop(CommandContext<class_2168> context, boolean entireStack) throws CommandSyntaxException {
        return player(context).dropSelectedItem(entireStack) ? 1 : 0;
    }

    private static class_310 client(CommandContext<class_2168> context) throws CommandSyntaxException {
        class_3222 player = player(context);
        class_310 client = player.networkHandler.client;
        if (client == null || client.currentScreen == null) throw new CommandSyntaxException(player.method_7334().getName() + " has no screen open");
        return client;
    }
}
