// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    /**
     * Apart from the creeper sound, these ids differ from the game's.
     */
    public static final class_3414 field_14709 = register("sound_14709");
    public static final class_3414 field_15195 = register("sound_15195");
    public static final class_3414 field_14702 = register("sound_14702");
    public static final class_3414 field_15057 = register("entity.creeper.primed");

    private class_3417() {
    }

    private static class_3414 register(String path) {
        return new class_3414(class_2960.method_60655("minecraft", path));
    }
}
