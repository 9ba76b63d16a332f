// Stand-in for Minecraft's ScreenHandler: a screen's slots, the stack on the cursor and what a click does.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    public final int field_7763;
    private class_1799 cursorStack = class_1799.field_8037;

    protected class_1703(class_3917 type, int syncId) {
        this.field_7763 = syncId;
    }

    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        return slot;
    }

    /**
     * Only quick move and a whole-stack pickup swap; the real handler also merges, splits and
     * handles other action types.
     */
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (slotIndex < 0 || slotIndex >= field_7761.size())
            return;
        class_1735 slot = field_7761.get(slotIndex);
        if (actionType == class_1713.field_7794) {
            method_7601(player, slotIndex);
        } else if (actionType == class_1713.field_7790 && method_7615(slot)
                && (cursorStack.method_7960() || method_7613(cursorStack, slot))) {
            class_1799 taken = slot.method_7677();
            slot.method_7673(cursorStack);
            cursorStack = taken;
        }
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public boolean method_7613(class_1799 stack, class_1735 slot) {
        return true;
    }

    public boolean method_7615(class_1735 slot) {
        return true;
    }

    public class_1799 method_34255() {
        return cursorStack;
    }

    public void method_34254(class_1799 stack) {
        cursorStack = stack;
    }

    public void method_7623() {
        // Slots are read directly from the inventories: no client copy to bring up to date.
    }
}
