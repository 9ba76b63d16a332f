// Stand-in for Minecraft's Heightmap.
package net.minecraft;

public final class class_2902 {
    private class_2902() {
    }

    /** Heightmap.Type: field_13203 is the surface the mod spawns players on. */
    public enum class_2903 {
        field_13203
    }
}
