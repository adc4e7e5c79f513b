// Stand-in for the game's screen: its widgets, laid out by init at the client's GUI size, the
// mouse clicks handed to the widget under the pointer, and typing into the focused text field.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    protected final class_2561 title;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<ClickableWidget> children = new ArrayList<>();
    private ClickableWidget focused;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public void init(class_310 client, int width, int height) {
        field_22793 = client.textRenderer;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends ClickableWidget> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (focused != null) focused.focused = false;
        focused = null;
        for (ClickableWidget widget : children) {
            if (widget.isMouseOver(mouseX, mouseY)) {
                focused = widget;
                widget.focused = true;
                widget.onClick();
                return true;
            }
        }
        return false;
    }

    public void charTyped(String text) {
        if (focused instanceof class_342 field) field.write(text);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (ClickableWidget widget : children) widget.render(context, field_22793);
    }
}
