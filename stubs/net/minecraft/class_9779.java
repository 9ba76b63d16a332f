// Stand-in for Minecraft's RenderTickCounter: the frame's timing, which the mod does not read.
package net.minecraft;

public interface class_9779 {
}
