// Stand-in for the game's widget on a screen: a box with a label that takes mouse clicks.
package net.minecraft;

public abstract class ClickableWidget {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected final class_2561 message;
    boolean focused;

    protected ClickableWidget(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public abstract void onClick();

    /** The box, its border (white when focused) and its label. */
    public void render(class_332 context, class_327 textRenderer) {
        context.method_25294(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFF6B7280);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF1F2937);
        context.method_27535(textRenderer, label(), x + 4, y + (height - 9) / 2, 0xFFFFFF);
    }

    protected class_2561 label() {
        return message;
    }
}
