/*
 * Defines the server-to-client packet that carries a snapshot of the game to each player, along
 * with the code to encode, decode, register and send it. write and read handle the fields in one
 * fixed order, with a count before each list, so changing one without the other breaks decoding.
 * register has to run before sendToAll can send this type. sendToAll builds the shared fields once
 * and then a copy for each online player with that player's lives, elimination flag and own-team
 * markers.
 */
package net.quarovia.util;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.quarovia.game.QuaroViaGame;
import net.quarovia.game.QuaroViaTeam;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public record QuaroViaSyncPayload(
    int stateOrdinal,
    String targetItemId,
    int roundNumber,
    int maxRounds,
    long roundStartTime,
    int activeClientEventOrdinal,
    long activeClientEventUntil,
    int playerLives,
    boolean playerEliminated,
    List<TeamData> teams,
    List<TeamTimer> roundTimers
) implements class_8710 {

    /**
     * The client and the server must register the same identifier for packets to be matched to
     * this type.
     */
    public static final class_8710.class_9154<QuaroViaSyncPayload> ID =
        new class_8710.class_9154<>(class_2960.method_60655("loot_hunt", "sync"));

    public static final class_9139<class_9129, QuaroViaSyncPayload> CODEC = class_9139.method_56438(
        (payload, buf) -> payload.write(buf),
        buf -> read(buf)
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }

    private void write(class_9129 buf) {
        buf.method_53002(stateOrdinal);
        // Null is sent as an empty string, which the client's item parsing turns back into no
        // target.
        buf.method_10814(targetItemId != null ? targetItemId : "");
        buf.method_53002(roundNumber);
        buf.method_53002(maxRounds);
        buf.method_52974(roundStartTime);
        buf.method_53002(activeClientEventOrdinal);
        buf.method_52974(activeClientEventUntil);
        buf.method_53002(playerLives);
        buf.method_52964(playerEliminated);
        // The size goes first so read knows how many team entries follow; the same holds for the
        // timers below.
        buf.method_53002(teams.size());
        for (TeamData td : teams) {
            buf.method_10814(td.name());
            buf.method_10814(td.colorName());
            buf.method_53002(td.score());
            buf.method_52964(td.isMyTeam());
        }
        buf.method_53002(roundTimers.size());
        for (TeamTimer tt : roundTimers) {
            buf.method_10814(tt.teamName());
            buf.method_52974(tt.milliseconds());
        }
    }

    private static QuaroViaSyncPayload read(class_9129 buf) {
        int state = buf.readInt();
        String target = buf.method_19772();
        int round = buf.readInt();
        int maxRounds = buf.readInt();
        long startTime = buf.readLong();
        int clientEvent = buf.readInt();
        long clientEventUntil = buf.readLong();
        int playerLives = buf.readInt();
        boolean playerEliminated = buf.readBoolean();
        int teamCount = buf.readInt();
        List<TeamData> teams = new ArrayList<>();
        for (int i = 0; i < teamCount; i++)
            teams.add(new TeamData(buf.method_19772(), buf.method_19772(), buf.readInt(), buf.readBoolean()));
        int timerCount = buf.readInt();
        List<TeamTimer> timers = new ArrayList<>();
        for (int i = 0; i < timerCount; i++)
            timers.add(new TeamTimer(buf.method_19772(), buf.readLong()));
        return new QuaroViaSyncPayload(state, target, round, maxRounds, startTime, clientEvent, clientEventUntil, playerLives, playerEliminated, teams, timers);
    }

    /**
     * isMyTeam is set per receiving player, so two players on different teams get different flags
     * for the same team.
     */
    public record TeamData(String name, String colorName, int score, boolean isMyTeam) {}
    public record TeamTimer(String teamName, long milliseconds) {}

    public static void register() {
        PayloadTypeRegistry.playS2C().register(ID, CODEC);
    }

    public static void sendToAll(MinecraftServer server) {
        QuaroViaGame g = QuaroViaGame.getInstance();
        List<TeamData> teamData = new ArrayList<>();
        for (QuaroViaTeam t : g.getTeams()) {
            // Teams with no players are left out, so clients only see teams that someone is on.
            if (t.getPlayers().isEmpty()) {
                continue;
            }
            teamData.add(new TeamData(t.getName(), t.getColor().method_537(), t.getScore(), false));
        }

        List<TeamTimer> timerData = new ArrayList<>();
        g.getRoundTimers().forEach((name, ms) -> timerData.add(new TeamTimer(name, ms)));

        // The item's registry id is sent as text, or an empty string when there is no target.
        String targetId = g.getCurrentTarget() != null
            ? class_7923.field_41178.method_10221(g.getCurrentTarget()).toString()
            : "";

        // Only the shared fields of this payload are reused; lives and elimination are filled in
        // for each player below.
        QuaroViaSyncPayload basePayload = new QuaroViaSyncPayload(
            g.getState().ordinal(),
            targetId,
            g.getRoundNumber(), g.getMaxRounds(), g.getRoundStartTime(),
            g.getActiveClientEvent().ordinal(), g.getActiveClientEventUntil(),
            0,
            false,
            teamData,
            timerData
        );

        server.method_3760().method_14571().forEach(player -> {
            String uuid = player.method_5845();
            // -1 tells the client that lives are turned off.
            int lives = g.isLivesEnabled() ? g.getLivesForPlayer(uuid) : -1;
            List<TeamData> personalTeams = new ArrayList<>();
            // The team list is rebuilt for each player so that isMyTeam reflects that player's
            // membership by UUID.
            for (QuaroViaTeam t : g.getTeams()) {
                if (t.getPlayers().isEmpty()) {
                    continue;
                }
                personalTeams.add(new TeamData(t.getName(), t.getColor().method_537(), t.getScore(), t.hasPlayer(uuid)));
            }

            QuaroViaSyncPayload personal = new QuaroViaSyncPayload(
                basePayload.stateOrdinal(), basePayload.targetItemId(),
                basePayload.roundNumber(), basePayload.maxRounds(),
                basePayload.roundStartTime(), basePayload.activeClientEventOrdinal(),
                basePayload.activeClientEventUntil(), lives, g.isPlayerEliminated(uuid), personalTeams, timerData
            );
            // Each player in the server's player list receives a separate payload.
            ServerPlayNetworking.send(player, personal);
        });
    }
}
