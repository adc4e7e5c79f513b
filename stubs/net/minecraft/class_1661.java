// Stand-in for the game's player inventory: 36 slots, of which 0 to 8 are the hotbar.
package net.minecraft;

import java.util.Arrays;

public final class class_1661 {
    private final class_1799[] slots = new class_1799[36];
    public int selectedSlot;

    public class_1661() {
        Arrays.fill(slots, class_1799.EMPTY);
    }

    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public void setStack(int slot, class_1799 stack) {
        slots[slot] = stack.method_7960() ? class_1799.EMPTY : stack;
    }

    /** Adds to stacks of the same kind first, then to empty slots; what does not fit is lost. */
    public void insert(class_1799 stack) {
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < slots.length && !stack.method_7960(); i++) {
                if (pass == 0 && !slots[i].method_7960() && slots[i].canCombine(stack)) {
                    slots[i].absorb(stack);
                } else if (pass == 1 && slots[i].method_7960()) {
                    slots[i] = stack.method_7972();
                    stack.method_7939(0);
                }
            }
        }
    }

    public void clear() {
        Arrays.fill(slots, class_1799.EMPTY);
    }
}
