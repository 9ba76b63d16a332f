// Stand-in for Minecraft's MatrixStack: nested translations and scales of what is drawn.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] top = {0.0F, 0.0F, 1.0F, 1.0F};

    public void method_22903() {
        stack.push(top.clone());
    }

    public void method_22909() {
        top = stack.pop();
    }

    /**
     * Only the x and y offset and scale are kept; z is ignored.
     */
    public void method_46416(float x, float y, float z) {
        top[0] += x * top[2];
        top[1] += y * top[3];
    }

    public void method_22905(float x, float y, float z) {
        top[2] *= x;
        top[3] *= y;
    }

    int x(int x) {
        return Math.round(top[0] + x * top[2]);
    }

    int y(int y) {
        return Math.round(top[1] + y * top[3]);
    }
}
