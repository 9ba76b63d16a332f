/*
 * Checks the /quarovia config, status, stop and reset commands, reading the game's values back
 * through its getters and each player's chat through seen. The config helper gathers rounds,
 * countdown and time limit into one list, so a test can compare all three at once.
 */
package net.quarovia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1934;
import net.minecraft.class_3222;
import net.quarovia.TestHost;
import net.quarovia.game.QuaroViaGame;

class GameCommandsTest {
    private static List<Integer> config(QuaroViaGame game) {
        return List.of(game.getMaxRounds(), game.getCountdownSeconds(), game.getRoundTimeLimitSeconds());
    }

    @Test
    void configSetsRoundsCountdownAndTimeLimit() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.seen("Alice");

        host.run("Alice: /quarovia config rounds 8", "Alice: /quarovia config countdown 10",
                "Alice: /quarovia config timelimit 120");

        assertEquals(List.of("Rounds set to 8.", "Countdown set to 10 seconds.", "Round time limit set to 120 seconds."),
                host.seen("Alice"));
        assertEquals(List.of(8, 10, 120), config(host.game()));
    }

    @Test
    void configRulesOutOfRangeRejectedAndTimeLimitZeroIsOff() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.seen("Alice");

        host.run("Alice: /quarovia config rounds 0", "Alice: /quarovia config rounds 51",
                "Alice: /quarovia config countdown 31", "Alice: /quarovia config timelimit 3601",
                "Alice: /quarovia config timelimit 60", "Alice: /quarovia config timelimit 0");

        // The four out-of-range values are refused with Brigadier's integer-bound errors, which
        // give the allowed ranges: rounds 1 to 50, countdown at most 30, time limit at most 3600.
        assertEquals(List.of("error: Integer must not be less than 1, found 0",
                "error: Integer must not be more than 50, found 51", "error: Integer must not be more than 30, found 31",
                "error: Integer must not be more than 3600, found 3601", "Round time limit set to 60 seconds.",
                "Round time limit turned off."), host.seen("Alice"));
        // No rounds or countdown change took effect, so 5 and 3 are the starting values. The time
        // limit went to 60 and then to 0, and 0 turns it off.
        assertEquals(List.of(5, 3, 0), config(host.game()));
    }

    @Test
    void statusShowsStateTargetTeamsAndTimeLimit() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.run("Alice: /quarovia team add Red red", "Alice: /jointeam Red", "Alice: /quarovia config timelimit 90",
                "Alice: /quarovia start minecraft:paper").tick(60).seen("Alice");

        // The seen at the end of the chain above dropped the start and countdown lines, so the
        // status reply is all that Alice has left.
        host.run("Alice: /quarovia status");

        assertEquals(List.of("=== Loot Hunt ===", "State: Running (round 1/5)", "Target: Paper", "Teams: 1",
                "Time limit: 90 s"), host.seen("Alice"));
    }

    @Test
    void stopRestoresSpectatorsAndResetRemovesTeams() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        class_3222 bob = host.join("Bob", false);
        host.run("Alice: /quarovia team add Red red", "Alice: /quarovia team add Blue blue", "Alice: /jointeam Red",
                "Bob: /jointeam Blue").oneLifePerMatch("Alice");
        host.run("Alice: /quarovia start minecraft:paper").tick(60).run("kill Bob").seen("Bob");
        // With one life per match, this kill eliminates Bob and leaves him in field_9219 mode.
        assertEquals(class_1934.field_9219, bob.field_13974.method_14257());

        host.run("Alice: /quarovia stop");

        assertEquals(List.of("The game has been stopped."), host.seen("Bob"));
        // Besides telling Bob, stopping puts him back in field_9215 mode.
        assertEquals(class_1934.field_9215, bob.field_13974.method_14257());
        assertEquals(QuaroViaGame.State.IDLE, host.game().getState());
        host.seen("Alice");
        host.run("Alice: /quarovia reset");
        // Reset stops the game first, so Alice sees the stop message before the reset one, even
        // though the game was already idle.
        assertEquals(List.of("The game has been stopped.", "Game reset. All teams and round history cleared."),
                host.seen("Alice"));
        assertEquals(0, host.game().getTeams().size());
        // The lr_ scoreboard teams behind Red and Blue are gone as well.
        assertNull(host.launcher.server.method_3845().method_1153("lr_red"));
        assertNull(host.launcher.server.method_3845().method_1153("lr_blue"));
    }
}
