// Stand-in for the game's client of a player whose client has the mod: it opens screens at a GUI
// size of 854 by 480, takes clicks and typing, and draws its screen into a PNG. Its tasks run on the
// console's thread, after the server's.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class class_310 {
    private static class_310 current;
    public final class_3222 player;
    public final class_327 textRenderer = new class_327();
    public class_437 currentScreen;

    public class_310(class_3222 player) {
        this.player = player;
    }

    /** The client whose player acts at the moment. */
    public static class_310 current() {
        return current;
    }

    public void execute(Runnable task) {
        player.server.execute(task);
    }

    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen != null) screen.init(this, 854, 480);
    }

    public void mouseClick(int x, int y) {
        current = this;
        currentScreen.method_25402(x, y, 0);
    }

    public void type(String text) {
        current = this;
        currentScreen.charTyped(text);
    }

    public void screenshot(Path file) throws IOException {
        BufferedImage image = new BufferedImage(currentScreen.field_22789, currentScreen.field_22790, BufferedImage.TYPE_INT_RGB);
        currentScreen.method_25394(new class_332(image), 0, 0, 0);
        ImageIO.write(image, "png", file.toFile());
    }
}
