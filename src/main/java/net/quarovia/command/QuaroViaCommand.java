/*
 * Registers the operator-gated /quarovia command tree and three open player commands, turning each
 * parsed command into a call on the shared QuaroViaGame singleton and a chat reply. register()
 * only subscribes registerCommands to the command registration event, so the tree is built
 * whenever that event fires. Most team and game handlers send a translated, colored message to the
 * sender and return 1 on success or 0 on failure. The game's getTeams() feeds both the team
 * suggestions and the list output, and the static TEAM_COLORS table feeds both the color
 * suggestions and the lookup in team add.
 */
package net.quarovia.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.quarovia.game.QuaroViaGame;
import net.quarovia.game.QuaroViaTeam;
import net.quarovia.game.RoundResult;
import net.quarovia.gui.QuaroViaMenu;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2287;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/**
 * Builds the full /quarovia command tree.
 *
 * Team colors use Minecraft named (scoreboard) colors.
 */
public class QuaroViaCommand {

    // Scoreboard-friendly named team colors
    private static final Map<String, class_124> TEAM_COLORS = new LinkedHashMap<>();
    static {
        // LinkedHashMap keeps insertion order, so the eight color names are suggested in exactly
        // the order they are put here. Keys are matched case-sensitively by getOrDefault, so "Red"
        // is not found.
        TEAM_COLORS.put("red",    class_124.field_1061);
        TEAM_COLORS.put("blue",   class_124.field_1078);
        TEAM_COLORS.put("green",  class_124.field_1060);
        TEAM_COLORS.put("yellow", class_124.field_1054);
        TEAM_COLORS.put("purple", class_124.field_1076);
        TEAM_COLORS.put("cyan",   class_124.field_1075);
        // The "white" value is also the fallback in team add, so an unknown color name and "white"
        // give the same team color.
        TEAM_COLORS.put("white",  class_124.field_1068);
        TEAM_COLORS.put("orange", class_124.field_1065);
    }

    public static void register() {
        // The method reference is only queued on the event here; registerCommands runs later, once
        // per firing, with the dispatcher and registry access supplied by that event.
        CommandRegistrationCallback.EVENT.register(QuaroViaCommand::registerCommands);
    }

