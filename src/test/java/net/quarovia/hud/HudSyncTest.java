/*
 * Checks what reaches the client side of TestHost during a match and what the HUD draws from it.
 * ClientGameState is filled from sync payloads, and a payload is spotted by the teams list being
 * replaced. The HUD tests compare host.launcher.hud(), one line per draw call with coordinates and
 * colours, for the target popup, the sidebar with round, timer, lives and scores, the folding of
 * surplus teams, and empty output while idle or under the debug screen.
 */
package net.quarovia.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1802;
import net.quarovia.TestHost;
import net.quarovia.game.QuaroViaGame;
import net.quarovia.util.ClientGameState;
import net.quarovia.util.QuaroViaSyncPayload.TeamData;

class HudSyncTest {
    /** Bob joins first, so he is the local client's player, and plays for Red; Alice (operator) turns lives on. */
    private static TestHost livesMatch(String... more) throws Exception {
        TestHost host = new TestHost();
        host.join("Bob", false);
        host.join("Alice", true);
        host.join("Carol", false);
        host.run("Alice: /quarovia team add Red red", "Alice: /quarovia team add Blue blue", "Bob: /jointeam Red",
                "Carol: /jointeam Blue", "Alice: /quarovia", "click Alice 13", "click Alice 21", "click Alice 14",
                "click Alice 26");
        return host.run(more).run("Alice: /quarovia start minecraft:paper");
    }

    /** The ticks (1 to n) after which a payload reached the client: each one brings new lists. */
    private static List<Integer> payloadTicks(TestHost host, int ticks) {
        List<Integer> arrivals = new ArrayList<>();
        for (int i = 1; i <= ticks; i++) {
            Object teams = ClientGameState.teams;
            host.tick(1);
            // Compared by identity, not equals, so a payload counts even when the teams did not
            // change.
            if (ClientGameState.teams != teams)
                arrivals.add(i);
        }
        return arrivals;
    }

    @Test
    void whileAMatchRunsEveryFiveTicksThePlayerGetsItsOwnStateOnTheClient() throws Exception {
        TestHost host = livesMatch();

        List<Integer> arrivals = payloadTicks(host, 20);
        // Five-tick spacing over 20 ticks gives exactly four arrivals, whatever tick from 1 to 5
        // the first lands on.
        assertEquals(4, arrivals.size());
        assertEquals(List.of(5, 5, 5), List.of(arrivals.get(1) - arrivals.get(0), arrivals.get(2) - arrivals.get(1),
                arrivals.get(3) - arrivals.get(2)));
        // Only 20 of the 60 countdown ticks have passed.
        assertEquals(QuaroViaGame.State.COUNTDOWN, ClientGameState.state);
        assertEquals(class_1802.field_8407, ClientGameState.currentTarget);
        assertEquals(List.of(new TeamData("Red", "red", 0, true), new TeamData("Blue", "blue", 0, false)),
                ClientGameState.teams);
        assertEquals(3, ClientGameState.playerLives);

        // 40 more ticks end the countdown; Bob's death costs one of his 3 lives, and the next
        // payload, at most 5 ticks later, shows 2.
        host.tick(40).run("kill Bob").tick(5);
        assertEquals(QuaroViaGame.State.RUNNING, ClientGameState.state);
        assertEquals(2, ClientGameState.playerLives);

        host.run("Alice: /quarovia stop");
        // Exactly one payload follows the stop, carrying the idle state, and then none.
        assertEquals(1, payloadTicks(host, 20).size());
        assertEquals(QuaroViaGame.State.IDLE, ClientGameState.state);
    }

    @Test
    void hudDrawsTheSidebarAndTheTargetForFourSecondsButNotUnderTheDebugScreen() throws Exception {
        TestHost host = livesMatch("Alice: /quarovia team add Green green", "Alice: /quarovia team join Alice Green");
        // Tick 60 starts the round; Carol's paper gives Blue 3 points, and 15 ticks, under a
        // second, later the timer still reads 00:00.
        host.tick(60).run("give Carol minecraft:paper").tick(15);

        assertEquals(List.of(
                "fill 73 10 353 72 #CC000000",
                "border 73 10 280 62 #FFFFAA00",
                "text 195 16 #FFFFCC55 Target",
                "item 179 33 minecraft:paper",
                "text 217 44 #FFFFFFFF Paper",
                "fill 249 8 419 176 #CC000000",
                "border 249 8 170 168 #FF555555",
                "text 307 16 #FFFFAA00 Loot Hunt",
                "fill 257 30 411 31 #FF555555",
                "text 257 35 #FFEFEFEF Round 1/5 | 00:00",
                "text 257 49 #FFFF8888 Lives: 3",
                "text 257 63 #FFFFCC55 Target",
                "item 257 72 minecraft:paper",
                "text 277 74 #FFFFFFFF Paper",
                "fill 257 92 411 93 #FF555555",
                "text 257 97 #FFFF5555 > Red",
                "text 405 97 #FFFFFFFF 0",
                "text 257 109 #FF5555FF * Blue",
                "text 405 109 #FFFFFFFF 3",
                "text 257 121 #FF55FF55 Green",
                "text 405 121 #FFFFFFFF 0"), host.launcher.hud());

        ClientGameState.roundStartTime -= 5000; // five seconds into the round
        List<String> hud = host.launcher.hud();
        // Five seconds in, the target popup is gone, so the sidebar fill is now the first draw
        // call.
        assertEquals("fill 249 8 419 176 #CC000000", hud.get(0));
        assertTrue(hud.contains("text 257 35 #FFEFEFEF Round 1/5 | 00:05"));

        // With the debug screen toggled on, the HUD draws nothing.
        host.launcher.client.method_53526().method_53539();
        assertEquals(List.of(), host.launcher.hud());
    }

    @Test
    void hudFoldsTeamsThatDoNotFitIntoMoreAndDrawsNothingWhileIdle() throws Exception {
        TestHost host = new TestHost();
        for (int i = 0; i < 8; i++) {
            host.join("P" + i, false);
            host.run("/quarovia team add T" + i + " red", "/quarovia team join P" + i + " T" + i);
        }
        host.tick(5);
        assertEquals(List.of(), host.launcher.hud());

        host.run("/quarovia start minecraft:paper").tick(5);
        List<String> hud = host.launcher.hud();
        // Only six team rows fit; P0 joined first, so T0 is the local player's team and gets "> ".
        assertEquals(List.of("> T0", "T1", "T2", "T3", "T4", "T5"), hud.stream()
                .map(l -> l.replaceFirst("^text 257 \\d+ #\\w+ ", "")).filter(l -> l.matches("(> )?T\\d")).toList());
        // The other 8 - 6 = 2 teams fold into one last line.
        assertEquals("text 257 155 #FFAAAAAA +2 more", hud.get(hud.size() - 1));

        host.run("/quarovia stop").tick(5);
        assertEquals(List.of(), host.launcher.hud());
    }
}
