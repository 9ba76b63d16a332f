// Stand-in for Minecraft's BlockPos: the position of one block.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public static class_2338 method_49638(class_2374 pos) {
        return new class_2338(class_3532.method_15357(pos.method_10216()), class_3532.method_15357(pos.method_10214()),
                class_3532.method_15357(pos.method_10215()));
    }

    public class_2338 method_10074() {
        return new class_2338(method_10263(), method_10264() - 1, method_10260());
    }

    public class_2338 method_10084() {
        return new class_2338(method_10263(), method_10264() + 1, method_10260());
    }
}
