// Stand-in for the game's /gamemode command: gamemode <mode> <player>.
package net.minecraft.server.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.List;

import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class GameModeCommand {
    private GameModeCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        LiteralArgumentBuilder<class_2168> command = class_2170.method_9247("gamemode").requires(source -> source.method_9259(2));
        for (class_1934 mode : class_1934.values()) {
            // Target is a required name here, unlike the game's command, where it is an optional
            // player selector defaulting to the command's sender.
            command.then(class_2170.method_9247(mode.method_8381()).then(class_2170.method_9244("target", StringArgumentType.word())
                    .executes(context -> execute(context.getSource(), mode, context.getSource().getServer().findPlayers(StringArgumentType.getString(context, "target"))))));
        }
        dispatcher.register(command);
    }

    private static int execute(class_2168 source, class_1934 mode, List<class_3222> targets) {
        for (class_3222 target : targets) {
            target.interactionManager.setGameMode(mode, target.interactionManager.getGameMode());
            source.method_9226(() -> class_2561.method_43470("Set " + target.method_7334().getName() + "'s game mode to " + mode.method_8381()), true);
        }
        return targets.size();
    }
}
