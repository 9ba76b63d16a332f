// Stand-in for the game itself, as in single-player: boots the mod through ModLoader, runs the integrated server
// 20 ticks a second and takes console lines (see the README) that act for the console or for players.
package net.fabricmc.loader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1282;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

public final class Launcher {
    private static boolean loaded;
    public final MinecraftServer server;
    public final class_310 client = new class_310();

    public Launcher(Consumer<String> output) throws Exception {
        if (!loaded) {
            ModLoader.load();
            loaded = true;
        }
        server = new MinecraftServer(output);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        Launcher host = new Launcher(System.out::println);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine())
                    lines.add(line);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.nanoTime();
        while (true) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line.trim().equals("stop"))
                    return;
                host.line(line);
            }
            host.server.tick();
            // After a stall the deadline lags behind the clock, so every missed tick then runs
            // back to back with no sleep; the game's server skips ticks instead once it falls far
            // behind.
            nextTick += 50_000_000L;
            long wait = nextTick - System.nanoTime();
            if (wait > 0)
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }

    /** Runs one console line on the server thread. */
    public void line(String line) {
        line = line.stripLeading();
        String[] words = line.trim().split("\\s+");
        int colon = line.indexOf(": /");
        if (line.startsWith("/")) {
            server.method_3734().method_44252(new class_2168(server, null, 4), line);
        } else if (colon > 0 && player(line.substring(0, colon)) != null) {
            class_3222 player = player(line.substring(0, colon));
            server.method_3734().method_44252(new class_2168(server, player, player.method_5687(4) ? 4 : 0), line.substring(colon + 2));
        } else if (words[0].equals("join") && words.length >= 2) {
            join(words[1], words.length > 2 && words[2].equals("op"));
        } else if (words[0].equals("players")) {
            console("time of day " + server.method_30002().method_8532());
            server.method_3760().method_14571().forEach(p -> console(p.method_5477().getString() + " at " + p.method_19538()
                    + ", " + p.field_13974.method_14257().method_8381() + ", health " + p.method_6032()
                    + ", effects " + p.method_6088().values().stream()
                            .map(e -> e.method_5579().value().id().method_12832() + " " + e.method_5584() / 20 + "s").toList()
                    + scoreboardTeam(p)));
        } else if (words[0].equals("hud")) {
            hud().forEach(drawn -> server.log("[hud] " + drawn));
        } else if (words.length < 2 || player(words[1]) == null) {
            console("Unknown line or player: " + line);
        } else {
            playerLine(player(words[1]), words, line);
        }
    }

    private void playerLine(class_3222 player, String[] words, String line) {
        switch (words[0]) {
            case "give" -> {
                class_2960 id = words.length > 2 ? class_2960.method_12829(words[2]) : null;
                class_1792 item = id == null ? class_1802.field_8162 : class_7923.field_41178.method_10223(id);
                int count = words.length > 3 ? Integer.parseInt(words[3]) : 1;
                if (item == class_1802.field_8162)
                    console("Unknown item: " + (words.length > 2 ? words[2] : ""));
                else if (player.method_31548().method_7394(new class_1799(item, count)))
                    console("Gave " + count + " " + id + " to " + words[1]);
            }
            case "kill" -> player.method_5643(new class_1282("generic_kill"), Float.MAX_VALUE);
            case "click" -> {
                class_1703 screen = player.field_7512;
                if (screen == null || words.length < 3) {
                    console(words[1] + " has no screen open");
                    return;
                }
                String how = words.length > 3 ? words[3] : "";
                screen.method_7593(Integer.parseInt(words[2]), how.equals("right") ? 1 : 0,
                        how.equals("shift") ? class_1713.field_7794 : class_1713.field_7790, player);
            }
            case "screen" -> {
                if (!(player.field_7512 instanceof class_1707 screen)) {
                    console(words[1] + " has no screen open");
                    return;
                }
                console("screen: " + player.getScreenTitle().getString());
                for (int slot = 0; slot < screen.method_7629().method_5439(); slot++) {
                    class_1799 stack = screen.method_7629().method_5438(slot);
                    class_2561 name = stack.method_57824(class_9334.field_49631);
                    if (stack.method_7960() || name != null && name.getString().isBlank())
                        continue; // empty, or a filler pane
                    class_9290 lore = stack.method_57824(class_9334.field_49632);
                    console("slot " + slot + ": " + class_7923.field_41178.method_10221(stack.method_7909()) + " \""
                            + (name != null ? name.getString() : "") + "\""
                            + (lore == null ? "" : lore.lines().stream().map(l -> " | " + l.getString()).reduce("", String::concat)));
                }
            }
            case "suggest" -> {
                String partial = line.substring(line.indexOf(words[1]) + words[1].length()).replaceFirst("^ ", "").replaceFirst("^/", "");
                console("suggestions: " + server.method_3734().method_9235()
                        .getCompletions(partial, new class_2168(server, player, player.method_5687(4) ? 4 : 0)));
            }
            default -> console("Unknown line: " + line);
        }
    }

    public class_3222 join(String name, boolean op) {
        class_3222 player = server.join(name, op ? 4 : 0);
        // Only the first player to join becomes the client's local player, as in single-player;
        // later joins exist on the server alone.
        if (client.field_1724 == null)
            client.field_1724 = new class_746(player.method_37908(), player.method_5667(), player.method_5477());
        return player;
    }

    /** Draws the local client's HUD on a 427 x 240 scaled screen and lists what was drawn. */
    public List<String> hud() {
        // The size is fixed here, while in the game it follows the window and the GUI scale.
        class_332 context = new class_332(427, 240);
        HudRenderCallback.EVENT.invoker().onHudRender(context, new net.minecraft.class_9779() {
        });
        return context.getDrawn();
    }

    private String scoreboardTeam(class_3222 player) {
        class_268 team = server.method_3845().method_1164(player.method_5477().getString());
        return team == null ? "" : ", scoreboard team " + team.method_1197() + " (" + team.method_1202().method_537()
                + ", prefix \"" + team.method_1144().getString() + "\")";
    }

    private void console(String line) {
        server.log("[Server] " + line);
    }

    private class_3222 player(String name) {
        return server.method_3760().method_14566(name);
    }
}
