// Stand-in for Minecraft's TitleS2CPacket.
package net.minecraft;

public record class_5904(class_2561 text) implements class_2596 {
}
