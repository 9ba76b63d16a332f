/*
 * Models one team: a name and a color fixed at creation, a running score that callers raise or
 * reset, and the team's players keyed by UUID string in the order they joined.
 */
package net.quarovia.game;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_124;

public class QuaroViaTeam {
    private final String name;
    private final class_124 color;
    private int score;
    private final Map<String, String> players; // UUID -> display name

    public QuaroViaTeam(String name, class_124 color) {
        this.name = name;
        this.color = color;
        this.score = 0;
        // Insertion order is kept, so players iterate in the order they were first added.
        this.players = new LinkedHashMap<>();
    }

    public void addPlayer(String uuid, String displayName) {
        // Adding a UUID that is already present replaces its display name instead of adding a
        // second entry.
        players.put(uuid, displayName);
    }

    public void removePlayer(String uuid) {
        players.remove(uuid);
    }

    public boolean hasPlayer(String uuid) {
        return players.containsKey(uuid);
    }

    public void addScore(int delta) {
        score += delta;
    }

    public void resetScore() {
        score = 0;
    }

    public String getName() {
        return name;
    }

    public class_124 getColor() {
        return color;
    }

    public int getScore() {
        return score;
    }

    public Map<String, String> getPlayers() {
        return players;
    }
}
