// Stand-in for the game's screen handler of a player's own inventory, whose slot numbers are the
// inventory's: the pickup and clone clicks, with a stack held on the cursor.
package net.minecraft;

public class class_1703 {
    private class_1799 cursorStack = class_1799.EMPTY;

    public void onSlotClick(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        class_1661 inventory = player.method_31548();
        if (slotIndex >= 0 && slotIndex < inventory.method_5439()) {
            class_1799 slot = inventory.method_5438(slotIndex);
            if (actionType == class_1713.CLONE && player.method_7337() && cursorStack.method_7960() && !slot.method_7960()) {
                cursorStack = slot.method_7972();
                cursorStack.method_7939(cursorStack.method_7914());
            } else if (actionType == class_1713.PICKUP && !slot.method_7960() && slot.canCombine(cursorStack)) {
                slot.absorb(cursorStack);
            } else if (actionType == class_1713.PICKUP) {
                inventory.setStack(slotIndex, cursorStack);
                cursorStack = slot;
            }
            if (cursorStack.method_7960()) cursorStack = class_1799.EMPTY;
        }
    }
}
