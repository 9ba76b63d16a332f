// Stand-in for Minecraft's Packet: something the server sends to a client.
package net.minecraft;

public interface class_2596 {
}
