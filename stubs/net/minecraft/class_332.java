// Stand-in for the game's draw context: fills and text drawn into an image through Java2D.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public final class class_332 {
    private final Graphics2D graphics;

    public class_332(BufferedImage image) {
        graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws the text with its shadow; a colour without alpha is drawn opaque, as the game does. */
    public void method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        graphics.setFont(textRenderer.font);
        int baseline = y + graphics.getFontMetrics().getAscent() - 1;
        graphics.setColor(new Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true));
        graphics.drawString(text.getString(), x + 1, baseline + 1);
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text.getString(), x, baseline);
    }
}
