// Stand-in for the game's mutable chat text: a literal or a translation key, a style, and the
// texts appended to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public final class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private class_2583 style = new class_2583(null, null, null);
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    /**
     * Every formatting becomes the colour here; in the game, bold, italic and the like set their
     * own flags and RESET clears the style.
     */
    public class_5250 method_27692(class_124 formatting) {
        style = new class_2583(formatting, style.clickEvent(), style.hoverEvent());
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(literal != null ? literal : Language.get(key));
        for (class_2561 sibling : siblings) builder.append(sibling.getString());
        return builder.toString();
    }

    @Override
    public String withClicks() {
        StringBuilder builder = new StringBuilder(literal != null ? literal : Language.get(key));
        class_2558 click = style.clickEvent();
        if (click != null) builder.append(" <click ").append(click.action().verb).append(": ").append(click.value()).append('>');
        for (class_2561 sibling : siblings) builder.append(sibling.withClicks());
        return builder.toString();
    }
}
