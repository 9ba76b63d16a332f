// Stand-in for Minecraft's FireworkExplosionComponent: one explosion of a firework rocket.
package net.minecraft;

import it.unimi.dsi.fastutil.ints.IntList;

public record class_9283(class_1782 shape, IntList colors, IntList fadeColors, boolean hasTrail, boolean hasTwinkle) {
    /** The explosion shape. */
    public enum class_1782 {
        field_7970
    }
}
