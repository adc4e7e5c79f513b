// Stand-in for the game's item stack: an item and a count. Nothing here gives a stack a custom name,
// enchantments or other NBT, so it has none.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int method_7947() {
        return count;
    }

    public void method_7939(int count) {
        if (this != EMPTY) this.count = count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public int method_7914() {
        return item == null ? 64 : item.method_7882();
    }

    public class_1799 method_7972() {
        return method_7960() ? EMPTY : new class_1799(item, count);
    }

    public boolean method_7938() {
        return false;
    }

    public class_2561 method_7964() {
        return class_2561.method_43470(String.valueOf(class_7923.field_41178.method_10221(item)));
    }

    public class_2487 method_7953(class_2487 nbt) {
        nbt.putString("id", String.valueOf(class_7923.field_41178.method_10221(item)));
        return nbt;
    }

    /** Moves as many items from the other stack into this one as this one has room for. */
    public void absorb(class_1799 other) {
        int moved = Math.min(other.count, method_7914() - count);
        count += moved;
        other.count -= moved;
    }

    /** Whether the two stacks may share one slot. */
    public boolean canCombine(class_1799 other) {
        return item == other.item;
    }
}
