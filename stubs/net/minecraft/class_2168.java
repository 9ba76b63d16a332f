// Stand-in for Minecraft's ServerCommandSource: who runs a command (a player or the console) and where feedback goes.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null)
            throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        class_2561 text = feedback.get();
        send(text.getString());
        if (broadcastToOps) {
            String name = player != null ? player.method_5477().getString() : "Server";
            server.method_3760().method_14571().stream()
                    .filter(op -> op != player && op.method_5687(2))
                    .forEach(op -> op.field_13987.show("[" + name + ": " + text.getString() + "]"));
        }
    }

    public void method_9213(class_2561 error) {
        // Marks errors with an "error: " prefix, whereas the game sends the message in red.
        send("error: " + error.getString());
    }

    private void send(String line) {
        if (player != null)
            player.field_13987.show(line);
        else
            server.log("[Server] " + line.replaceAll("\u00a7.", ""));
    }
}
