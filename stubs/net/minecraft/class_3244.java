// Stand-in for Minecraft's ServerPlayNetworkHandler: a player's connection; what reaches the player is printed
// through the server's output, and payloads for the local client's player are handed to the client.
package net.minecraft;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;

public class class_3244 implements PacketSender {
    public final class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public void method_14363(double x, double y, double z, float yaw, float pitch) {
        field_14140.method_5808(x, y, z, yaw, pitch);
    }

    public void method_14364(class_2596 packet) {
        if (packet instanceof class_5904 title) {
            show("title: " + title.text().getString());
        } else if (packet instanceof class_5903 subtitle) {
            show("subtitle: " + subtitle.text().getString());
        } else if (packet instanceof class_2658 custom) {
            class_310 client = class_310.method_1551();
            if (client != null && client.field_1724 != null && client.field_1724.method_5667().equals(field_14140.method_5667()))
                ClientPlayNetworking.receive(custom.payload());
        }
    }

    void show(String line) {
        field_14140.method_5682().log("[" + field_14140.method_5477().getString() + "] " + line.replaceAll("\u00a7.", ""));
    }
}
