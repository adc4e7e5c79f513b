// Stand-in for the game's text field: takes focus on a click and the text typed while focused; an
// empty field shows its name.
package net.minecraft;

public class class_342 extends ClickableWidget {
    private String text = "";

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String text) {
        this.text = text;
    }

    public String method_1882() {
        return text;
    }

    public void write(String typed) {
        text += typed;
    }

    @Override
    public void onClick() {
    }

    @Override
    protected class_2561 label() {
        return text.isEmpty() && !focused ? message : class_2561.method_43470(text + (focused ? "_" : ""));
    }
}
