/*
 * Tests chaos events. Players in teams get a boss bar counting down to the next event, and
 * everyone gets an announcement when an event fires. Each event kind acts on Bob and Carol while
 * Alice and Dave, in no team, are left alone. Timing follows the real clock, so one test sleeps.
 * The other test uses reflection on private game fields to force which event fires and when.
 */
package net.quarovia.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3213;
import net.minecraft.class_3222;
import net.quarovia.TestHost;
import net.quarovia.util.ClientGameState;

class ChaosEventsTest {
    /**
     * The event kinds that give each team player a status effect whose id is the kind's lower-case
     * name.
     */
    private static final Set<String> EFFECTS = Set.of("darkness", "slowness", "speed", "blindness", "nausea", "weakness",
            "jump_boost", "levitation");

    /** Alice (operator, in no team) turns chaos events on in the rules screen; Bob is Red, Carol Blue. */
    private static TestHost chaosMatch(String... rulesClicks) throws Exception {
        TestHost host = new TestHost();
        host.join("Alice", true);
        host.join("Bob", false);
        host.join("Carol", false);
        host.join("Dave", false);
        host.run("Alice: /quarovia team add Red red", "Alice: /quarovia team add Blue blue", "Bob: /jointeam Red",
                "Carol: /jointeam Blue", "Alice: /quarovia", "click Alice 13", "click Alice 21", "click Alice 10");
        host.run(rulesClicks).run("click Alice 26", "Alice: /quarovia start minecraft:paper").tick(60);
        return host;
    }

    private static Object field(QuaroViaGame game, String name, Object value) throws Exception {
        Field field = QuaroViaGame.class.getDeclaredField(name);
        field.setAccessible(true);
        // A null value only reads the field, so the same helper works as both getter and setter.
        if (value != null)
            field.set(game, value);
        return field.get(game);
    }

    private static Set<String> effects(class_3222 player) {
        return Set.copyOf(player.method_6088().keySet().stream().map(e -> e.value().id().method_12832()).toList());
    }

    @Test
    void everyIntervalAChaosEventFiresAndIsAnnouncedWithABossBarCountingDownForMatchPlayers() throws Exception {
        String[] intervalDown = new String[9];
        // Nine right-clicks on slot 11 lower the interval to 30 seconds, as the next assert
        // confirms.
        Arrays.fill(intervalDown, "click Alice 11 right");
        TestHost host = chaosMatch(intervalDown);
        assertEquals(30, host.game().getChaosEventIntervalSeconds());

        String shown = "boss bar shown: Next chaos event in 00:30";
        assertTrue(host.seen("Bob").contains(shown) && host.seen("Carol").contains(shown));
        // Alice and Dave are in no team, so only Bob and Carol are on the bar.
        assertFalse(host.seen("Alice").contains(shown) || host.seen("Dave").contains(shown));
        class_3213 bar = (class_3213) field(host.game(), "chaosBossBar", null);
        assertEquals(2, bar.method_14092().size());

        // After 1.5 real seconds and one tick, the bar reads between 00:20 and 00:29.
        Thread.sleep(1500);
        host.tick(1);
        assertTrue(bar.method_5414().getString().matches("Next chaos event in 00:2\\d"));
        assertTrue(host.seen("Dave").stream().noneMatch(l -> l.startsWith("Chaos event: ")));

        // Sleeping 28.6 s more brings the total past 30 s, so the next tick fires one event. Dave,
        // outside the match, still sees its announcement, and the bar starts over at 00:30.
        Thread.sleep(28600);
        host.tick(1);
        List<String> seen = host.seen("Dave");
        assertEquals(1, seen.size());
        assertTrue(seen.get(0).matches("Chaos event: .+!"), seen.get(0));
        assertEquals("Next chaos event in 00:30", bar.method_5414().getString());
    }

