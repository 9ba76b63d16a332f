// Stand-in for Minecraft's CustomPayloadS2CPacket: a mod's payload on its way to a client.
package net.minecraft;

public record class_2658(class_8710 payload) implements class_2596 {
}
