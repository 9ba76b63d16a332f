// Stand-in for Fabric API's PacketSender: the connection a JOIN listener may answer on.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
