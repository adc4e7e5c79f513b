// Stand-in for the game's text renderer: a monospaced font about six pixels a character.
package net.minecraft;

import java.awt.Font;

public final class class_327 {
    public final Font font = new Font(Font.MONOSPACED, Font.PLAIN, 10);
}
