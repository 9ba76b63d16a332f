// Stand-in for Minecraft's BlockState: the state of one block in the world.
package net.minecraft;

public final class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    /**
     * Only plain air counts here; the game also counts cave air and void air.
     */
    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    public boolean method_51176() {
        // The stand-in world holds no fluid blocks.
        return false;
    }
}
