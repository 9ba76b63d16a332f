// Stand-in for Minecraft's Blocks: air, the flat world's stone and the survival-unobtainable blocks the mod names.
package net.minecraft;

public final class class_2246 {
    /** AIR. */
    public static final class_2248 field_10124 = new class_2248();
    /** STONE. */
    public static final class_2248 field_10340 = new class_2248();
    /** BUDDING_AMETHYST. */
    public static final class_2248 field_27160 = new class_2248();
    /** FARMLAND. */
    public static final class_2248 field_10362 = new class_2248();
    /** DIRT_PATH. */
    public static final class_2248 field_10194 = new class_2248();
    public static final class_2248 field_10110 = new class_2248();
    public static final class_2248 field_42728 = new class_2248();
    public static final class_2248 field_43227 = new class_2248();
    /** INFESTED_STONE. */
    public static final class_2248 field_10277 = new class_2384();

    private class_2246() {
    }
}
