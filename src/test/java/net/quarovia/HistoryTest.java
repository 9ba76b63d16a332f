/*
 * Plays rounds through TestHost and checks the round history in two forms: the chat lines of
 * /quarovia history, and the history screen opened by clicking slot 23 of the /quarovia menu.
 * Before each check, seen drains earlier output, so the asserted lists hold only what the
 * following commands print.
 */
package net.quarovia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_7923;

class HistoryTest {
    /** Round times are real time: each reads as T. */
    private static List<String> times(List<String> lines) {
        // A time such as "  Red: 0:04.35" becomes "  Red: T", so assertions do not depend on how
        // fast the round ran.
        return lines.stream().map(line -> line.replaceAll("\\d+:\\d\\d\\.\\d\\d", "T")).toList();
    }

    @Test
    void historyCommandAndScreenListPlayedRounds() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.run("Alice: /quarovia team add Red red", "Alice: /jointeam Red", "Alice: /quarovia start minecraft:paper");
        // The 60 ticks let the start countdown run out before the paper is given, and the 10 after
        // it let the find be noticed; seen then drops those messages.
        host.tick(60).run("give Alice minecraft:paper").tick(10).seen("Alice");

        host.run("Alice: /quarovia history", "Alice: /quarovia", "click Alice 23");

        assertEquals(List.of("Round 1: Paper", "  Red: T", "screen opened: Loot Hunt", "screen closed",
                "screen opened: Loot Hunt History"), times(host.seen("Alice")));
        assertEquals(List.of("screen: Loot Hunt History",
                "slot 4: minecraft:writable_book \"Round History\" | Results of the last 9 rounds",
                "slot 9: minecraft:paper \"Round 1\" | Red: T", "slot 22: minecraft:arrow \"Back\"",
                "slot 26: minecraft:oak_door \"Close\""), times(host.screen("Alice")));
    }

    @Test
    void historyRulesEmptyDnfRowsAndOnlyTheLastNineRoundsOnScreen() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.join("Bob", false);
        host.seen("Alice");
        host.run("Alice: /quarovia history", "Alice: /quarovia", "click Alice 23");
        // With no round played, the chat answer is a single line and the screen shows a
        // placeholder in slot 13, the third printed line.
        assertEquals("No rounds played yet", host.seen("Alice").get(0));
        assertEquals("slot 13: minecraft:paper \"No rounds played yet\" | Play a round to see results here",
                host.screen("Alice").get(2));

        host.run("Alice: /quarovia team add Red red", "Alice: /quarovia team add Blue blue", "Alice: /jointeam Red",
                "Bob: /jointeam Blue", "Alice: /quarovia config rounds 10").oneLifePerMatch("Alice");
        // Bob has one life for the match and loses it here, so Blue has no one left to search and
        // is DNF in every round.
        host.run("Alice: /quarovia start minecraft:paper").tick(60).run("kill Bob");
        for (int round = 1; round <= 10; round++)
            host.run("give Alice " + class_7923.field_41178.method_10221(host.game().getCurrentTarget())).tick(120);
        host.seen("Alice");
        host.run("Alice: /quarovia history", "Alice: /quarovia", "click Alice 23");

        List<String> history = times(host.seen("Alice"));
        assertEquals(List.of("Round 1: Paper", "  Red: T", "  Blue: DNF"), history.subList(0, 3));
        // Ten rounds of three lines make 30 lines, so index 29 is Blue's row in round 10 and the
        // chat list keeps every round.
        assertEquals("  Blue: DNF", history.get(29));
        List<String> rows = new ArrayList<>(List.of("screen: Loot Hunt History",
                "slot 4: \"Round History\" | Results of the last 9 rounds"));
        for (int round = 2; round <= 10; round++)
            rows.add("slot " + (round + 7) + ": \"Round " + round + "\" | Red: T | Blue: DNF");
        rows.addAll(List.of("slot 22: \"Back\"", "slot 26: \"Close\""));
        assertEquals(rows, times(host.screen("Alice")).stream().map(line -> line.replaceFirst("minecraft:\\w+ ", "")).toList());
    }
}