    /**
     * registryAccess is needed only for the item argument of /quarovia start. environment is
     * accepted to match the callback signature but is not read.
     */
    private static void registerCommands(
            CommandDispatcher<class_2168> dispatcher,
            class_7157 registryAccess,
            class_2170.class_5364 environment) {

        // The requires predicate with level 2 guards this whole literal and all its children.
        // /jointeam, /loothuntteams and /lhteam are registered as separate roots below, so they
        // skip this check.
        dispatcher.register(
                class_2170.method_9247("quarovia")
                        .requires(src -> src.method_9259(2))

                        // /quarovia → open config menu
                        .executes(ctx -> {
                            // The bare /quarovia and /quarovia menu both open the same config menu
                            // for the player taken from the command source.
                            QuaroViaMenu.open(ctx.getSource().method_9207());
                            return 1;
                        })

                        // /quarovia menu
                        .then(class_2170.method_9247("menu").executes(ctx -> {
                            QuaroViaMenu.open(ctx.getSource().method_9207());
                            return 1;
                        }))

                        // /quarovia team add <name> <color>
                        .then(class_2170.method_9247("team")
                                .then(class_2170.method_9247("add")
                                        .then(class_2170.method_9244("name", StringArgumentType.word())
                                                .then(class_2170.method_9244("color", StringArgumentType.word())
                                                        .suggests(colorSuggestions())
                                                        .executes(ctx -> {
                                                            // StringArgumentType.word() stops at whitespace, so
                                                            // team names and colors are single tokens and
                                                            // multi-word names cannot be entered.
                                                            String name = StringArgumentType.getString(ctx, "name");
                                                            String colorName = StringArgumentType.getString(ctx, "color");
                                                            // Example: "/quarovia team add Alpha magenta" finds
                                                            // no "magenta" key and falls back to the same
                                                            // constant stored under "white", and the team is
                                                            // still created rather than rejected.
                                                            class_124 color = TEAM_COLORS.getOrDefault(colorName, class_124.field_1068);
                                                            boolean ok = QuaroViaGame.getInstance().addTeam(name, color);
                                                            // On success the team name is styled in its own team
                                                            // color inside a message whose outer style is a
                                                            // fixed color; addTeam returning false is reported
                                                            // as a name clash via team_exists.
                                                            ctx.getSource().method_9226(() ->
                                                                    ok
                                                                            ? class_2561.method_43469("quarovia.command.team_created", class_2561.method_43470(name).method_27692(color)).method_27692(class_124.field_1060)
                                                                            : class_2561.method_43471("quarovia.command.team_exists").method_27692(class_124.field_1061),
                                                                    false);
                                                            return ok ? 1 : 0;
                                                        }))))

                                // /quarovia team remove <name>
                                .then(class_2170.method_9247("remove")
                                        .then(class_2170.method_9244("name", StringArgumentType.word())
                                                .suggests(teamSuggestions())
                                                .executes(ctx -> {
                                                    String name = StringArgumentType.getString(ctx, "name");
                                                    // removeTeam reporting false is always shown as
                                                    // team_not_found, whatever the reason it failed.
                                                    boolean ok = QuaroViaGame.getInstance().removeTeam(name);
                                                    ctx.getSource().method_9226(() ->
                                                            ok
                                                                    ? class_2561.method_43471("quarovia.command.team_removed").method_27692(class_124.field_1054)
                                                                    : class_2561.method_43471("quarovia.command.team_not_found").method_27692(class_124.field_1061),
                                                            false);
                                                    return ok ? 1 : 0;
                                                })))

                                // /quarovia team join <player> <teamName>
                                .then(class_2170.method_9247("join")
                                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                                .then(class_2170.method_9244("teamName", StringArgumentType.word())
                                                        .suggests(teamSuggestions())
                                                        .executes(ctx -> {
                                                            // The player comes from an entity selector argument,
                                                            // so one target is resolved here; the team name is
                                                            // passed as typed and a false result is reported as
                                                            // team_not_found.
                                                            class_3222 player = class_2186.method_9315(ctx, "player");
                                                            String teamName = StringArgumentType.getString(ctx, "teamName");
                                                            boolean ok = QuaroViaGame.getInstance().addPlayerToTeam(player, teamName);
                                                            ctx.getSource().method_9226(() ->
                                                                    ok
                                                                            ? class_2561.method_43469("quarovia.command.player_added", player.method_5477(), teamName).method_27692(class_124.field_1060)
                                                                            : class_2561.method_43471("quarovia.command.team_not_found").method_27692(class_124.field_1061),
                                                                    false);
                                                            return ok ? 1 : 0;
                                                        }))))

                                // /quarovia team list
                                .then(class_2170.method_9247("list")
                                        .executes(ctx -> {
                                            Collection<QuaroViaTeam> teams = QuaroViaGame.getInstance().getTeams();
                                            // An empty team collection returns 0, so the command
                                            // counts as failed even though a message is shown.
                                            if (teams.isEmpty()) {
                                                ctx.getSource().method_9226(() ->
                                                        class_2561.method_43471("quarovia.command.no_teams").method_27692(class_124.field_1080), false);
                                                return 0;
                                            }
                                            teams.forEach(t -> {
                                                // Player entries are the values of the team's player
                                                // map joined with ", "; a team with no players gets
                                                // the no_players_short text instead of an empty
                                                // string.
                                                String playerList = t.getPlayers().values().stream()
                                                        .collect(Collectors.joining(", "));
                                                // Each team gets its own chat line: the bracketed
                                                // name in team color, then the translated score,
                                                // then the player list, appended in that order.
                                                ctx.getSource().method_9226(() ->
                                                        class_2561.method_43470("[" + t.getName() + "] ")
                                                                .method_27692(t.getColor())
                                                                .method_10852(class_2561.method_43469("quarovia.command.team_score", t.getScore()).method_27692(class_124.field_1080))
                                                                .method_10852((playerList.isEmpty()
                                                                        ? class_2561.method_43471("quarovia.command.no_players_short")
                                                                        : class_2561.method_43470(playerList)).method_27692(class_124.field_1068)),
                                                        false);
                                            });
                                            return 1;
                                        })))

                        // /quarovia start  (no item given)
                        .then(class_2170.method_9247("start")
                                .executes(ctx -> startGame(ctx.getSource(), null))

                                // /quarovia start <item>
                                .then(class_2170.method_9244("item", class_2287.method_9776(registryAccess))
                                        .executes(ctx -> {
                                            // The item argument is parsed against the registry
                                            // access captured from the registration event, then
                                            // unwrapped to the item itself before starting.
                                            class_1792 item = class_2287.method_9777(ctx, "item").method_9785();
                                            return startGame(ctx.getSource(), item);
                                        })))

                        // /quarovia stop
                        .then(class_2170.method_9247("stop").executes(ctx -> {
                            QuaroViaGame.getInstance().stopGame();
                            // The true flag is passed for stop, reset and a successful start,
                            // while lookups, config changes and failures pass false.
                            ctx.getSource().method_9226(() ->
                                    class_2561.method_43471("quarovia.message.game_stopped").method_27692(class_124.field_1061), true);
                            return 1;
                        }))

                        // /quarovia reset
                        .then(class_2170.method_9247("reset").executes(ctx -> {
                            // reset is called unconditionally and always returns 1, whatever the
                            // game's current state.
                            QuaroViaGame.getInstance().reset();
                            ctx.getSource().method_9226(() ->
                                    class_2561.method_43471("quarovia.command.reset_done").method_27692(class_124.field_1054), true);
                            return 1;
                        }))

                        // /quarovia config rounds <n>
                        .then(class_2170.method_9247("config")
                                .then(class_2170.method_9247("rounds")
                                        .then(class_2170.method_9244("count", IntegerArgumentType.integer(1, 50))
                                                .executes(ctx -> {
                                                    int n = IntegerArgumentType.getInteger(ctx, "count");
                                                    QuaroViaGame.getInstance().setMaxRounds(n);
                                                    ctx.getSource().method_9226(() ->
                                                            class_2561.method_43469("quarovia.command.rounds_set", n).method_27692(class_124.field_1075), false);
                                                    return 1;
                                                })))

                                // /quarovia config countdown <seconds>
                                .then(class_2170.method_9247("countdown")
                                        .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(1, 30))
                                                .executes(ctx -> {
                                                    int s = IntegerArgumentType.getInteger(ctx, "seconds");
                                                    QuaroViaGame.getInstance().setCountdownSeconds(s);
                                                    ctx.getSource().method_9226(() ->
                                                            class_2561.method_43469("quarovia.command.countdown_set", s).method_27692(class_124.field_1075), false);
                                                    return 1;
                                                })))

