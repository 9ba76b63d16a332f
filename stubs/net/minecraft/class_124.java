// Stand-in for Minecraft's Formatting: the named chat colors and styles, by the game's names.
package net.minecraft;

public enum class_124 {
    field_1061("red"),
    field_1078("blue"),
    field_1060("green"),
    field_1054("yellow"),
    field_1076("light_purple"),
    field_1075("aqua"),
    field_1068("white"),
    field_1065("gold"),
    field_1080("gray"),
    field_1063("dark_gray"),
    field_1067("bold");

    private final String name;

    class_124(String name) {
        this.name = name;
    }

    public String method_537() {
        return name;
    }
}
