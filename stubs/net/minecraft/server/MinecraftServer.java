// Stand-in for Minecraft's MinecraftServer: one flat overworld, players, scoreboard and commands; it fires Fabric's
// server events where the game does (commands at creation, SERVER_STARTED, END_SERVER_TICK, JOIN).
package net.minecraft.server;

import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_269;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final Consumer<String> output;
    private final class_3324 playerManager = new class_3324();
    private final class_269 scoreboard = new class_269();
    private final class_3218 overworld = new class_3218(this);
    private final class_2170 commandManager = new class_2170();

    public MinecraftServer(Consumer<String> output) {
        this.output = output;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_269 method_3845() {
        return scoreboard;
    }

    public Iterable<class_3218> method_3738() {
        return List.of(overworld);
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return class_1937.field_25179.equals(key) ? overworld : null;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public void log(String line) {
        output.accept(line);
    }

    /**
     * Only SERVER_STARTED is fired; Fabric's SERVER_STARTING never runs here.
     */
    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public class_3222 join(String name, int permissionLevel) {
        class_3222 player = new class_3222(overworld, name, permissionLevel);
        playerManager.method_14571().add(player);
        log(name + " joined the game");
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, player.field_13987, this);
        return player;
    }

    /**
     * Only END_SERVER_TICK is fired; Fabric's START_SERVER_TICK, which the game fires before each
     * tick, never runs here.
     */
    public void tick() {
        overworld.tick();
        playerManager.method_14571().forEach(class_3222::method_5773);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
