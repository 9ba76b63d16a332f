/*
 * Checks team handling. It covers /quarovia team add, remove, join and list for operators, and
 * /jointeam for any player. It also checks the hints sent on joining, the lr_ scoreboard team kept
 * in step with each Loot Hunt team, and tab completion. The host's teams helper prints each team
 * with its players, so membership is compared as strings like "Red[Bob]".
 */
package net.quarovia.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.class_124;
import net.minecraft.class_268;
import net.quarovia.TestHost;

class TeamCommandsTest {
    /**
     * Finds a team on the server scoreboard by name; the tests expect null once the matching Loot
     * Hunt team is removed.
     */
    private static class_268 scoreboardTeam(TestHost host, String name) {
        return host.launcher.server.method_3845().method_1153(name);
    }

    @Test
    void joinHintOperatorsGetQuaroviaOthersGetLoothuntteams() throws Exception {
        TestHost host = new TestHost();
        // These are console join lines, and the op flag decides which hint each player gets.
        host.run("join Alice op", "join Bob");

        assertEquals(List.of("Loot Hunt: use /quarovia or /quarovia menu to set up the game, /loothuntteams to pick a team."),
                host.seen("Alice"));
        assertEquals(List.of("Loot Hunt: use /loothuntteams or /lhteam to pick your team."), host.seen("Bob"));
    }

    @Test
    void teamCommandsAddJoinListAndRemove() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.join("Bob", false);
        host.seen("Alice");

        host.run("Alice: /quarovia team add Red red", "Alice: /quarovia team add Blue blue",
                "Alice: /quarovia team join Bob Red", "Alice: /quarovia team list", "Alice: /quarovia team remove Blue");

        // List prints one line per team in the order the teams were added, with "no players" for
        // an empty team.
        assertEquals(List.of("Team Red created.", "Team Blue created.", "Added Bob to team Red.",
                "[Red] Score: 0 - Bob", "[Blue] Score: 0 - no players", "Team removed."), host.seen("Alice"));
        assertEquals(List.of("Red[Bob]"), host.teams());
    }

    @Test
    void teamCommandRulesNameTakenUnknownTeamNoTeamsUnknownColorOperatorsOnly() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.join("Bob", false);
        host.seen("Alice");
        host.seen("Bob");

        // Each command tests one rule: listing with no teams, a taken name even with a new color,
        // removing and joining a team that does not exist, a color outside the suggested eight,
        // and a command from a non-operator.
        host.run("Alice: /quarovia team list", "Alice: /quarovia team add Red red", "Alice: /quarovia team add Red blue",
                "Alice: /quarovia team remove Blue", "Alice: /quarovia team join Bob Blue",
                "Alice: /quarovia team add Pink pink", "Bob: /quarovia team add Blue blue");

        assertEquals(List.of("No teams yet.", "Team Red created.", "A team with that name already exists.",
                "Team not found.", "Team not found.", "Team Pink created."), host.seen("Alice"));
        // For Bob the whole /quarovia command is unknown rather than refused, so players who are
        // not operators cannot see it at all.
        assertEquals(List.of("error: Unknown or incomplete command: quarovia<--[HERE]"), host.seen("Bob"));
        assertEquals(List.of("Red[]", "Pink[]"), host.teams());
        // Red, added first, keeps field_1061, the same color its scoreboard team gets in the
        // mirror test; pink is accepted although completion never offers it.
        assertEquals(class_124.field_1061, host.game().getTeams().iterator().next().getColor());
        assertEquals(class_124.field_1068, scoreboardTeam(host, "lr_pink").method_1202());
    }

    @Test
    void joinTeamCommandForAnyPlayer() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.join("Bob", false);
        host.seen("Bob");

        host.run("Alice: /quarovia team add Red red", "Bob: /jointeam Red");

        assertEquals(List.of("You joined team Red."), host.seen("Bob"));
        assertEquals(List.of("Red[Bob]"), host.teams());
    }

    @Test
    void joinTeamRulesUnknownTeamAndMoveOutOfOldTeam() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.join("Bob", false);
        host.seen("Bob");

        host.run("Alice: /quarovia team add Red red", "Alice: /quarovia team add Blue blue",
                "Bob: /jointeam Green", "Bob: /jointeam Red", "Bob: /jointeam Blue");

        // Moving Bob from Red to Blue takes him out of Red in both the Loot Hunt team and the
        // scoreboard team.
        assertEquals(List.of("Team not found.", "You joined team Red.", "You joined team Blue."), host.seen("Bob"));
        assertEquals(List.of("Red[]", "Blue[Bob]"), host.teams());
        assertEquals(Set.of(), scoreboardTeam(host, "lr_red").method_1204());
        assertEquals(Set.of("Bob"), scoreboardTeam(host, "lr_blue").method_1204());
    }

    @Test
    void scoreboardTeamMirrorsTheLootHuntTeam() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.join("Bob", false);

        host.run("Alice: /quarovia team add Red red", "Bob: /jointeam Red");

        class_268 team = scoreboardTeam(host, "lr_red");
        assertEquals(class_124.field_1061, team.method_1202());
        // The scoreboard prefix is the team name in brackets, followed by a space.
        assertEquals("[Red] ", team.method_1144().getString());
        assertEquals(Set.of("Bob"), team.method_1204());
        host.run("Alice: /quarovia team remove Red");
        assertNull(scoreboardTeam(host, "lr_red"));
    }

    @Test
    void tabCompletionOfColorsAndTeamNames() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.join("Bob", false);

        host.run("Alice: /quarovia team add Red red", "Alice: /quarovia team add Blue blue",
                "suggest Alice /quarovia team add Green ", "suggest Alice /quarovia team add Green p",
                "suggest Alice /quarovia team remove ", "suggest Alice /quarovia team join Bob R",
                "suggest Bob /jointeam ", "suggest Bob /jointeam b");

        // Color completion offers eight fixed names filtered by prefix, so "p" gives only purple.
        // Team names come from the teams that exist, and the "b" case shows the filter ignores
        // case.
        assertEquals(List.of("suggestions: [red, blue, green, yellow, purple, cyan, white, orange]",
                "suggestions: [purple]", "suggestions: [Red, Blue]", "suggestions: [Red]",
                "suggestions: [Red, Blue]", "suggestions: [Blue]"), host.seen("Server"));
    }
}
