// Stand-in for Minecraft's ItemStackArgument: the item a command names.
package net.minecraft;

public final class class_2290 {
    private final class_1792 item;

    class_2290(class_1792 item) {
        this.item = item;
    }

    public class_1792 method_9785() {
        return item;
    }
}
