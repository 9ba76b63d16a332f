/*
 * Boots the mod through the launcher, creates a team as an operator and checks the English replies
 * of team add and team list.
 */
package net.quarovia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class LoadTest {
    @Test
    void loaderRunsTheModAndItsCommandsAnswerInEnglish() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.seen("Alice");

        host.run("Alice: /quarovia team add Red red", "Alice: /quarovia team list");

        assertEquals(List.of("Team Red created.", "[Red] Score: 0 - no players"), host.seen("Alice"));
    }
}
