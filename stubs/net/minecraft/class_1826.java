// Stand-in for Minecraft's SpawnEggItem: an item class the mod never picks as a target.
package net.minecraft;

public class class_1826 extends class_1792 {
}
