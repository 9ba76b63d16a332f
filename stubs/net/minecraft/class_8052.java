// Stand-in for Minecraft's SmithingTemplateItem: an item class the mod never picks as a target.
package net.minecraft;

public class class_8052 extends class_1792 {
}
