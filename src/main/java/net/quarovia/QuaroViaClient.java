package net.quarovia;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.quarovia.hud.QuaroViaHud;
import net.quarovia.util.ClientGameState;
import net.quarovia.util.QuaroViaSyncPayload;

/**
 * Client-side entry point.
 * Registers the HUD renderer and the packet receiver for game sync.
 */
public class QuaroViaClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // ── State sync packet ─────────────────────────────────────────────
        ClientPlayNetworking.registerGlobalReceiver(
                QuaroViaSyncPayload.ID,
                (payload, context) -> {
                    // Apply the state on the client thread
                    context.client().execute(() -> ClientGameState.applyPacket(payload));
                }
        );

        // ── HUD ───────────────────────────────────────────────────────────
        HudRenderCallback.EVENT.register(new QuaroViaHud());
    }
}