    @Test
    void eachChaosEventKindActsOnTheActivePlayersAndIsAnnounced() throws Exception {
        TestHost host = chaosMatch();
        class_3222 alice = host.launcher.server.method_3760().method_14566("Alice");
        class_3222 bob = host.launcher.server.method_3760().method_14566("Bob");
        class_3222 carol = host.launcher.server.method_3760().method_14566("Carol");
        int[] pick = new int[1];
        Enum<?>[] kinds = (Enum<?>[]) Class.forName(QuaroViaGame.class.getName() + "$ChaosEvent").getEnumConstants();
        // nextInt is forced only when its bound equals the number of kinds, so the event choice is
        // pick[0] and other draws stay random.
        field(host.game(), "random", new Random() {
            @Override
            public int nextInt(int bound) {
                return bound == kinds.length ? pick[0] : super.nextInt(bound);
            }
        });

        for (Enum<?> kind : kinds) {
            String name = kind.name().toLowerCase(Locale.ROOT);
            class_243 bobWas = bob.method_19538();
            class_243 carolWas = carol.method_19538();
            float bobYaw = bob.method_36454();
            // Both players get method_5728(true), so the sprint_disabled case can show the
            // method_5624 flag cleared for Bob alone.
            alice.method_5728(true);
            bob.method_5728(true);
            host.output.clear();
            pick[0] = kind.ordinal();
            // A due time of 1 makes the forced event fire on the next tick without waiting out the
            // interval.
            field(host.game(), "nextChaosEventAt", 1L);
            host.tick(1);

            String event = class_2561.method_43471("quarovia.events." + name).getString();
            assertEquals(List.of("Chaos event: " + event + "!"), host.seen("Alice"), name);
            assertEquals(Set.of(), effects(alice));
            // Alice, in no team, gets no effect and stays where she stands.
            assertEquals("0.5 64.0 0.5", alice.method_19538().toString());
            if (EFFECTS.contains(name))
                assertTrue(effects(bob).contains(name) && effects(carol).contains(name), name);
            switch (name) {
                case "day_night_swap" -> assertEquals(13000L, host.launcher.server.method_30002().method_8532());
                case "team_nudge" -> {
                    double moved = bob.method_19538().method_1025(bobWas);
                    // For Bob, method_1025 measured against his old position must land between 49
                    // and 441, so he always moves.
                    assertTrue(moved >= 49.0D && moved <= 441.0D, "" + moved);
                }
                // Bob and Carol trade places exactly.
                case "team_swap" -> assertEquals(List.of(carolWas.toString(), bobWas.toString()),
                        List.of(bob.method_19538().toString(), carol.method_19538().toString()));
                // Exactly one of the two becomes invisible.
                case "invisibility" -> assertTrue(effects(bob).contains(name) != effects(carol).contains(name));
                case "random_turn" -> assertNotEquals(bobYaw, bob.method_36454());
                case "sprint_disabled" -> assertTrue(!bob.method_5624() && alice.method_5624());
                case "creeper_sound" -> assertTrue(host.seen("Bob").contains("sound: minecraft:entity.creeper.primed"));
                case "fake_damage_particles" -> assertEquals(2, host.seen("world").stream()
                        .filter(l -> l.startsWith("8 minecraft:damage_indicator particles at ")).count());
                case "invert_camera", "fov_change", "silent_mode", "pulse_overlay" -> {
                    // These kinds act on the client, so a few ticks pass before ClientGameState
                    // shows them. Only pulse_overlay draws a full-screen black fill, and the first
                    // two hex digits of its color may vary.
                    host.tick(5);
                    assertTrue(ClientGameState.isClientEventActive(QuaroViaGame.ClientEvent.valueOf(kind.name())));
                    assertEquals(name.equals("pulse_overlay"),
                            host.launcher.hud().get(0).matches("fill 0 0 427 240 #[0-9A-F]{2}000000"));
                }
                default -> {
                }
            }
        }
    }
}
