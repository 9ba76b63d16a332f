/*
 * Exercises the chest menus through TestHost: the team picker opened by /lhteam or /loothuntteams,
 * the operator menu and its Settings and Events & Lives screens. A click is written as "click
 * <player> <slot>" with an optional "right" or "shift", host.screen lists the open screen line by
 * line and host.seen drains a player's messages. Most tests either click each button once and
 * compare the labels and getters, or click past each end of a range to show where it is clamped.
 * In every sequence shown, a "screen closed" comes before the next "screen opened".
 */
package net.quarovia.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.quarovia.TestHost;
import net.quarovia.game.QuaroViaGame;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

class MenuTest {
    /**
     * Alice is the operator and Bob is not; their join messages are drained so each test starts
     * from empty lists.
     */
    private static TestHost host() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.join("Bob", false);
        host.seen("Alice");
        host.seen("Bob");
        return host;
    }

    private static void click(TestHost host, String slot, int times) {
        for (int i = 0; i < times; i++)
            host.run("click Alice " + slot);
    }

    @Test
    void teamSelectScreenFromBothCommandsJoinsAPreset() throws Exception {
        TestHost host = host();
        // The second command replaces the first screen, hence a "screen closed" between the two
        // openings; slot 10 is the Red preset.
        host.run("Alice: /quarovia team add Red red", "Bob: /lhteam", "Bob: /loothuntteams", "click Bob 10");

        assertEquals(List.of("screen opened: Loot Hunt Teams", "screen closed", "screen opened: Loot Hunt Teams",
                "You joined the Red Team!"), host.seen("Bob"));
        assertEquals(List.of("Red[Bob]"), host.teams());
        // The first two lines are skipped; slots 10 and 11 contrast a created preset with one that
        // does not exist yet.
        List<String> screen = host.screen("Bob");
        assertEquals(List.of("slot 10: minecraft:red_wool \"Red Team\" | Players: 1 | You are on this team",
                "slot 11: minecraft:blue_wool \"Create Blue Team\" | This team doesn't exist yet | Only operators can create it"),
                screen.subList(2, 4));
        assertEquals(12, screen.size());
    }

    @Test
    void teamSelectRulesMissingTeamBackAndClose() throws Exception {
        TestHost host = host();
        // Bob is no operator: slot 11 only tells him Blue is missing, slot 22 adds no message at
        // all, and only slot 26 closes his screen.
        host.run("Bob: /lhteam", "click Bob 11", "click Bob 22", "click Bob 26");
        // As operator, Alice's click on slot 11 brings the missing Blue team into being with her
        // in it, and slot 22 takes her back to the Loot Hunt menu.
        host.run("Alice: /lhteam", "click Alice 11", "click Alice 22");

        assertEquals(List.of("screen opened: Loot Hunt Teams", "This team hasn't been created yet. Ask an operator.",
                "screen closed"), host.seen("Bob"));
        assertEquals(List.of("screen opened: Loot Hunt Teams", "You joined the Blue Team!", "screen closed",
                "screen opened: Loot Hunt"), host.seen("Alice"));
        assertEquals(List.of("Blue[Alice]"), host.teams());
    }

    @Test
    void itemCarriedFromOwnInventoryIsKept() throws Exception {
        TestHost host = host();
        // Index 1 is Bob, who joined after Alice.
        class_3222 bob = host.launcher.server.method_3760().method_14571().get(1);
        // Slot 54 lies past the 27 menu slots, in Bob's own inventory; clicking it lifts the
        // paper, and clicking menu slot 10 while carrying it must leave the paper back in
        // inventory slot 0.
        host.run("give Bob minecraft:paper", "Bob: /lhteam", "click Bob 54", "click Bob 10");
        assertEquals(class_1802.field_8407, bob.method_31548().method_5438(0).method_7909());
        // Lifting the paper again and shift-clicking another inventory slot must neither move it
        // nor leave anything on the cursor.
        host.run("click Bob 54", "click Bob 55 shift");
        assertEquals(class_1802.field_8407, bob.method_31548().method_5438(0).method_7909());
        assertTrue(bob.field_7512.method_34255().method_7960());
    }

    @Test
    void adminMenuEverySlot() throws Exception {
        TestHost host = host();
        QuaroViaGame game = host.game();
        // From defaults of 5 rounds, a 3 s countdown and no time limit: rounds 5 + 1 = 6,
        // countdown 3 - 1 = 2, limit 0 + 30 + 30 - 30 = 30.
        host.run("Alice: /quarovia menu", "click Alice 14", "click Alice 15 right", "click Alice 16", "click Alice 16",
                "click Alice 16 right");
        assertEquals(List.of("slot 14: minecraft:paper \"Rounds: 6\" | Left-click: +1 | Right-click: -1",
                "slot 15: minecraft:clock \"Countdown: 2 s\" | Left-click: +1 s | Right-click: -1 s",
                "slot 16: minecraft:repeater \"Time limit: 30 s\" | Left-click: +30 s | Right-click: -30 s | Shift-click: turn off"),
                host.screen("Alice").subList(6, 9));
        // Shift-click on slot 16 turns the limit off, which reads as 0; slot 22 prints the status
        // lines compared below.
        host.run("click Alice 16 shift", "click Alice 21", "Alice: /quarovia team add Blue blue", "click Alice 21",
                "click Alice 20", "click Alice 22");
        assertEquals(0, game.getRoundTimeLimitSeconds());
        assertEquals(List.of("Red[Alice]"), host.teams());
        assertEquals(List.of("screen opened: Loot Hunt", "All online players have been assigned to teams.",
                "Team Blue created.", "All online players have been assigned to teams.", "=== Loot Hunt ===",
                "Status: Idle", "Target: -", "Round: 0/6", "Time limit: Off", "Red: 0 points, 1 players"), host.seen("Alice"));

        host.run("click Alice 10");
        assertTrue(host.seen("Alice").contains("Loot Hunt started!"));
        assertEquals(QuaroViaGame.State.COUNTDOWN, game.getState());
        host.run("click Alice 11");
        assertEquals(QuaroViaGame.State.IDLE, game.getState());
        host.seen("Alice");
        // Slots 13, 19 and 23 open Settings, Teams and History, slot 22 on each returns to the
        // Loot Hunt menu, and slot 12 stops the game and leaves no team listed.
        host.run("click Alice 13", "click Alice 22", "click Alice 19", "click Alice 22", "click Alice 23", "click Alice 22",
                "click Alice 12", "click Alice 26");
        assertEquals(List.of("screen closed", "screen opened: Loot Hunt Settings", "screen closed", "screen opened: Loot Hunt",
                "screen closed", "screen opened: Loot Hunt Teams", "screen closed", "screen opened: Loot Hunt",
                "screen closed", "screen opened: Loot Hunt History", "screen closed", "screen opened: Loot Hunt",
                "The game has been stopped.", "screen closed"), host.seen("Alice"));
        assertEquals(List.of(), host.teams());
    }

    @Test
    void adminMenuBoundsOfRoundsCountdownAndTimeLimit() throws Exception {
        TestHost host = host();
        // The config commands set each value to its upper end, 50 rounds, 30 s countdown and 3600
        // s limit, and the left-clicks after them must not raise it further.
        host.run("Alice: /quarovia config rounds 50", "Alice: /quarovia config countdown 30",
                "Alice: /quarovia config timelimit 3600", "Alice: /quarovia", "click Alice 14", "click Alice 15",
                "click Alice 16");
        QuaroViaGame game = host.game();
        assertEquals(List.of(50, 30, 3600), List.of(game.getMaxRounds(), game.getCountdownSeconds(), game.getRoundTimeLimitSeconds()));

        // Likewise 1, 1 and 0 are the lower ends that right-clicks cannot go below.
        host.run("Alice: /quarovia config rounds 1", "Alice: /quarovia config countdown 1",
                "Alice: /quarovia config timelimit 0", "click Alice 14 right", "click Alice 15 right", "click Alice 16 right");
        assertEquals(List.of(1, 1, 0), List.of(game.getMaxRounds(), game.getCountdownSeconds(), game.getRoundTimeLimitSeconds()));
    }

    @Test
    void settingsScreenEverySlot() throws Exception {
        TestHost host = host();
        host.run("Alice: /quarovia", "click Alice 13");
        // One click each: left on slots 10 to 15, 19 and 20, right on 16 and 17.
        for (String slot : new String[] {"10", "11", "12", "13", "14", "15", "16 right", "17 right", "19", "20"})
            click(host, slot, 1);

        assertEquals(List.of("screen: Loot Hunt Settings",
                "slot 4: minecraft:comparator \"Settings\" | Left-click to increase or toggle | Right-click to decrease",
                "slot 10: minecraft:ender_eye \"Team teleport: Off\" | Send each team to its own spawn at the start",
                "slot 11: minecraft:lead \"Min spawn radius: 64 blocks\" | Left/Right-click: +/- 16 blocks",
                "slot 12: minecraft:map \"Max spawn radius: 144 blocks\" | Left/Right-click: +/- 16 blocks",
                "slot 13: minecraft:chain \"Min team distance: 64 blocks\" | Space between team spawns, +/- 16 blocks per click",
                "slot 14: minecraft:iron_ingot \"Placement scoring: Off\" | When off, only the first team scores (1 point)",
                "slot 15: minecraft:gold_block \"1st place points: 4\" | Left/Right-click: +/- 1",
                "slot 16: minecraft:iron_block \"2nd place points: 1\" | Left/Right-click: +/- 1",
                "slot 17: minecraft:copper_block \"3rd place points: 0\" | Left/Right-click: +/- 1",
                "slot 19: minecraft:gunpowder \"Start effects: Off\"", "slot 20: minecraft:music_disc_11 \"Event sounds: Off\"",
                "slot 21: minecraft:end_crystal \"Events & Lives\" | Set up chaos events and player lives",
                "slot 22: minecraft:arrow \"Back\"", "slot 26: minecraft:oak_door \"Close\""), host.screen("Alice"));
        QuaroViaGame g = host.game();
        // Each value is a default moved one step: the toggles were on, radii 48 and 128 and
        // distance 48 rose by 16, first place 3 rose to 4, second 2 and third 1 fell by 1.
        assertEquals(List.of(false, 64, 144, 64, false, 4, 1, 0, false, false),
                List.of(g.isTeamTeleportEnabled(), g.getTeamSpawnMinRadius(), g.getTeamSpawnMaxRadius(), g.getTeamSpawnMinDistance(),
                        g.isPlacementScoringEnabled(), g.getFirstPlacePoints(), g.getSecondPlacePoints(), g.getThirdPlacePoints(),
                        g.isStartEffectsEnabled(), g.isEventSoundsEnabled()));
        host.seen("Alice");
        // Slot 21 opens Events & Lives; Back there returns to Settings, and Back again to the main
        // menu.
        host.run("click Alice 21", "click Alice 22", "click Alice 22", "click Alice 26");
        assertEquals(List.of("screen closed", "screen opened: Loot Hunt Events & Lives", "screen closed",
                "screen opened: Loot Hunt Settings", "screen closed", "screen opened: Loot Hunt", "screen closed"),
                host.seen("Alice"));
    }

    @Test
    void settingsScreenBounds() throws Exception {
        TestHost host = host();
        QuaroViaGame g = host.game();
        host.run("Alice: /quarovia", "click Alice 13");
        // Floors: min radius 48 - 3 x 16 = 0 stops at 16, max radius 128 - 8 x 16 = 0 stops at 16,
        // and the one left-click on the min radius then cannot lift it above that max of 16.
        click(host, "11 right", 3);
        click(host, "12 right", 8);
        click(host, "11", 1);
        click(host, "13 right", 3);
        click(host, "15 right", 4);
        click(host, "16 right", 3);
        click(host, "17 right", 2);
        assertEquals(List.of(16, 16, 16, 0, 0, 0), List.of(g.getTeamSpawnMinRadius(), g.getTeamSpawnMaxRadius(),
                g.getTeamSpawnMinDistance(), g.getFirstPlacePoints(), g.getSecondPlacePoints(), g.getThirdPlacePoints()));

        // The max radius goes first so the min radius has room to follow; 16 + 32 x 16 = 528 is
        // capped at 512, and 0 + 51 points at 50.
        for (String slot : new String[] {"12", "11", "13"})
            click(host, slot, 32);
        for (String slot : new String[] {"15", "16", "17"})
            click(host, slot, 51);
        assertEquals(List.of(512, 512, 512, 50, 50, 50), List.of(g.getTeamSpawnMinRadius(), g.getTeamSpawnMaxRadius(),
                g.getTeamSpawnMinDistance(), g.getFirstPlacePoints(), g.getSecondPlacePoints(), g.getThirdPlacePoints()));
    }

    @Test
    void rulesScreenEverySlot() throws Exception {
        TestHost host = host();
        host.run("Alice: /quarovia", "click Alice 13", "click Alice 21");
        // One click each, right only on slot 12: from 300 s and 30 s the interval rises to 330 and
        // the duration falls to 25, and lives per player go from 3 to 4.
        for (String slot : new String[] {"10", "11", "12 right", "14", "15", "16", "17"})
            click(host, slot, 1);

        assertEquals(List.of("screen: Loot Hunt Events & Lives",
                "slot 4: minecraft:end_crystal \"Events & Lives\" | Random chaos events and limited lives",
                "slot 10: minecraft:lightning_rod \"Chaos events: On\"",
                "slot 11: minecraft:clock \"Event interval: 330 s\" | Left-click: +30 s | Right-click: -30 s",
                "slot 12: minecraft:repeater \"Event duration: 25 s\" | Left-click: +5 s | Right-click: -5 s",
                "slot 14: minecraft:totem_of_undying \"Lives: On\"",
                "slot 15: minecraft:redstone \"Lives per player: 4\" | Left-click: +1 | Right-click: -1",
                "slot 16: minecraft:paper \"Lives reset: Once per match\"",
                "slot 17: minecraft:ender_eye \"Eliminated players return: After the match\"",
                "slot 22: minecraft:arrow \"Back\"", "slot 26: minecraft:oak_door \"Close\""), host.screen("Alice"));
        QuaroViaGame g = host.game();
        assertEquals(List.of(true, 330, 25, true, 4, QuaroViaGame.LivesScope.MATCH, QuaroViaGame.RespawnTiming.MATCH_END),
                List.of(g.isChaosEventsEnabled(), g.getChaosEventIntervalSeconds(), g.getChaosEventDurationSeconds(),
                        g.isLivesEnabled(), g.getLivesPerPlayer(), g.getLivesScope(), g.getRespawnTiming()));
        host.seen("Alice");
        host.run("click Alice 22", "click Alice 21", "click Alice 26");
        assertEquals(List.of("screen closed", "screen opened: Loot Hunt Settings", "screen closed",
                "screen opened: Loot Hunt Events & Lives", "screen closed"), host.seen("Alice"));
    }

    @Test
    void rulesScreenBounds() throws Exception {
        TestHost host = host();
        QuaroViaGame g = host.game();
        host.run("Alice: /quarovia", "click Alice 13", "click Alice 21");
        // Floors: interval 300 - 10 x 30 = 0 stops at 30, duration 30 - 6 x 5 = 0 stops at 5,
        // lives 3 - 3 = 0 stops at 1.
        click(host, "11 right", 10);
        click(host, "12 right", 6);
        click(host, "15 right", 3);
        assertEquals(List.of(30, 5, 1), List.of(g.getChaosEventIntervalSeconds(), g.getChaosEventDurationSeconds(), g.getLivesPerPlayer()));

        // Ceilings: 30 + 120 x 30 = 3630 is capped at 3600, 5 + 12 x 5 = 65 at 60, and 21 lives at
        // 20.
        click(host, "11", 120);
        click(host, "12", 12);
        click(host, "15", 20);
        assertEquals(List.of(3600, 60, 20), List.of(g.getChaosEventIntervalSeconds(), g.getChaosEventDurationSeconds(), g.getLivesPerPlayer()));
    }
}
