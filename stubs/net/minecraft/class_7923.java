// Stand-in for the game's registries of items and enchantments, with a few items.
package net.minecraft;

public final class class_7923 {
    public static final Registry<class_1792> field_41178 = new Registry<>();
    public static final Registry<class_1887> field_41176 = new Registry<>();

    static {
        String[] items = "stone 64 dirt 64 oak_log 64 diamond 64 diamond_block 64 tnt 64 bedrock 64 ender_pearl 16 snowball 16 diamond_sword 1 elytra 1".split(" ");
        for (int i = 0; i < items.length; i += 2) {
            field_41178.register(new class_2960("minecraft", items[i]), new class_1792(Integer.parseInt(items[i + 1])));
        }
    }

    private class_7923() {
    }
}
