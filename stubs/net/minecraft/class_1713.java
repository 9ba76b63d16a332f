// Stand-in for Minecraft's SlotActionType: a plain click (PICKUP), a shift-click (QUICK_MOVE) or a throw.
package net.minecraft;

public enum class_1713 {
    field_7790,
    field_7794,
    field_7795
}
