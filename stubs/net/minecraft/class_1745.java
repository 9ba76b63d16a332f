// Stand-in for Minecraft's BannerPatternItem: an item class the mod never picks as a target.
package net.minecraft;

public class class_1745 extends class_1792 {
}
