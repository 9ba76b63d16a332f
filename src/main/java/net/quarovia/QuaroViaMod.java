/*
 * Connects the game to the server. On initialize it registers the sync payload and the command
 * tree, then hooks four server events. Fatal damage to a class_3222 is passed to the shared
 * QuaroViaGame instance, which decides whether the death goes ahead. Joining players get one of
 * two translated chat hints, and server start hands the server to the game. Each tick's end
 * advances the game and every fifth tick may broadcast a sync payload.
 */
package net.quarovia;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.quarovia.command.QuaroViaCommand;
import net.quarovia.game.QuaroViaGame;
import net.quarovia.util.QuaroViaSyncPayload;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side entry point for Loot Hunt.
 *
 * Registers:
 *  - /quarovia command tree
 *  - Death interception for players
 *  - Periodic state sync to all clients
 */
public class QuaroViaMod implements ModInitializer {

    public static final String MOD_ID = "loot_hunt";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Send HUD sync packet every N ticks (5 = 4× per second at 20 TPS). */
    private static final int SYNC_INTERVAL = 5;

    /**
     * Counts ticks since the last sync check; it is reset to zero once it reaches SYNC_INTERVAL.
     */
    private int syncTick = 0;
    /**
     * Starting at IDLE means no packets are sent while the game stays idle from startup.
     */
    private QuaroViaGame.State lastSyncedState = QuaroViaGame.State.IDLE;

    @Override
    public void onInitialize() {
        LOGGER.info("Loot Hunt initializing...");

        // Registered before the tick handler below can call sendToAll with it.
        QuaroViaSyncPayload.register();
        QuaroViaCommand.register();

        // ── Let the game decide on fatal player damage ─────────────────────
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, damageSource, damageAmount) -> {
            if (entity instanceof class_3222 player) {
                // Under ALLOW_DEATH, returning false cancels the death, so the game's answer
                // decides whether the player dies.
                return QuaroViaGame.getInstance().handlePlayerFatalDamage(player);
            }
            // Entities other than class_3222 die normally.
            return true;
        });

        // ── Join hints ────────────────────────────────────────────────────
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // The method_5687(2) result picks the hint: true sends the operator key with three
            // command names, false sends the player key with two.
            if (handler.field_14140.method_5687(2)) {
                handler.field_14140.method_7353(
                        class_2561.method_43469("quarovia.join_hint.operator",
                                class_2561.method_43470("/quarovia").method_27692(class_124.field_1054),
                                class_2561.method_43470("/quarovia menu").method_27692(class_124.field_1054),
                                class_2561.method_43470("/loothuntteams").method_27692(class_124.field_1054)
                        ).method_27692(class_124.field_1080), false);
            } else {
                // Non-operators: show team selector hint
                handler.field_14140.method_7353(
                        class_2561.method_43469("quarovia.join_hint.player",
                                class_2561.method_43470("/loothuntteams").method_27692(class_124.field_1054),
                                class_2561.method_43470("/lhteam").method_27692(class_124.field_1054)
                        ).method_27692(class_124.field_1080), false);
            }
        });

        // ── Register server reference on startup ──────────────────────────
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            QuaroViaGame.getInstance().setServer(server);
            LOGGER.info("Loot Hunt ready. Use /quarovia to set up teams.");
        });

        // ── Game tick + HUD state sync ────────────────────────────────────
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            QuaroViaGame game = QuaroViaGame.getInstance();
            game.tick();
            // Both run every tick, tick before tickPostRound.
            game.tickPostRound();

            syncTick++;
            if (syncTick >= SYNC_INTERVAL) {
                syncTick = 0;
                boolean stateChanged = game.getState() != lastSyncedState;
                // Example: on a check where the state has gone from a running state to IDLE,
                // stateChanged is true, so one last packet reports IDLE; after that nothing is
                // sent until the state leaves IDLE.
                if (game.getState() != QuaroViaGame.State.IDLE || stateChanged) {
                    QuaroViaSyncPayload.sendToAll(server);
                    lastSyncedState = game.getState();
                }
            }
        });

        LOGGER.info("Loot Hunt initialized!");
    }
}
