/*
 * Labels where an action came from by scanning the current thread's stack trace, innermost frame
 * first, and returning the label of the first class name that matches a known pattern.
 */
package fr.ralvevan.nocreativeabuse.audit;

import net.minecraft.class_2168;
import net.minecraft.class_3068;

public final class SourceDetector {
    private SourceDetector() {
    }

    /**
     * Gamemode changes get a command label when GameModeCommand is on the stack, and a generic
     * internal-event label when nothing matches.
     */
    public static String gamemodeSource() {
        return stackSource("Command (/gamemode)", "Internal event / mod / datapack");
    }

    /**
     * Items use the caller's text both when GameModeCommand is found and when nothing matches, so
     * only give, function, command-source, JEI and REI frames replace it.
     */
    public static String itemSource(String fallback) {
        return stackSource(fallback, fallback);
    }

    // Infers the origin of the current action from the classes on the call stack.
    private static String stackSource(String commandText, String fallback) {
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            String className = element.getClassName();
            if (className.contains("GameModeCommand")) return commandText;
            if (className.contains("GiveCommand") || className.equals(class_3068.class.getName())) return "Command (/give)";
            if (className.contains("FunctionCommand") || className.contains("CommandFunction")) return "Datapack function";
            if (className.contains("ServerCommandSource") || className.equals(class_2168.class.getName())) return "Command / console / external command";
            if (className.startsWith("mezz.jei")) return "JEI";
            if (className.startsWith("me.shedaniel.rei") || className.startsWith("dev.architectury")) return "REI";
        }
        return fallback;
    }
}
