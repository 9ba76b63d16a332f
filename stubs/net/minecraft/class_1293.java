// Stand-in for Minecraft's StatusEffectInstance: an effect with its remaining ticks and amplifier.
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private int duration;

    /**
     * Amplifier and the three flags are dropped here; the real class keeps them.
     */
    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
    }

    public class_6880<class_1291> method_5579() {
        return type;
    }

    public int method_5584() {
        return duration;
    }

    boolean tick() {
        return --duration > 0;
    }
}
