// Stand-in for Minecraft's Registries: the item registry.
package net.minecraft;

public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_7922<>("air");

    static {
        // Items register themselves as class_1802 loads: load it with the registry, as the game's bootstrap does.
        try {
            Class.forName(class_1802.class.getName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private class_7923() {
    }
}
