// Stand-in for Fabric API's ServerPlayNetworking: encodes a payload with its registered codec and sends the bytes.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2658;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_9139<? super class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().codec(payload.method_56479());
        if (codec == null)
            throw new IllegalArgumentException("Payload " + payload.method_56479().id() + " is not registered");
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        // The bytes reach the client's side of the connection, which reads them back with the same codec.
        player.field_13987.method_14364(new class_2658(codec.decode(buf)));
    }
}
