// Stand-in for the game's damage source: what killed a player.
package net.minecraft;

public record class_1282(String name) {
}
