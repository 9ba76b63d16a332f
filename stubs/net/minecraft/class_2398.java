// Stand-in for Minecraft's ParticleTypes: the particles the mod spawns.
package net.minecraft;

public final class class_2398 {
    public static final class_2400 field_11248 = new class_2400(class_2960.method_60655("minecraft", "particle_11248"));
    /** DAMAGE_INDICATOR. */
    public static final class_2400 field_11209 = new class_2400(class_2960.method_60655("minecraft", "damage_indicator"));

    private class_2398() {
    }
}
