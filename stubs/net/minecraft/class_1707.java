// Stand-in for Minecraft's GenericContainerScreenHandler: a chest screen, its rows then the player's 36 slots.
package net.minecraft;

public abstract class class_1707 extends class_1703 {
    private final class_1263 inventory;

    protected class_1707(class_3917 type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        this.inventory = inventory;
        // Unlike Minecraft, nothing throws for an inventory under rows*9 slots.
        for (int i = 0; i < rows * 9; i++)
            method_7621(new class_1735(inventory, i));
        for (int i = 9; i < 36; i++)
            method_7621(new class_1735(playerInventory, i));
        for (int i = 0; i < 9; i++)
            method_7621(new class_1735(playerInventory, i));
    }

    public class_1263 method_7629() {
        return inventory;
    }
}
