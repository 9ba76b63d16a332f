/*
 * Runs full matches with up to four teams of one player each. It checks placement scoring, the
 * round and match end messages, winners and their fireworks, rounds ended by the time limit, and a
 * match left with no teams. Round gaps are crossed with ticks, and time limits with real sleeps.
 */
package net.quarovia.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1671;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.quarovia.TestHost;

class MatchRoundsTest {
    private static final String[] PLAYERS = {"Bob", "Carol", "Dave", "Eve"};
    /**
     * TEAMS[i] is the team for PLAYERS[i], written as the name and color arguments of team add;
     * its first word is the name used with /jointeam.
     */
    private static final String[] TEAMS = {"Red red", "Blue blue", "Green green", "Yellow yellow"};

    /** Alice (operator, in no team) and one player a team; the match has started and its countdown is over. */
    private static TestHost match(int teams, String... setup) throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        for (int i = 0; i < teams; i++) {
            host.join(PLAYERS[i], false);
            host.run("Alice: /quarovia team add " + TEAMS[i], PLAYERS[i] + ": /jointeam " + TEAMS[i].split(" ")[0]);
        }
        // The setup lines run before start. The 60 ticks let the countdown end, and clearing the
        // output leaves only the round messages for the tests.
        host.run(setup).run("Alice: /quarovia start minecraft:paper").tick(60);
        host.output.clear();
        return host;
    }

    private static void give(TestHost host, String... players) {
        String target = class_7923.field_41178.method_10221(host.game().getCurrentTarget()).toString();
        for (String player : players)
            host.run("give " + player + " " + target);
        // The 10 ticks let the game notice the items just given.
        host.tick(10);
    }

    @Test
    void findingTheTargetScoresByPlacementAndEndsRoundsThenTheMatchWithTitlesAndFireworks() throws Exception {
        TestHost host = match(4, "/quarovia config rounds 2");

        give(host, "Bob");
        List<String> seen = host.seen("Alice");
        // With placement scoring, the first team to find the target gets 3 points, and the next
        // finders get 2, 1 and 0 in order.
        assertTrue(seen.get(0).matches("🏆 \\[Red] Bob found the item first in 0:00\\.\\d\\d! \\+3 points"), seen.get(0));
        assertEquals("sound: minecraft:sound_15195", seen.get(1));
        assertEquals(QuaroViaGame.State.RUNNING, host.game().getState());

        give(host, "Carol", "Dave", "Eve");
        seen = host.seen("Alice");
        assertTrue(seen.get(0).matches("✓ \\[Blue] Carol found the item in 0:00\\.\\d\\d\\. \\+2 points"), seen.get(0));
        assertTrue(seen.get(2).endsWith("+1 points") && seen.get(4).endsWith("+0 points"));
        // Index 6 comes after three pairs of find line and sound, and the scores message lists
        // each team with its points and find time.
        assertTrue(seen.get(6).matches("--- Scores after round 1 ---\nRed: 3 points \\(0:00\\.\\d\\d\\)\n"
                + "Blue: 2 points .*\nGreen: 1 points .*\nYellow: 0 points .*\n"), seen.get(6));
        assertEquals(QuaroViaGame.State.ROUND_END, host.game().getState());

        host.tick(90);
        // The pause between rounds is 100 ticks: the game is still in ROUND_END after 90 and
        // running round 2 after 10 more.
        assertEquals(QuaroViaGame.State.ROUND_END, host.game().getState());
        host.tick(10);
        assertEquals(QuaroViaGame.State.RUNNING, host.game().getState());
        assertEquals(2, host.game().getRoundNumber());
        assertEquals("title: Round 2/2", host.seen("Alice").get(0));

        give(host, PLAYERS);
        // A second round in the same order doubles each score: 3+3, 2+2, 1+1 and 0+0.
        assertEquals(List.of(6, 4, 2, 0), host.game().getTeams().stream().map(QuaroViaTeam::getScore).toList());
        assertEquals(QuaroViaGame.State.IDLE, host.game().getState());
        assertTrue(host.seen("Bob").containsAll(List.of("title: Victory!", "subtitle: Your team won!")));
        assertTrue(host.seen("Carol").containsAll(List.of("title: Game Over", "subtitle: Winner: Red")));

        host.tick(100);
        // The single winning team gets 30 rockets, all within the 25.0 method_1025 bound of Bob.
        assertEquals(30, host.seen("world").stream().filter(l -> l.startsWith("Firework Rocket spawned at")).count());
        class_3222 bob = host.launcher.server.method_3760().method_14566("Bob");
        assertTrue(host.launcher.server.method_30002().getEntities().stream().allMatch(e -> e instanceof class_1671
                && e.method_19538().method_1025(bob.method_19538()) < 25.0D));
    }

    @Test
    void withoutPlacementScoringOnlyTheFirstScoresAndTiedTeamsBothWin() throws Exception {
        // Slots 13, 14 and 26 of the menu switch placement scoring off, so a round gives 1 point
        // to its first finder and 0 to the rest.
        TestHost host = match(3, "/quarovia config rounds 2", "Alice: /quarovia", "click Alice 13", "click Alice 14",
                "click Alice 26");

        give(host, "Bob");
        give(host, "Carol", "Dave");
        assertTrue(host.seen("Carol").get(2).matches("✓ \\[Blue] Carol found the item in .*\\. \\+0 points"));
        // everyone drops the paper: round 2's random target may be paper again
        host.launcher.server.method_3760().method_14571().forEach(p -> p.method_31548().method_5448());
        host.tick(100);
        give(host, "Carol");
        // Carol is given the target on her own first, so Blue takes round 2 and ties Red at 1
        // point. The tie makes both teams winners, named in either order.
        give(host, "Bob", "Dave");

        assertEquals(List.of(1, 1, 0), host.game().getTeams().stream().map(QuaroViaTeam::getScore).toList());
        assertTrue(host.seen("Bob").contains("title: Victory!"));
        assertTrue(host.seen("Carol").contains("title: Victory!"));
        List<String> dave = host.seen("Dave");
        assertTrue(dave.contains("title: Game Over"));
        assertTrue(dave.contains("subtitle: Winner: Red, Blue") || dave.contains("subtitle: Winner: Blue, Red"), "" + dave);
        host.tick(100);
        // Two winning teams leave 60 entities, twice the 30 rockets of a single winner.
        assertEquals(60, host.launcher.server.method_30002().getEntities().size());
    }

    @Test
    void timeUpEndsTheRoundAndTeamsThatDidNotFindTheTargetAreDnf() throws Exception {
        TestHost host = match(2, "/quarovia config timelimit 1");

        give(host, "Bob");
        host.output.clear();
        Thread.sleep(1100);
        // The one-second limit runs on the real clock, so the test sleeps past it and a single
        // tick ends the round.
        host.tick(1);

        assertEquals(QuaroViaGame.State.ROUND_END, host.game().getState());
        List<String> seen = host.seen("Carol");
        assertEquals("Time's up! The round is over.", seen.get(0));
        assertTrue(seen.get(1).matches("--- Scores after round 1 ---\nRed: 3 points \\(0:00\\.\\d\\d\\)\n"
                + "Blue: 0 points \\(DNF\\)\n"), seen.get(1));
        List<RoundResult.TeamTime> times = host.game().getRoundHistory().get(0).times();
        assertEquals(List.of("Red", "Blue"), times.stream().map(RoundResult.TeamTime::teamName).toList());
        // Round history keeps the teams in the order they were added and marks Blue, which never
        // found the target, as DNF.
        assertEquals(List.of(false, true), times.stream().map(RoundResult.TeamTime::isDnf).toList());
    }

    @Test
    void aMatchEndingWithNoTeamLeftHasNoWinner() throws Exception {
        TestHost host = match(2, "/quarovia config rounds 1", "/quarovia config timelimit 1");

        host.run("/quarovia team remove Red", "/quarovia team remove Blue");
        Thread.sleep(1100);
        host.tick(1);

        assertEquals(QuaroViaGame.State.IDLE, host.game().getState());
        assertTrue(host.seen("Bob").containsAll(List.of("title: Game Over", "subtitle: No winner")));
        host.tick(100);
        // With no team left there is no winner, and no fireworks are printed.
        assertEquals(List.of(), host.seen("world"));
    }
}
