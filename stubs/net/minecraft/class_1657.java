// Stand-in for Minecraft's PlayerEntity: a player's inventory and open screen.
package net.minecraft;

import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    public class_1703 field_7512;

    protected class_1657(class_1937 world, UUID uuid, class_2561 name) {
        super(world, uuid, name);
    }

    public class_1661 method_31548() {
        return inventory;
    }
}