                                // /quarovia config timelimit <seconds>  (0 = off)
                                .then(class_2170.method_9247("timelimit")
                                        .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(0, 3600))
                                                .executes(ctx -> {
                                                    int s = IntegerArgumentType.getInteger(ctx, "seconds");
                                                    QuaroViaGame.getInstance().setRoundTimeLimitSeconds(s);
                                                    ctx.getSource().method_9226(() ->
                                                            s == 0
                                                                    ? class_2561.method_43471("quarovia.command.time_limit_off").method_27692(class_124.field_1075)
                                                                    : class_2561.method_43469("quarovia.command.time_limit_set", s).method_27692(class_124.field_1075), false);
                                                    return 1;
                                                }))))

                        // /quarovia status
                        .then(class_2170.method_9247("status").executes(ctx -> {
                            QuaroViaGame g = QuaroViaGame.getInstance();
                            // The state and target texts are built once before any message is
                            // sent, while the team count in the fourth line is read inside its
                            // supplier.
                            class_2561 state = commandStateText(g);
                            // With no current target a grey dash is shown; otherwise the target's
                            // translation key is turned into a translatable text so the name
                            // follows the client's language.
                            class_2561 target = g.getCurrentTarget() != null
                                    ? class_2561.method_43471(g.getCurrentTarget().method_7876()).method_27692(class_124.field_1068)
                                    : class_2561.method_43470("-").method_27692(class_124.field_1063);
                            ctx.getSource().method_9226(() ->
                                    class_2561.method_43470("=== Loot Hunt ===").method_27692(class_124.field_1065), false);
                            ctx.getSource().method_9226(() ->
                                    class_2561.method_43469("quarovia.command.status_state", state).method_27692(class_124.field_1080), false);
                            ctx.getSource().method_9226(() ->
                                    class_2561.method_43469("quarovia.command.status_target", target).method_27692(class_124.field_1080), false);
                            ctx.getSource().method_9226(() ->
                                    class_2561.method_43469("quarovia.command.status_teams", g.getTeams().size()).method_27692(class_124.field_1080), false);
                            ctx.getSource().method_9226(() ->
                                    class_2561.method_43469("quarovia.command.status_time_limit", timeLimitText(g)).method_27692(class_124.field_1080), false);
                            return 1;
                        }))

                        // /quarovia history
                        .then(class_2170.method_9247("history").executes(ctx -> {
                            List<RoundResult> history = QuaroViaGame.getInstance().getRoundHistory();
                            // An empty history returns 0 after showing the empty message, matching
                            // how team list treats an empty team set.
                            if (history.isEmpty()) {
                                ctx.getSource().method_9226(() ->
                                        class_2561.method_43471("quarovia.history.empty").method_27692(class_124.field_1080), false);
                                return 0;
                            }
                            // Output is grouped per round: one header line with the round number
                            // and target, then one indented line per team time in the order the
                            // result lists them.
                            history.forEach(r -> {
                                ctx.getSource().method_9226(() ->
                                        class_2561.method_43469("quarovia.history.round",
                                                r.roundNumber(),
                                                class_2561.method_43471(r.target().method_7876()).method_27692(class_124.field_1068)
                                        ).method_27692(class_124.field_1065), false);
                                r.times().forEach(t -> {
                                    // A team marked DNF shows the literal "DNF"; any other time is
                                    // rendered through QuaroViaGame.formatTime from its
                                    // milliseconds.
                                    String time = t.isDnf() ? "DNF" : QuaroViaGame.formatTime(t.milliseconds());
                                    ctx.getSource().method_9226(() ->
                                            class_2561.method_43470("  \u00a77" + t.teamName() + ": \u00a7f" + time), false);
                                });
                            });
                            return 1;
                        }))
        );

        // /jointeam <teamName>  — any player, not operator-only
        dispatcher.register(
                class_2170.method_9247("jointeam")
                        .then(class_2170.method_9244("teamName", StringArgumentType.word())
                                .suggests(teamSuggestions())
                                .executes(ctx -> {
                                    // Unlike team join, the joining player is always the command
                                    // sender, so players can only place themselves.
                                    class_3222 player = ctx.getSource().method_9207();
                                    String teamName = StringArgumentType.getString(ctx, "teamName");
                                    // Joining uses the same addPlayerToTeam call as the operator
                                    // command, so both follow the same rules for moving players
                                    // between teams.
                                    boolean ok = QuaroViaGame.getInstance().addPlayerToTeam(player, teamName);
                                    ctx.getSource().method_9226(() ->
                                            ok
                                                    ? class_2561.method_43469("quarovia.command.self_joined", teamName).method_27692(class_124.field_1060)
                                                    : class_2561.method_43471("quarovia.command.team_not_found").method_27692(class_124.field_1061),
                                            false);
                                    return ok ? 1 : 0;
                                }))
        );

        // /loothuntteams — open team selection GUI for yourself
        dispatcher.register(
                class_2170.method_9247("loothuntteams")
                        .executes(ctx -> {
                            // /loothuntteams and /lhteam have identical handlers, both opening the
                            // team selection screen for the sender, with no permission check.
                            QuaroViaMenu.openTeamSelect(ctx.getSource().method_9207());
                            return 1;
                        })
        );

        // Friendly alias: /lhteam — jump straight to the team select screen
        dispatcher.register(
                class_2170.method_9247("lhteam")
                        .executes(ctx -> {
                            QuaroViaMenu.openTeamSelect(ctx.getSource().method_9207());
                            return 1;
                        })
        );

    }
    // ── Helpers ───────────────────────────────────────────────────────────────

    private static int startGame(class_2168 source, class_1792 item) {
        QuaroViaGame g = QuaroViaGame.getInstance();
        // The game decides whether it can start; this helper only maps the returned StartResult to
        // a message.
        QuaroViaGame.StartResult result = g.startGame(item);

        // Each listed result sends one message; any other StartResult value falls to the empty
        // default and sends nothing.
        switch (result) {
            case OK -> source.method_9226(() ->
                    class_2561.method_43471("quarovia.command.game_started").method_27692(class_124.field_1060), true);
            case ALREADY_RUNNING -> source.method_9226(() ->
                    class_2561.method_43471("quarovia.command.already_running").method_27692(class_124.field_1061), false);
            case NOT_ENOUGH_TEAMS -> source.method_9226(() ->
                    class_2561.method_43471("quarovia.command.need_team").method_27692(class_124.field_1061), false);
            case NO_PLAYERS -> source.method_9226(() ->
                    class_2561.method_43471("quarovia.command.no_team_players").method_27692(class_124.field_1061), false);
            default -> {
            }
        }
        // Only OK counts as success, so every refusal, including results that reach the default
        // branch, returns 0.
        return result == QuaroViaGame.StartResult.OK ? 1 : 0;
    }

    private static class_2561 commandStateText(QuaroViaGame game) {
        // This switch expression has no default, so it must name every game state for it to
        // compile; the running case also reads the round number and max rounds.
        return switch (game.getState()) {
            case IDLE -> class_2561.method_43471("quarovia.state.idle").method_27692(class_124.field_1061);
            case COUNTDOWN -> class_2561.method_43471("quarovia.state.countdown").method_27692(class_124.field_1054);
            case RUNNING -> class_2561.method_43469("quarovia.state.running_round",
                    game.getRoundNumber(), game.getMaxRounds()).method_27692(class_124.field_1060);
            case ROUND_END -> class_2561.method_43471("quarovia.state.round_end").method_27692(class_124.field_1065);
        };
    }

    private static class_2561 timeLimitText(QuaroViaGame game) {
        // A limit of 0 is shown as the off text; any other value is passed as the argument of the
        // seconds message, e.g. 90 gives that message with 90.
        return game.getRoundTimeLimitSeconds() == 0
                ? class_2561.method_43471("quarovia.common.off")
                : class_2561.method_43469("quarovia.common.seconds", game.getRoundTimeLimitSeconds());
    }

    private static SuggestionProvider<class_2168> colorSuggestions() {
        return (ctx, builder) -> {
            // Suggestions come only from the color table's keys, but typed values are not limited
            // to them, since team add falls back to a default color.
            TEAM_COLORS.keySet().forEach(builder::suggest);
            return builder.buildFuture();
        };
    }

    private static SuggestionProvider<class_2168> teamSuggestions() {
        return (ctx, builder) -> {
            // Team names are read when suggestions are requested, so they reflect teams added or
            // removed since registration. The same provider is shared by team remove, team join
            // and /jointeam.
            QuaroViaGame.getInstance().getTeams()
                    .forEach(t -> builder.suggest(t.getName()));
            return builder.buildFuture();
        };
    }
}
