// Stand-in for the game's enchantment.
package net.minecraft;

public final class class_1887 {
}
