/*
 * Holds the client's copy of the game state in static fields that other client code reads
 * directly. applyPacket overwrites every field from one sync payload, so the client always shows
 * what the latest packet said. The helpers answer questions about the target item, the active
 * event and the team timers from that copy.
 */
package net.quarovia.util;

import java.util.ArrayList;
import java.util.List;

import net.quarovia.game.QuaroViaGame;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ClientGameState {
    public static QuaroViaGame.State state = QuaroViaGame.State.IDLE;
    public static class_1792 currentTarget = null;
    public static int roundNumber = 0;
    public static int maxRounds = 5;
    public static long roundStartTime = 0;
    public static QuaroViaGame.ClientEvent activeClientEvent = QuaroViaGame.ClientEvent.NONE;
    public static long activeClientEventUntil = 0;
    public static int playerLives = -1;           // -1 = lives disabled
    public static boolean playerEliminated = false;
    public static List<QuaroViaSyncPayload.TeamData> teams = new ArrayList<>();
    public static List<QuaroViaSyncPayload.TeamTimer> roundTimers = new ArrayList<>();

    public static void applyPacket(QuaroViaSyncPayload p) {
        // Ordinals index straight into the enum, so both sides need the same constant order; an
        // out-of-range ordinal throws.
        state = QuaroViaGame.State.values()[p.stateOrdinal()];
        // An empty id, which the server sends when there is no target, becomes null here.
        currentTarget = parseItem(p.targetItemId());
        roundNumber = p.roundNumber();
        maxRounds = p.maxRounds();
        roundStartTime = p.roundStartTime();
        activeClientEvent = QuaroViaGame.ClientEvent.values()[p.activeClientEventOrdinal()];
        activeClientEventUntil = p.activeClientEventUntil();
        playerLives = p.playerLives();
        playerEliminated = p.playerEliminated();
        teams = p.teams();
        roundTimers = p.roundTimers();
    }

    public static boolean isClientEventActive(QuaroViaGame.ClientEvent event) {
        // The event counts only before its end time; with activeClientEventUntil at 5000, the
        // check is true at 4999 and false from 5000 on.
        return activeClientEvent == event && System.currentTimeMillis() < activeClientEventUntil;
    }

    private static class_1792 parseItem(String id) {
        if (id == null || id.isEmpty()) return null;
        class_2960 identifier = class_2960.method_12829(id);
        if (identifier == null) return null;
        class_1792 item = class_7923.field_41178.method_10223(identifier);
        // Air counts as no valid target, so the caller gets null instead.
        return item == class_1802.field_8162 ? null : item; // Air = invalid
    }

    public static boolean hasTeamFinished(String teamName) {
        return roundTimers.stream().anyMatch(t -> t.teamName().equals(teamName));
    }

    /**
     * Returns -1 when the team has no timer entry; if several entries match, the first one wins.
     */
    public static long getTeamTime(String teamName) {
        return roundTimers.stream()
            .filter(t -> t.teamName().equals(teamName))
            .mapToLong(QuaroViaSyncPayload.TeamTimer::milliseconds)
            .findFirst().orElse(-1);
    }
}
