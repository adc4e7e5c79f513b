// Stand-in for the game's /give command: give <player> <item> [count].
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

public final class class_3068 {
    private class_3068() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("give").requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("targets", StringArgumentType.word())
                        .then(class_2170.method_9244("item", StringArgumentType.word())
                                .executes(context -> give(context, 1))
                                .then(class_2170.method_9244("count", IntegerArgumentType.integer(1))
                                        .executes(context -> give(context, IntegerArgumentType.getInteger(context, "count")))))));
    }

    private static int give(CommandContext<class_2168> context, int count) throws CommandSyntaxException {
        class_2168 source = context.getSource();
        return execute(source, item(StringArgumentType.getString(context, "item")), source.getServer().findPlayers(StringArgumentType.getString(context, "targets")), count);
    }

    public static class_2290 item(String id) throws CommandSyntaxException {
        class_1792 item = class_7923.field_41178.get(class_2960.parse(id));
        if (item == null) throw new CommandSyntaxException("Unknown item '" + id + "'");
        return new class_2290(item);
    }

    /** Puts the items into each target's inventory, in stacks of at most the item's maximum. */
    public static int execute(class_2168 source, class_2290 item, Collection<class_3222> targets, int count) throws CommandSyntaxException {
        // Any count is taken here, unlike the game, which refuses more than a hundred full stacks.
        int maxCount = item.method_9785().method_7882();
        for (class_3222 target : targets) {
            for (int left = count; left > 0; left -= maxCount) {
                target.method_31548().insert(item.method_9781(Math.min(left, maxCount), false));
            }
        }
        class_2960 id = class_7923.field_41178.method_10221(item.method_9785());
        // One literal line here; the game sends a translated message naming the target when there
        // is one.
        source.method_9226(() -> class_2561.method_43470("Gave " + count + " [" + id + "] to " + targets.size() + " player(s)"), true);
        return targets.size();
    }
}
