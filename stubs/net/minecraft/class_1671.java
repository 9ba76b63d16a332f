// Stand-in for Minecraft's FireworkRocketEntity: a rocket carrying its firework item.
package net.minecraft;

import java.util.UUID;

public class class_1671 extends class_1297 {
    private final class_1799 stack;

    public class_1671(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world, UUID.randomUUID(), class_2561.method_43470("Firework Rocket"));
        this.stack = stack;
        method_5808(x, y, z, 0.0F, 0.0F);
    }

    public class_1799 getStack() {
        return stack;
    }
}
