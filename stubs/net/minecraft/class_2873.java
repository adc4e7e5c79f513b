// Stand-in for the game's creative inventory packet: the stack a creative client puts in a slot.
package net.minecraft;

public record class_2873(int slot, class_1799 stack) {
}
