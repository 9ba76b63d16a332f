// Stand-in for Minecraft's DrawContext: records each fill, border, text and item drawn, one line each.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final int width;
    private final int height;
    private final class_4587 matrices = new class_4587();
    private final List<String> drawn = new ArrayList<>();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d %d %d %d #%08X", matrices.x(x1), matrices.y(y1), matrices.x(x2), matrices.y(y2), color));
    }

    /**
     * Only the corner is mapped through the matrices, so width and height are recorded unscaled,
     * unlike the game, which transforms the whole border.
     */
    public void method_49601(int x, int y, int width, int height, int color) {
        drawn.add(String.format("border %d %d %d %d #%08X", matrices.x(x), matrices.y(y), width, height, color));
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        method_25303(font, text, centerX - font.method_1727(text) / 2, y, color);
    }

    public int method_25303(class_327 font, String text, int x, int y, int color) {
        drawn.add(String.format("text %d %d #%08X %s", matrices.x(x), matrices.y(y), color, text));
        return x + font.method_1727(text);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        drawn.add(String.format("item %d %d %s", matrices.x(x), matrices.y(y), class_7923.field_41178.method_10221(stack.method_7909())));
    }

    public List<String> getDrawn() {
        return drawn;
    }
}
