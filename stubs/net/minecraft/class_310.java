// Stand-in for Minecraft's MinecraftClient: the local client (its player, font and debug screen); it draws nothing.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public final class_327 field_1772 = new class_327();
    private final class_340 debugHud = new class_340();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_340 method_53526() {
        return debugHud;
    }

    public void execute(Runnable task) {
        // The stand-in runs client and server on one thread.
        task.run();
    }
}
