// Stand-in for Minecraft's StatusEffects: the effects the chaos events give.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_38092 = register("darkness");
    public static final class_6880<class_1291> field_5909 = register("slowness");
    public static final class_6880<class_1291> field_5904 = register("speed");
    public static final class_6880<class_1291> field_5919 = register("blindness");
    public static final class_6880<class_1291> field_5916 = register("nausea");
    public static final class_6880<class_1291> field_5911 = register("weakness");
    public static final class_6880<class_1291> field_5913 = register("jump_boost");
    public static final class_6880<class_1291> field_5902 = register("levitation");
    public static final class_6880<class_1291> field_5905 = register("invisibility");

    private class_1294() {
    }

    /**
     * Builds bare entries held in no registry, while the game's entries come from the status
     * effect registry.
     */
    private static class_6880<class_1291> register(String path) {
        return new class_6880<>(new class_1291(class_2960.method_60655("minecraft", path)));
    }
}
