/*
 * Plays matches with lives turned on and checks how deaths spend lives, when a player is
 * eliminated, and what happens at the next round and at the end of the match. livesMatch clears
 * the output after setup, so each test reads only what its own kills and gives print.
 */
package net.quarovia.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1934;
import net.minecraft.class_3222;
import net.quarovia.TestHost;

class LivesTest {
    /** Alice (operator, in no team) turns lives on with 2 a player in the rules screen; Bob is Red, Carol Blue. */
    private static TestHost livesMatch(String... rulesClicks) throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.join("Bob", false);
        host.join("Carol", false);
        host.run("Alice: /quarovia team add Red red", "Alice: /quarovia team add Blue blue", "Bob: /jointeam Red",
                "Carol: /jointeam Blue", "/quarovia config rounds 2", "Alice: /quarovia", "click Alice 13",
                "click Alice 21", "click Alice 14", "click Alice 15 right");
        host.run(rulesClicks).run("click Alice 26", "Alice: /quarovia start minecraft:paper").tick(60);
        host.output.clear();
        return host;
    }

    private static class_1934 mode(TestHost host, String name) {
        return host.launcher.server.method_3760().method_14566(name).field_13974.method_14257();
    }

    @Test
    void aFatalHitCostsALifeAndWithNoneLeftThePlayerIsEliminatedUntilTheNextRound() throws Exception {
        TestHost host = livesMatch();
        class_3222 bob = host.launcher.server.method_3760().method_14566("Bob");

        host.run("kill Bob");
        List<String> seen = host.seen("Bob");
        assertEquals("You lost a life! Lives left: 1", seen.get(0));
        assertTrue(seen.get(1).startsWith("died and respawned at "));

        host.run("kill Bob", "give Bob minecraft:paper").tick(10);
        // The second kill uses Bob's last life. Paper given to him afterwards records no round
        // time, and the round keeps running.
        assertEquals(List.of("Bob has been eliminated!"), host.seen("Bob"));
        assertEquals(class_1934.field_9219, bob.field_13974.method_14257());
        assertEquals(20.0F, bob.method_6032());
        assertTrue(host.game().isPlayerEliminated(bob.method_5845()));
        assertTrue(host.game().getRoundTimers().isEmpty());
        assertEquals(QuaroViaGame.State.RUNNING, host.game().getState());

        // Alice is in no team, so her death only respawns her. Carol's two deaths eliminate Blue
        // too, and with no team player left the round ends with both teams DNF and 0 points.
        host.run("kill Alice", "kill Carol", "kill Carol");
        assertTrue(host.seen("Alice").stream().anyMatch(l -> l.startsWith("died and respawned at ")));
        assertEquals(QuaroViaGame.State.ROUND_END, host.game().getState());
        assertTrue(host.seen("Bob").containsAll(List.of("Carol has been eliminated!",
                "--- Scores after round 1 ---\nRed: 0 points (DNF)\nBlue: 0 points (DNF)\n")));

        host.tick(100);
        assertEquals(2, host.game().getRoundNumber());
        // The next round brings both players back in field_9215 mode with a full 2 lives.
        assertEquals(List.of(class_1934.field_9215, class_1934.field_9215), List.of(mode(host, "Bob"), mode(host, "Carol")));
        assertEquals(2, host.game().getLivesForPlayer(bob.method_5845()));
        assertFalse(host.game().isPlayerEliminated(bob.method_5845()));
    }

    @Test
    void matchLivesCarryOverAndEliminatedPlayersReturnAfterTheMatch() throws Exception {
        // Slots 16 and 17 make lives and elimination last for the whole match, as the results
        // below show.
        TestHost host = livesMatch("click Alice 16", "click Alice 17");
        String bob = host.launcher.server.method_3760().method_14566("Bob").method_5845();

        host.run("kill Bob", "kill Carol", "kill Carol", "give Bob minecraft:paper").tick(10);
        assertEquals(QuaroViaGame.State.ROUND_END, host.game().getState());

        host.tick(100);
        assertEquals(2, host.game().getRoundNumber());
        // Bob's lost life is still missing in round 2, and Carol, out of lives in round 1, stays
        // in field_9219 mode.
        assertEquals(1, host.game().getLivesForPlayer(bob));
        assertEquals(class_1934.field_9219, mode(host, "Carol"));

        host.run("kill Bob");
        // Bob's last death leaves no team player alive and ends the match at once, with Red
        // winning on its round 1 find. Both players then get field_9215 mode back.
        assertEquals(QuaroViaGame.State.IDLE, host.game().getState());
        assertTrue(host.seen("Bob").contains("title: Victory!"));
        assertEquals(List.of(class_1934.field_9215, class_1934.field_9215), List.of(mode(host, "Bob"), mode(host, "Carol")));
    }
}
