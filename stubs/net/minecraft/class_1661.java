// Stand-in for Minecraft's PlayerInventory: 36 slots, 0 to 8 the hotbar.
package net.minecraft;

public class class_1661 extends class_1277 {
    public class_1661() {
        super(36);
    }

    /**
     * The whole stack goes into the first empty slot, even an empty stack; the real inventory
     * first merges into matching stacks.
     */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < method_5439(); i++) {
            if (method_5438(i).method_7960()) {
                method_5447(i, stack);
                return true;
            }
        }
        return false;
    }

    /** Puts the stack in the inventory; with no room the player drops it, and this flat world keeps no dropped items. */
    public void method_7398(class_1799 stack) {
        method_7394(stack);
    }
}
