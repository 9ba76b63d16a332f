// Stand-in for Minecraft's FireworkRocketEntity: a rocket carrying its firework item.
package net.minecraft;

import java.util.UUID;

public class class_1671 extends class_1297 {
    public class_1671(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world, UUID.randomUUID(), class_2561.method_43470("Firework Rocket"));
        method_5808(x, y, z, 0.0F, 0.0F);
    }
}
