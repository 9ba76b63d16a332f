// Stand-in for Minecraft's ScreenHandlerType: the kind of container screen.
package net.minecraft;

public final class class_3917 {
    /** GENERIC_9X3: a chest of three rows. */
    public static final class_3917 field_17326 = new class_3917();

    private class_3917() {
    }
}
