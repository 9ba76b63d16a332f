/*
 * Checks how a Loot Hunt match starts, driving a TestHost with chat commands and ticks and reading
 * back what each player and the world were shown. The first test follows one start through the
 * countdown titles, players held in place and the spread of two teams around the operator, with
 * particles at each spawn. The second test covers the refusals of the start command and samples
 * 300 random targets against a blocked list. host.seen empties a player's messages, so it is
 * called before each step whose output is compared.
 */
package net.quarovia.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.quarovia.TestHost;

class MatchStartTest {
    /**
     * Item id paths that a randomly chosen target must never be; the second test intersects its
     * sampled targets with this set and expects nothing left.
     */
    private static final Set<String> BLOCKED = Set.of(("air command_block chain_command_block repeating_command_block"
            + " command_block_minecart structure_block structure_void jigsaw debug_stick barrier light bedrock"
            + " end_portal_frame reinforced_deepslate spawner trial_spawner vault knowledge_book item_27023 player_head"
            + " written_book filled_map potion splash_potion lingering_potion tipped_arrow suspicious_stew"
            + " petrified_oak_slab budding_amethyst farmland dirt_path block_10110 block_42728 block_43227"
            + " infested_stone pig_spawn_egg flower_banner_pattern netherite_upgrade_smithing_template music_disc_11")
            .split(" "));

    @Test
    void startCountsDownWithFrozenPlayersThenSpreadsTheTeamsWithEffectsAndSound() throws Exception {
        TestHost host = new TestHost();
        class_3222 alice = host.join("Alice", true);
        class_3222 bob = host.join("Bob", false);
        class_3222 carol = host.join("Carol", false);
        host.run("Alice: /quarovia team add Red red", "Alice: /quarovia team add Blue blue", "Bob: /jointeam Red",
                "Carol: /jointeam Blue");
        // Empties Bob's messages from the team setup so the next assertion sees only what the
        // start sent him.
        host.seen("Bob");

        host.run("Alice: /quarovia start minecraft:paper");
        assertTrue(host.seen("Alice").contains("Loot Hunt started!"));
        assertEquals(List.of("title: Round 1/5", "subtitle: Target: Paper", "title: 3", "subtitle: Find: Paper"),
                host.seen("Bob"));
        assertEquals(QuaroViaGame.State.COUNTDOWN, host.game().getState());

        bob.method_5808(20.5D, 64.0D, 20.5D, 90.0F, 0.0F); // Bob walks away during the countdown
        // One tick is enough to put him back at the point the countdown holds him to, the same
        // point Alice stands on.
        host.tick(1);
        assertEquals("0.5 64.0 0.5", bob.method_19538().toString());
        host.tick(20);
        assertEquals(List.of("title: 2", "subtitle: Find: Paper"), host.seen("Bob"));
        host.tick(20);
        assertEquals(List.of("title: 1", "subtitle: Find: Paper"), host.seen("Bob"));

        // 1 + 20 + 20 + 19 = 60 ticks, three seconds at 20 ticks each, matching the first title of
        // 3, so the match must be running now.
        host.tick(19);
        assertEquals(QuaroViaGame.State.RUNNING, host.game().getState());
        assertEquals(List.of("Go! Find: Paper", "sound: minecraft:sound_14709"), host.seen("Bob"));
        class_243 center = alice.method_19538();
        class_243 b = bob.method_19538();
        class_243 c = carol.method_19538();
        // Alice is on no team, so she stays put and her spot is the centre the spawns are measured
        // from.
        assertEquals("0.5 64.0 0.5", center.toString());
        for (class_243 spawn : List.of(b, c)) {
            double radius = Math.hypot(spawn.field_1352 - center.field_1352, spawn.field_1350 - center.field_1350);
            // Horizontal distance only; the bounds leave one block of slack around a ring of 48 to
            // 128 blocks, the defaults that one click on the settings screen raises to 64 and 144.
            assertTrue(radius >= 47.0D && radius <= 129.0D, "radius " + radius);
            assertEquals(64.0D, spawn.field_1351);
        }
        // Bob and Carol play for different teams, so their spawns must keep the minimum team
        // distance apart.
        assertTrue(Math.hypot(b.field_1352 - c.field_1352, b.field_1350 - c.field_1350) >= 48.0D);
        // One particle message per spawn, Bob's first, one block above the spawn height of 64.
        assertEquals(List.of(particlesAt(b), particlesAt(c)), host.seen("world"));
    }

    @Test
    void startIsRefusedWithoutTeamsPlayersOrAKnownItemOrWhileRunningAndRandomTargetsAreNeverBlocked() throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.join("Bob", false);
        host.seen("Alice");

        host.run("Alice: /quarovia start", "Alice: /quarovia team add Red red", "Alice: /quarovia start",
                "Bob: /jointeam Red", "Alice: /quarovia start minecraft:nosuch");
        assertEquals(List.of("Create at least one team first.", "Team Red created.", "No team has any players yet.",
                "error: Unknown item 'minecraft:nosuch'"), host.seen("Alice"));
        assertEquals(QuaroViaGame.State.IDLE, host.game().getState());

        Set<String> targets = new HashSet<>();
        for (int i = 0; i < 300; i++) {
            host.run("Alice: /quarovia start");
            // Keeps the path of the target's registry id, such as paper for minecraft:paper, the
            // form BLOCKED uses.
            targets.add(class_7923.field_41178.method_10221(host.game().getCurrentTarget()).method_12832());
            // The stop is needed because a start while a game runs is refused, as the end of this
            // test shows.
            host.run("Alice: /quarovia stop");
        }
        targets.retainAll(BLOCKED);
        assertEquals(Set.of(), targets);

        host.run("Alice: /quarovia start");
        host.seen("Alice");
        host.run("Alice: /quarovia start minecraft:paper");
        assertEquals(List.of("A game is already running."), host.seen("Alice"));
    }

    /**
     * Locale.ROOT keeps the decimal point a dot, so a spawn at x 60.5, z -12.0 gives "...
     * particles at 60.5 65.0 -12.0".
     */
    private static String particlesAt(class_243 pos) {
        return String.format(Locale.ROOT, "20 minecraft:particle_11248 particles at %.1f 65.0 %.1f", pos.field_1352,
                pos.field_1350);
    }
}
