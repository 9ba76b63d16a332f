// Stand-in for Minecraft's BossBar: name, progress, color and style.
package net.minecraft;

public abstract class class_1259 {
    private class_2561 name;
    private float percent = 1.0F; // the bar's fill, shown by the client

    protected class_1259(class_2561 name, class_1260 color, class_1261 style) {
        this.name = name;
    }

    public void method_5413(class_2561 name) {
        this.name = name;
    }

    public class_2561 method_5414() {
        return name;
    }

    public void method_5408(float percent) {
        this.percent = percent;
    }

    /** BossBar.Color. */
    public enum class_1260 {
        field_5783
    }

    /** BossBar.Style. */
    public enum class_1261 {
        field_5795
    }
}
