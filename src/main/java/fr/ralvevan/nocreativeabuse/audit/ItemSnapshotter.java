/*
 * Converts an item stack into an ItemSnapshot holding its registry id string, count, custom name
 * (or an empty string), NBT as text and a sorted enchantment list.
 */
package fr.ralvevan.nocreativeabuse.audit;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class ItemSnapshotter {
    private ItemSnapshotter() {
    }

    public static ItemSnapshot from(class_1799 stack) {
        class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
        String customName = stack.method_7938() ? stack.method_7964().getString() : "";
        class_2487 nbt = new class_2487();
        stack.method_7953(nbt);
        return new ItemSnapshot(itemId.toString(), stack.method_7947(), customName, nbt.toString(), enchantments(stack));
    }

    private static String enchantments(class_1799 stack) {
        List<String> values = new ArrayList<>();
        for (Map.Entry<class_1887, Integer> entry : class_1890.method_8222(stack).entrySet()) {
            class_2960 id = class_7923.field_41176.method_10221(entry.getKey());
            values.add((id == null ? "unknown" : id.toString()) + " " + entry.getValue());
        }
        // Sorting makes the text independent of map iteration order, so the same enchantments
        // always give the same string; for example, entries "b 2" and "a 1" join as "a 1, b 2".
        values.sort(Comparator.naturalOrder());
        return String.join(", ", values);
    }
}
