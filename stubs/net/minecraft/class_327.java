// Stand-in for Minecraft's TextRenderer: line height and text widths of the default font (6 pixels a character).
package net.minecraft;

public class class_327 {
    public final int field_2000 = 9;

    /**
     * The game's font gives characters different widths; here every character is 6.
     */
    public int method_1727(String text) {
        return text.length() * 6;
    }
}
