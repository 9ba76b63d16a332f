package net.quarovia;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.Launcher;
import net.quarovia.game.QuaroViaGame;
import net.quarovia.util.ClientGameState;
import net.minecraft.class_3222;

/** Boots the mod the way the launcher does, on a new server each time, and keeps what the host printed. */
public final class TestHost {
    public final List<String> output = new ArrayList<>();
    public final Launcher launcher;

    public TestHost() throws Exception {
        // A new game, as in a fresh start of the program: the mod keeps its game in a static singleton.
        Field instance = QuaroViaGame.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static lets getInstance build a new game, so no teams, config or history
        // carry over from an earlier test.
        instance.set(null, null);
        // The client state is static too, and would otherwise keep the last test's state.
        ClientGameState.state = QuaroViaGame.State.IDLE;
        // Every line the host prints, tagged "[name] ", lands in output.
        launcher = new Launcher(output::add);
    }

    public class_3222 join(String name, boolean op) {
        return launcher.join(name, op);
    }

    /** Runs console lines, e.g. "Alice: /quarovia status" or "give Bob minecraft:paper". */
    public TestHost run(String... lines) {
        for (String line : lines)
            launcher.line(line);
        return this;
    }

    public TestHost tick(int ticks) {
        for (int i = 0; i < ticks; i++)
            launcher.server.tick();
        return this;
    }

    /** What the named player (or "world", "Server") was shown, and forgets it. */
    public List<String> seen(String name) {
        List<String> lines = new ArrayList<>();
        // Only lines tagged for this name are removed and returned. The extra 3 characters are the
        // brackets and the space, so "[Bob] hi" gives "hi".
        output.removeIf(line -> line.startsWith("[" + name + "] ") && lines.add(line.substring(name.length() + 3)));
        return lines;
    }

    /** The player's open screen as the console prints it: title, then each slot. */
    public List<String> screen(String name) {
        // Clears earlier server lines, so only the screen dump is returned.
        seen("Server");
        run("screen " + name);
        return seen("Server");
    }

    /** An operator turns lives on through the rules screen: one life, for the whole match. */
    public TestHost oneLifePerMatch(String op) {
        run(op + ": /quarovia");
        // These clicks are tied to the rules screen's slot layout, and each acts on whatever
        // screen the one before left open.
        for (String slot : new String[] {"13", "21", "14", "15 right", "15 right", "16", "17", "26"})
            run("click " + op + " " + slot);
        return this;
    }

    /** Each team as its name and its players' names, e.g. "Red[Bob]". */
    public List<String> teams() {
        // Players print as a list of names, so an empty team reads "Red[]".
        return game().getTeams().stream().map(t -> t.getName() + t.getPlayers().values()).toList();
    }

    public QuaroViaGame game() {
        return QuaroViaGame.getInstance();
    }
}
