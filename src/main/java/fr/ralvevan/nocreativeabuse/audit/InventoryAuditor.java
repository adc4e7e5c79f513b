/*
 * Detects items a player gains by comparing summed inventory counts with a per-player baseline
 * kept in a static map keyed by UUID. snapshot sets the baseline and forget removes it.
 * auditCreativeNow records each positive increase and then replaces the baseline.
 * recordExplicitGrant records a known grant and re-snapshots, so the next comparison does not
 * count the same items again.
 */
package fr.ralvevan.nocreativeabuse.audit;

import fr.ralvevan.nocreativeabuse.db.NoCreativeAbuseDatabase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class InventoryAuditor {
    /**
     * For each player, maps each ItemSnapshot key to that item's total count across all slots.
     */
    private static final Map<UUID, Map<String, ItemSnapshot>> SNAPSHOTS = new HashMap<>();

    private InventoryAuditor() {
    }

    public static void snapshot(class_3222 player) {
        SNAPSHOTS.put(player.method_5667(), aggregate(player));
    }

    public static void forget(UUID uuid) {
        SNAPSHOTS.remove(uuid);
    }

    /**
     * Continues only when player.method_7337() is true; otherwise nothing is recorded and the
     * stored baseline is left unchanged.
     */
    public static void auditNow(class_3222 player, String source) {
        if (!player.method_7337()) {
            return;
        }
        auditCreativeNow(player, source);
    }

    public static void auditCreativeNow(class_3222 player, String source) {
        Map<String, ItemSnapshot> before = SNAPSHOTS.get(player.method_5667());
        Map<String, ItemSnapshot> after = aggregate(player);
        // With no baseline, the current inventory becomes the baseline and nothing is recorded,
        // because no increase can be measured yet.
        if (before == null) {
            SNAPSHOTS.put(player.method_5667(), after);
            return;
        }

        // Only keys present now are visited, so decreases and items that disappeared are ignored;
        // for example, 3 before and 10 after records 7, while 10 before and 4 after records
        // nothing.
        for (Map.Entry<String, ItemSnapshot> entry : after.entrySet()) {
            ItemSnapshot previous = before.get(entry.getKey());
            int oldCount = previous == null ? 0 : previous.count();
            int delta = entry.getValue().count() - oldCount;
            if (delta > 0) {
                NoCreativeAbuseDatabase.recordItemObtained(
                        player,
                        entry.getValue(),
                        delta,
                        SourceDetector.itemSource(source)
                );
            }
        }
        SNAPSHOTS.put(player.method_5667(), after);
    }

    public static void recordExplicitGrant(class_3222 player, class_1799 stack, int quantity, String source) {
        if (stack.method_7960() || quantity <= 0) {
            return;
        }
        class_1799 copy = stack.method_7972();
        // The stored stack count is clamped between 1 and copy.method_7914(), while the full
        // quantity is passed on separately; for example, 200 with a limit of 64 stores a 64 stack
        // with quantity 200.
        copy.method_7939(Math.max(1, Math.min(quantity, copy.method_7914())));
        NoCreativeAbuseDatabase.recordItemObtained(player, ItemSnapshotter.from(copy), quantity, source);
        snapshot(player);
    }

    private static Map<String, ItemSnapshot> aggregate(class_3222 player) {
        Map<String, ItemSnapshot> values = new HashMap<>();
        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_7960()) {
                continue;
            }
            ItemSnapshot one = ItemSnapshotter.from(stack);
            ItemSnapshot existing = values.get(one.key());
            int count = (existing == null ? 0 : existing.count()) + one.count();
            // Stacks that share a key are merged, keeping the latest stack's fields and the summed
            // count.
            values.put(one.key(), new ItemSnapshot(one.itemId(), count, one.customName(), one.nbt(), one.enchantments()));
        }
        return values;
    }
}
