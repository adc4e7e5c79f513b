// Stand-in for the game's item kind.
package net.minecraft;

public final class class_1792 {
    private final int maxCount;

    public class_1792(int maxCount) {
        this.maxCount = maxCount;
    }

    public int method_7882() {
        return maxCount;
    }
}
