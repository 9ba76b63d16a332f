// Stand-in for Minecraft's InfestedBlock: a block that hides a silverfish in another block.
package net.minecraft;

public class class_2384 extends class_2248 {
}
