// Stand-in for Minecraft's TitleFadeS2CPacket: how long a title fades in, stays and fades out, in ticks.
package net.minecraft;

public record class_5905(int fadeInTicks, int stayTicks, int fadeOutTicks) implements class_2596 {
}
