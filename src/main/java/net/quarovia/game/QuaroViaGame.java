/*
 * Runs a team item-hunt match as a state machine driven by two per-tick entry points. tick
 * advances the countdown and the running round, and tickPostRound counts down to the next round
 * and plays victory fireworks. startGame resets scores, lives and the chaos schedule, then opens
 * round one with a countdown; later rounds go straight to RUNNING after a 100-tick gap. A round
 * ends when its time limit passes or when no team with players is both unfinished and still able
 * to play, and the match ends after maxRounds rounds. Teams, finish times, lives, eliminations and
 * prepared spawns sit in instance maps keyed by team name or player UUID string, and nothing ticks
 * until setServer has been called.
 */
package net.quarovia.game;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.class_124;
import net.minecraft.class_1259;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1671;
import net.minecraft.class_1745;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1826;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2384;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5250;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_8052;
import net.minecraft.class_9283;
import net.minecraft.class_9284;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * QuaroVia game logic. State machine: IDLE → COUNTDOWN → RUNNING → ROUND_END → RUNNING → ... → IDLE.
 */
public class QuaroViaGame {

	/**
	 * IDLE between matches, COUNTDOWN only before the first round of a match, RUNNING while the
	 * target can be scored, and ROUND_END during the gap before the next round.
	 */
	public enum State {
		IDLE, COUNTDOWN, RUNNING, ROUND_END
	}

	/**
	 * ROUND refills every player's lives at each round start; MATCH fills them only when round one
	 * starts, so losses carry across rounds.
	 */
	public enum LivesScope {
		ROUND,
		MATCH
	}

	/**
	 * Only matters with MATCH lives: NEXT_ROUND still runs restoreEligiblePlayersForRound at each
	 * round start, while MATCH_END skips it, so game modes are reset only by
	 * restoreAllPlayersToSurvival when the match ends.
	 */
	public enum RespawnTiming {
		NEXT_ROUND,
		MATCH_END
	}

	/**
	 * Only stored and exposed here through getActiveClientEvent and getActiveClientEventUntil;
	 * NONE means no event is active.
	 */
	public enum ClientEvent {
		NONE,
		INVERT_CAMERA,
		FOV_CHANGE,
		SILENT_MODE,
		PULSE_OVERLAY
	}

	/**
	 * Picked uniformly by triggerRandomChaosEvent, so a new constant takes an equal share of draws
	 * and has no effect without its own switch branch and a quarovia.events.<lower-case name>
	 * translation key.
	 */
	private enum ChaosEvent {
		DARKNESS,
		SLOWNESS,
		DAY_NIGHT_SWAP,
		SPEED,
		TEAM_NUDGE,
		TEAM_SWAP,
		BLINDNESS,
		NAUSEA,
		WEAKNESS,
		JUMP_BOOST,
		LEVITATION,
		INVISIBILITY,
		INVERT_CAMERA,
		FOV_CHANGE,
		RANDOM_TURN,
		SPRINT_DISABLED,
		CREEPER_SOUND,
		FAKE_DAMAGE_PARTICLES,
		SILENT_MODE,
		PULSE_OVERLAY
	}

	/**
	 * Items that can never be a random target; isValidSurvivalTarget checks this set before
	 * anything else.
	 */
	private static final Set<class_1792> BLOCKED_ITEMS = new HashSet<>(Arrays.asList(
			class_1802.field_8866, class_1802.field_8799, class_1802.field_8468, class_1802.field_8220,
			class_1802.field_8238, class_1802.field_8615, class_1802.field_16538, class_1802.field_8688,
			class_1802.field_8077, class_1802.field_30904, class_1802.field_8542, class_1802.field_8827,
			class_1802.field_38418, class_1802.field_8849, class_1802.field_47314, class_1802.field_48847,
			class_1802.field_8361, class_1802.field_27023, class_1802.field_8162, class_1802.field_8575,
			class_1802.field_8360, class_1802.field_8204, class_1802.field_8574, class_1802.field_8436,
			class_1802.field_8150, class_1802.field_8087, class_1802.field_8766, class_1802.field_8060));

	/**
	 * Blocks whose item forms are excluded from random targets, together with any class_2384 block
	 * (see isBlockedBlock).
	 */
	private static final Set<class_2248> BLOCKED_BLOCKS = new HashSet<>(Arrays.asList(
			class_2246.field_27160, class_2246.field_10362, class_2246.field_10194,
			class_2246.field_10110, class_2246.field_42728, class_2246.field_43227));
	/**
	 * At the 20 ticks per second the countdown arithmetic assumes, inventories are scanned twice a
	 * second.
	 */
	private static final int INVENTORY_SCAN_INTERVAL_TICKS = 10;
	/**
	 * Defaults, in blocks, for the ring around the spawn centre where team spawns are sought; the
	 * setters clamp the live copies.
	 */
	private static final int TEAM_SPAWN_MIN_RADIUS = 48;
	private static final int TEAM_SPAWN_MAX_RADIUS = 128;
	/**
	 * Minimum gap between two chosen team spawns, compared as a squared distance.
	 */
	private static final int TEAM_SPAWN_MIN_DISTANCE = 48;
	/**
	 * Random tries per team before findTeamSpawn falls back to evenly spaced angles.
	 */
	private static final int TEAM_SPAWN_ATTEMPTS = 80;
	/**
	 * A radius of 1 preloads a 3 by 3 block of chunks around each team spawn.
	 */
	private static final int TEAM_SPAWN_PRELOAD_CHUNK_RADIUS = 1;
	/**
	 * Default gap between chaos events, also used for the boss bar's first text.
	 */
	private static final int DEFAULT_EVENT_INTERVAL_SECONDS = 300;
	private static final int DEFAULT_EVENT_DURATION_SECONDS = 30;
	/**
	 * These three effects use fixed lengths and ignore chaosEventDurationSeconds.
	 */
	private static final int BLINDNESS_EVENT_SECONDS = 30;
	private static final int NAUSEA_EVENT_SECONDS = 30;
	private static final int SPRINT_DISABLED_SECONDS = 60;
	/**
	 * Created lazily by getInstance and then shared by every caller.
	 */
	private static QuaroViaGame instance;

	public static QuaroViaGame getInstance() {
		if (instance == null)
			instance = new QuaroViaGame();
		return instance;
	}

	// ── Fields ──────────────────────────────────────────────────────────────
	private final Random random = new Random();
	/**
	 * Only assigned by startRound, tick, endRound, endGame and stopGame.
	 */
	private State state = State.IDLE;
	/**
	 * Insertion-ordered, so standings ties, spawn assignment and the team swap rotation follow the
	 * order teams were added.
	 */
	private final Map<String, QuaroViaTeam> teams = new LinkedHashMap<>();
	/**
	 * Null until a round starts and again after stopGame; startRound fills it with a random pick
	 * when given null.
	 */
	private class_1792 currentTarget = null;
	/**
	 * Wall-clock millis at the moment the round entered RUNNING; finish times and the time limit
	 * are measured from it.
	 */
	private long roundStartTime = 0;
	/**
	 * Countdown left in ticks, decremented once per tick call.
	 */
	private int countdownTicks = 0;
	/**
	 * Last whole second shown as a countdown title; -1 makes the next title always send.
	 */
	private int lastCountdownSecond = -1;
	private int roundNumber = 0;
	/**
	 * Unclamped; endRound ends the match once roundNumber reaches it.
	 */
	private int maxRounds = 5;
	private int countdownSeconds = 3;
	/**
	 * 0 disables the time limit, and the setter raises negatives to 0.
	 */
	private int roundTimeLimitSeconds = 0;
	private int inventoryScanTick = 0;
	private boolean teamTeleportEnabled = true;
	private int teamSpawnMinRadius = TEAM_SPAWN_MIN_RADIUS;
	private int teamSpawnMaxRadius = TEAM_SPAWN_MAX_RADIUS;
	private int teamSpawnMinDistance = TEAM_SPAWN_MIN_DISTANCE;
	private boolean placementScoringEnabled = true;
	private int firstPlacePoints = 3;
	private int secondPlacePoints = 2;
	private int thirdPlacePoints = 1;
	private boolean startEffectsEnabled = true;
	private boolean eventSoundsEnabled = true;
	private boolean chaosEventsEnabled = false;
	private int chaosEventIntervalSeconds = DEFAULT_EVENT_INTERVAL_SECONDS;
	private int chaosEventDurationSeconds = DEFAULT_EVENT_DURATION_SECONDS;
	/**
	 * Millis of the next chaos event; 0 means unscheduled, and tickChaosEvents or
	 * updateChaosBossBar then schedules one a full interval after now.
	 */
	private long nextChaosEventAt = 0;
	private ChaosEvent lastChaosEvent = null;
	/**
	 * Both expiry fields are wall-clock millis; tickTemporaryRestrictions clears each flag once
	 * now reaches its expiry.
	 */
	private ClientEvent activeClientEvent = ClientEvent.NONE;
	private long activeClientEventUntil = 0;
	private boolean sprintDisabled = false;
	private long sprintDisabledUntil = 0;
	/**
	 * Text and progress are rewritten by updateChaosBossBar, so the constructor text only lasts
	 * until the first update.
	 */
	private final class_3213 chaosBossBar = new class_3213(
			class_2561.method_43469("quarovia.events.next", formatClockSeconds(DEFAULT_EVENT_INTERVAL_SECONDS)),
			class_1259.class_1260.field_5783,
			class_1259.class_1261.field_5795);
	private boolean livesEnabled = false;
	private int livesPerPlayer = 3;
	private LivesScope livesScope = LivesScope.ROUND;
	private RespawnTiming respawnTiming = RespawnTiming.NEXT_ROUND;
	/**
	 * Set by setServer; while null, tick returns at once and most helpers do nothing.
	 */
	private MinecraftServer server;
	/**
	 * Player UUID string to the position held during the countdown.
	 */
	private final Map<String, class_243> countdownFreezePositions = new HashMap<>();
	/**
	 * Team name to the spawn chosen when the countdown begins; consumed and cleared when it ends.
	 */
	private final Map<String, TeamSpawn> pendingTeamSpawns = new HashMap<>();
	/**
	 * Team names whose online members get firework bursts while victoryFireworkTicks counts down.
	 */
	private final Set<String> victoryFireworkTeams = new HashSet<>();
	private int victoryFireworkTicks = 0;

	// ── Round timers (time in ms from round start) ───────────────────────────
	private final Map<String, Long> roundTimers = new LinkedHashMap<>();
	/**
	 * A team name's presence marks it finished this round, and insertion order is finishing order,
	 * so the map's size right after an insert is that team's placement.
	 */
	private final List<RoundResult> roundHistory = new ArrayList<>();
	/**
	 * Player UUID string to lives left; a missing entry is read as livesPerPlayer by the damage
	 * handler.
	 */
	private final Map<String, Integer> playerLives = new HashMap<>();
	/**
	 * UUIDs whose lives reached zero; canPlayerPlay keeps them out of scoring, chaos effects and
	 * the round completion check.
	 */
	private final Set<String> eliminatedPlayers = new HashSet<>();

	// ── Server reference ─────────────────────────────────────────────────────
	public void setServer(MinecraftServer server) {
		// Must come before tick does anything, and before scoreboard teams can be created.
		this.server = server;
	}

	// ── Team management ──────────────────────────────────────────────────────

	public boolean addTeam(String name, class_124 color) {
		// A duplicate name is rejected and the existing team is left untouched; with no server
		// yet, the scoreboard team is made later by syncScoreboardPlayer.
		if (teams.containsKey(name))
			return false;
		teams.put(name, new QuaroViaTeam(name, color));
		syncScoreboardTeam(name);
		return true;
	}

	public boolean removeTeam(String name) {
		// Also drops the matching lr_ scoreboard team; the removed team's members then belong to
		// no team.
		boolean removed = teams.remove(name) != null;
		if (removed)
			removeScoreboardTeam(name);
		return removed;
	}

	public boolean addPlayerToTeam(class_3222 player, String teamName) {
		QuaroViaTeam team = teams.get(teamName);
		if (team == null)
			return false;
		// Remove from any existing team first
		for (QuaroViaTeam t : teams.values())
			t.removePlayer(player.method_5845());
		// Removing the player from every team first keeps each player in at most one team, which
		// getPlayerTeam's findFirst relies on.
		team.addPlayer(player.method_5845(), player.method_5477().getString());
		syncScoreboardPlayer(player, team);
		return true;
	}

	public Optional<QuaroViaTeam> getPlayerTeam(String playerUuid) {
		// Linear scan over all teams; empty when the UUID is in none.
		return teams.values().stream().filter(t -> t.hasPlayer(playerUuid)).findFirst();
	}

	public Collection<QuaroViaTeam> getTeams() {
		// A live view of the map's values, so it reflects later adds and removals.
		return teams.values();
	}

	// ── Game control ─────────────────────────────────────────────────────────

	public StartResult startGame(class_1792 target) {
		// Checks run in this order, so a started game reports ALREADY_RUNNING even if its teams
		// have since been emptied.
		if (state != State.IDLE)
			return StartResult.ALREADY_RUNNING;
		if (teams.isEmpty())
			return StartResult.NOT_ENOUGH_TEAMS;
		boolean anyHasPlayers = teams.values().stream().anyMatch(t -> !t.getPlayers().isEmpty());
		if (!anyHasPlayers)
			return StartResult.NO_PLAYERS;

		// Match-wide state is reset here rather than in startRound: round count, team scores,
		// history, chaos schedule and lives.
		roundNumber = 0;
		for (QuaroViaTeam t : teams.values())
			t.resetScore();
		roundHistory.clear();
		resetChaosRuntime();
		initializeMatchLives();

		// Only the first round of a match gets the countdown; rounds started through the public
		// overload or tickPostRound skip it.
		startRound(target, true);
		return StartResult.OK;
	}

	/**
	 * Starts a round with no countdown and no team teleport; a null item makes the round pick a
	 * random target.
	 */
	public void startRound(class_1792 item) {
		startRound(item, false);
	}

	private void startRound(class_1792 item, boolean withCountdown) {
		currentTarget = item != null ? item : pickRandomItem();
		// Incremented before prepareRoundLives, which tests roundNumber == 1 for MATCH-scoped
		// lives.
		roundNumber++;
		// Clearing the per-round maps here discards finish times, freeze points and spawns left
		// from the previous round.
		roundTimers.clear();
		countdownFreezePositions.clear();
		pendingTeamSpawns.clear();
		lastCountdownSecond = -1;
		inventoryScanTick = 0;
		prepareRoundLives();

		// The round title goes to every online player, not only team members.
		broadcastTitle(
				class_2561.method_43469("quarovia.title.round", roundNumber, maxRounds)
						.method_27692(class_124.field_1065),
				class_2561.method_43469("quarovia.title.target",
						class_2561.method_43471(currentTarget.method_7876()).method_27692(class_124.field_1068))
						.method_27692(class_124.field_1080));

		if (withCountdown) {
			// Positions are captured before spawns are prepared, so players are held where they
			// stood during the countdown.
			captureCountdownFreezePositions();
			if (teamTeleportEnabled)
				prepareTeamSpawns();
			state = State.COUNTDOWN;
			// For example, 3 seconds gives 60 ticks, and the title is sent straight away so 3
			// shows on this tick.
			countdownTicks = countdownSeconds * 20;
			sendCountdownTitle();
		} else {
			// Without a countdown the round clock and the chaos schedule start immediately.
			state = State.RUNNING;
			roundStartTime = System.currentTimeMillis();
			scheduleFirstChaosEventIfNeeded();
			broadcastStartMessage();
		}
	}

	/**
	 * Called once per server tick; does nothing in IDLE or ROUND_END, which tickPostRound covers.
	 */
	public void tick() {
		if (server == null)
			return;

		if (state == State.COUNTDOWN) {
			// Lock and title run before the decrement: from 60 ticks the sixtieth call takes the
			// count to 0 and switches to RUNNING on that same call.
			lockCountdownPlayers();
			sendCountdownTitle();
			countdownTicks--;
			if (countdownTicks <= 0) {
				state = State.RUNNING;
				// Start effects are only played together with the team teleport.
				if (teamTeleportEnabled) {
					teleportTeamsToPreparedSpawns();
					playStartEffects();
				}
				countdownFreezePositions.clear();
				roundStartTime = System.currentTimeMillis();
				scheduleFirstChaosEventIfNeeded();
				broadcastStartMessage();
				playEventSound(class_3417.field_14709, 0.8F, 1.0F);
			}
		} else if (state == State.RUNNING) {
			tickChaosEvents();
			tickTemporaryRestrictions();
			updateChaosBossBar();
			// A scan runs on every tenth running tick.
			inventoryScanTick++;
			if (inventoryScanTick >= INVENTORY_SCAN_INTERVAL_TICKS) {
				inventoryScanTick = 0;
				scanInventoriesForTarget();
			}
			// The scan can award the last finish and end the round, so this stops the time-limit
			// check from calling endRound a second time on the same tick.
			if (state != State.RUNNING)
				return;

			// For example, a 600-second limit ends the round once 600000 ms have passed since
			// roundStartTime.
			if (roundTimeLimitSeconds > 0 && System.currentTimeMillis() - roundStartTime >= roundTimeLimitSeconds * 1000L) {
				broadcastMessage(
						class_2561.method_43471("quarovia.message.round_time_up").method_27692(class_124.field_1054));
				endRound();
			}
		}
	}

	/** Called when a player obtains an item. */
	public void onItemObtained(class_3222 player, class_1792 item) {
		// Each guard returns silently, so repeat calls for the same item are harmless.
		if (state != State.RUNNING)
			return;
		if (item != currentTarget)
			return;
		if (!canPlayerPlay(player))
			return; // spectators/eliminated don't score

		String uuid = player.method_5845();
		Optional<QuaroViaTeam> teamOpt = getPlayerTeam(uuid);
		if (teamOpt.isEmpty())
			return;

		QuaroViaTeam team = teamOpt.get();
		String teamName = team.getName();
		// Only the first finder per team counts; teammates who get the item later add nothing.
		if (roundTimers.containsKey(teamName))
			return; // Already found for this team

		long elapsed = System.currentTimeMillis() - roundStartTime;
		roundTimers.put(teamName, elapsed);

		// The third team to finish sees a map size of 3 after its insert.
		int placement = roundTimers.size(); // 1st, 2nd, 3rd...
		int points = getPointsForPlacement(placement);
		// Zero points skip addScore, as for fourth place and beyond with placement scoring on.
		if (points > 0)
			team.addScore(points);

		if (placement == 1) {
			broadcastMessage(
					class_2561.method_43470("\uD83C\uDFC6 ")
							.method_10852(class_2561.method_43470("[" + teamName + "] ").method_27692(team.getColor()))
							.method_10852(class_2561.method_43470(player.method_5477().getString())
									.method_27692(class_124.field_1068))
							.method_10852(class_2561.method_43469("quarovia.message.found_first", formatTime(elapsed),
									points).method_27692(class_124.field_1060)));
		} else {
			broadcastMessage(
					class_2561.method_43470("\u2713 ")
							.method_10852(class_2561.method_43470("[" + teamName + "] ").method_27692(team.getColor()))
							.method_10852(class_2561.method_43470(player.method_5477().getString())
									.method_27692(class_124.field_1068))
							.method_10852(class_2561.method_43469("quarovia.message.found", formatTime(elapsed),
									points).method_27692(class_124.field_1080)));
		}
		// A higher pitch marks the first finisher.
		playEventSound(class_3417.field_15195, 0.7F,
				placement == 1 ? 1.15F : 0.95F);
		// This finish may end the round at once if no other team with players is unfinished and
		// still able to play.
		checkRoundCompletion();
	}

	/**
	 * Records the round, broadcasts standings, then either ends the match or arms the 100-tick
	 * delay that tickPostRound counts down.
	 */
	private void endRound() {
		state = State.ROUND_END;
		List<RoundResult.TeamTime> times = new ArrayList<>();
		// Finishers come first in finishing order, then teams with players that did not finish,
		// recorded with -1 ms.
		roundTimers.forEach((name, ms) -> times.add(new RoundResult.TeamTime(name, ms)));
		// Teams that didn't find
		teams.values().stream()
				.filter(t -> !t.getPlayers().isEmpty() && !roundTimers.containsKey(t.getName()))
				.forEach(t -> times.add(new RoundResult.TeamTime(t.getName(), -1)));

		roundHistory.add(new RoundResult(roundNumber, currentTarget, times));

		// Broadcast scoreboard
		class_5250 scoreboardText = class_2561.method_43469("quarovia.message.score_after_round", roundNumber)
				.method_27692(class_124.field_1065)
				.method_10852(class_2561.method_43470("\n"));
		// Teams with players sorted by total score, highest first.
		teams.values().stream().filter(t -> !t.getPlayers().isEmpty())
				.sorted((a, b) -> b.getScore() - a.getScore())
				.forEach(t -> {
					// DNF is shown for any team with no entry in roundTimers.
					String time = roundTimers.containsKey(t.getName())
							? formatTime(roundTimers.get(t.getName()))
							: "DNF";
					scoreboardText
							.method_10852(class_2561.method_43470(t.getName()).method_27692(t.getColor()))
							.method_10852(class_2561.method_43469("quarovia.message.score_line", t.getScore(), time)
									.method_27692(class_124.field_1068))
							.method_10852(class_2561.method_43470("\n"));
				});
		broadcastMessage(scoreboardText);

		// Check game end or next round
		if (roundNumber >= maxRounds) {
			// A maxRounds of 0 or less also ends the match here, since roundNumber is at least 1.
			endGame();
		} else {
			// Start next round after 5 seconds
			scheduledNextRoundTick = 100;
		}
	}

	/**
	 * -1 means no round is pending; endRound sets 100 ticks, which at 20 per second is the
	 * five-second gap.
	 */
	private int scheduledNextRoundTick = -1;
	/**
	 * Static, so shared by all instances; built on the first getSurvivalTargets call and never
	 * rebuilt.
	 */
	private static List<class_1792> survivalTargets = null;

	/** Advances post-round scheduling, the chaos boss bar and victory fireworks. */
	public void tickPostRound() {
		updateChaosBossBar();
		tickVictoryFireworks();
		if (scheduledNextRoundTick > 0) {
			scheduledNextRoundTick--;
			// Resetting to -1 before startRound keeps the countdown from firing again; the new
			// round gets a random target and no countdown.
			if (scheduledNextRoundTick == 0) {
				scheduledNextRoundTick = -1;
				startRound(null);
			}
		}
	}

	private void endGame() {
		state = State.IDLE;
		// -1 only when no team has players, which leaves winners empty.
		int bestScore = teams.values().stream()
				.filter(t -> !t.getPlayers().isEmpty())
				.mapToInt(QuaroViaTeam::getScore).max().orElse(-1);
		// Every team sharing the top score wins, so a score tie yields several winners rather than
		// the tie title.
		var winners = teams.values().stream()
				.filter(t -> !t.getPlayers().isEmpty() && t.getScore() == bestScore)
				.toList();
		// Only reached when no team has players; no fireworks are set up in that case.
		if (winners.isEmpty()) {
			broadcastTitle(
					class_2561.method_43471("quarovia.title.game_over").method_27692(class_124.field_1065),
					class_2561.method_43471("quarovia.title.tie").method_27692(class_124.field_1054));
			restoreAllPlayersToSurvival();
			clearLivesRuntime();
			clearChaosRuntime();
			return;
		}

		victoryFireworkTeams.clear();
		winners.forEach(t -> victoryFireworkTeams.add(t.getName()));
		// 100 ticks with a burst on every tenth gives ten bursts.
		victoryFireworkTicks = 100;

		Set<String> winnerNames = new HashSet<>();
		winners.forEach(t -> winnerNames.add(t.getName()));

		// Every online player gets a title: members of a winning team see the victory text,
		// everyone else sees the winners' names.
		server.method_3760().method_14571().forEach(player -> {
			Optional<QuaroViaTeam> team = getPlayerTeam(player.method_5845());
			if (team.isPresent() && winnerNames.contains(team.get().getName())) {
				sendTitle(player,
						class_2561.method_43471("quarovia.title.victory").method_27692(class_124.field_1065),
						class_2561.method_43471("quarovia.title.your_team_won").method_27692(class_124.field_1060),
						10, 100, 10);
			} else {
				sendTitle(player,
						class_2561.method_43471("quarovia.title.game_over").method_27692(class_124.field_1065),
						class_2561.method_43469("quarovia.title.winner", String.join(", ", winnerNames))
								.method_27692(class_124.field_1054),
						10, 100, 10);
			}
		});
		// Game modes, lives and chaos state are reset, but scores and roundHistory stay readable
		// after the match.
		restoreAllPlayersToSurvival();
		clearLivesRuntime();
		clearChaosRuntime();
	}

	public void stopGame() {
		// Works from any state and records no round result; teams, scores and history are kept.
		state = State.IDLE;
		currentTarget = null;
		roundTimers.clear();
		countdownFreezePositions.clear();
		pendingTeamSpawns.clear();
		inventoryScanTick = 0;
		scheduledNextRoundTick = -1;
		victoryFireworkTicks = 0;
		victoryFireworkTeams.clear();
		restoreAllPlayersToSurvival();
		clearLivesRuntime();
		clearChaosRuntime();
		// The stop message goes to every online player even when the game was already idle.
		broadcastMessage(class_2561.method_43471("quarovia.message.game_stopped").method_27692(class_124.field_1061));
	}

	public void reset() {
		stopGame();
		// Scoreboard teams are removed while their names are still in the map, before teams.clear
		// loses them.
		teams.keySet().forEach(this::removeScoreboardTeam);
		teams.clear();
		roundHistory.clear();
		roundNumber = 0;
	}

	private void scheduleFirstChaosEventIfNeeded() {
		// An existing schedule is kept, so a chaos timer running across rounds is not pushed back
		// each time a round starts.
		if (!chaosEventsEnabled || nextChaosEventAt > 0)
			return;
		nextChaosEventAt = System.currentTimeMillis() + chaosEventIntervalSeconds * 1000L;
	}

	private void tickChaosEvents() {
		if (!chaosEventsEnabled)
			return;

		long now = System.currentTimeMillis();
		// The first time an unscheduled timer is seen it is only scheduled; no event fires on that
		// tick.
		if (nextChaosEventAt <= 0) {
			nextChaosEventAt = now + chaosEventIntervalSeconds * 1000L;
			return;
		}
		if (now >= nextChaosEventAt) {
			triggerRandomChaosEvent(now);
			// The next event is timed from the firing moment: with 300 s, an event at time t
			// schedules the next for t + 300000 ms.
			nextChaosEventAt = now + chaosEventIntervalSeconds * 1000L;
		}
	}

	private void triggerRandomChaosEvent(long now) {
		ChaosEvent[] events = ChaosEvent.values();
		// Each of the 20 events has equal odds, and the same event can come up twice in a row.
		ChaosEvent event = events[random.nextInt(events.length)];
		lastChaosEvent = event;
		int duration = chaosEventDurationSeconds;

		switch (event) {
			case DARKNESS -> applyStatusToActivePlayers(class_1294.field_38092, duration, 0);
			case SLOWNESS -> applyStatusToActivePlayers(class_1294.field_5909, duration, 1);
			case DAY_NIGHT_SWAP -> swapDayNight();
			case SPEED -> applyStatusToActivePlayers(class_1294.field_5904, duration, 1);
			case TEAM_NUDGE -> nudgeTeams();
			case TEAM_SWAP -> swapTeamPositions();
			case BLINDNESS -> applyStatusToActivePlayers(class_1294.field_5919, BLINDNESS_EVENT_SECONDS, 0);
			case NAUSEA -> applyStatusToActivePlayers(class_1294.field_5916, NAUSEA_EVENT_SECONDS, 0);
			case WEAKNESS -> applyStatusToActivePlayers(class_1294.field_5911, duration, 0);
			case JUMP_BOOST -> applyStatusToActivePlayers(class_1294.field_5913, duration, 4);
			// Levitation is capped at 5 seconds whatever the configured duration.
			case LEVITATION -> applyStatusToActivePlayers(class_1294.field_5902, Math.min(duration, 5), 0);
			case INVISIBILITY -> giveRandomPlayersInvisibility(duration);
			case INVERT_CAMERA -> setActiveClientEvent(ClientEvent.INVERT_CAMERA, duration, now);
			case FOV_CHANGE -> setActiveClientEvent(ClientEvent.FOV_CHANGE, duration, now);
			case RANDOM_TURN -> turnPlayersRandomly();
			case SPRINT_DISABLED -> disableSprint(SPRINT_DISABLED_SECONDS, now);
			case CREEPER_SOUND -> playCreeperScare();
			case FAKE_DAMAGE_PARTICLES -> spawnFakeDamageParticles();
			case SILENT_MODE -> setActiveClientEvent(ClientEvent.SILENT_MODE, duration, now);
			case PULSE_OVERLAY -> setActiveClientEvent(ClientEvent.PULSE_OVERLAY, duration, now);
		}

		// The key comes from the lower-cased enum name, e.g. TEAM_SWAP becomes
		// quarovia.events.team_swap.
		broadcastMessage(class_2561.method_43469("quarovia.events.triggered",
				class_2561.method_43471("quarovia.events." + event.name().toLowerCase(Locale.ROOT)))
				.method_27692(class_124.field_1076));
	}

	/**
	 * Seconds become ticks at 20 per second; only online players who can still play are affected.
	 */
	private void applyStatusToActivePlayers(class_6880<class_1291> effect, int seconds, int amplifier) {
		activePlayers().forEach(player -> player.method_6092(
				new class_1293(effect, seconds * 20, amplifier, false, true, true)));
	}

	private void swapDayNight() {
		server.method_3738().forEach(world -> {
			long time = world.method_8532();
			// Keeps the day count and moves within the day: time 30500 has dayTime 6500, which is
			// below 12000, so it becomes 30500 - 6500 + 13000 = 37000; dayTime 12000 or more goes
			// to 1000 of the same day.
			long dayTime = time % 24000L;
			long targetDayTime = dayTime < 12000L ? 13000L : 1000L;
			world.method_29199(time - dayTime + targetDayTime);
		});
	}

	private void nudgeTeams() {
		for (QuaroViaTeam team : teams.values()) {
			if (!teamCanStillPlay(team))
				continue;
			// One offset per team, 8 to 20 blocks in a random horizontal direction, so teammates
			// keep their spacing; the height comes from teleportSafelyNear.
			double angle = random.nextDouble() * Math.PI * 2.0D;
			double distance = 8.0D + random.nextDouble() * 12.0D;
			class_243 offset = new class_243(Math.cos(angle) * distance, 0.0D, Math.sin(angle) * distance);
			teamPlayers(team).forEach(player -> teleportSafelyNear(player, player.method_19538().method_1019(offset)));
		}
	}

	private void swapTeamPositions() {
		List<QuaroViaTeam> activeTeams = teams.values().stream().filter(this::teamCanStillPlay).toList();
		// Needs at least two teams with an online player able to play.
		if (activeTeams.size() < 2)
			return;

		// Anchors are all taken before anyone moves, so earlier moves do not shift later targets.
		List<class_243> anchors = activeTeams.stream().map(this::teamAnchor).toList();
		for (int i = 0; i < activeTeams.size(); i++) {
			QuaroViaTeam team = activeTeams.get(i);
			class_243 currentAnchor = anchors.get(i);
			// Each team moves by the vector from its own anchor to the next team's, the last
			// wrapping to the first: with A, B and C, A lands near B's centre, B near C's and C
			// near A's.
			class_243 targetAnchor = anchors.get((i + 1) % anchors.size());
			class_243 delta = targetAnchor.method_1020(currentAnchor);
			// Every online member moves, including those who can no longer play.
			teamPlayers(team).forEach(player -> teleportSafelyNear(player, player.method_19538().method_1019(delta)));
		}
	}

	private void giveRandomPlayersInvisibility(int duration) {
		List<class_3222> players = new ArrayList<>(activePlayers().toList());
		if (players.isEmpty())
			return;
		Collections.shuffle(players, random);
		// A third of active players, rounded down, with at least one: 7 players give 2, 2 players
		// give 1.
		int count = Math.max(1, players.size() / 3);
		players.stream().limit(count).forEach(player -> player.method_6092(
				new class_1293(class_1294.field_5905, duration * 20, 0, false, true, true)));
	}

	private void setActiveClientEvent(ClientEvent event, int duration, long now) {
		// Only state changes here; tickTemporaryRestrictions clears it when the expiry passes.
		activeClientEvent = event;
		activeClientEventUntil = now + duration * 1000L;
	}

	private void turnPlayersRandomly() {
		// The position is passed back unchanged; yaw is anywhere in 0 to 360 and pitch in -35 to
		// 35.
		activePlayers().forEach(player -> player.field_13987.method_14363(
				player.method_23317(), player.method_23318(), player.method_23321(),
				random.nextFloat() * 360.0F,
				class_3532.method_15363(-35.0F + random.nextFloat() * 70.0F, -80.0F, 80.0F)));
	}

	private void disableSprint(int duration, long now) {
		// Enforced by tickTemporaryRestrictions on every running tick until the expiry.
		sprintDisabled = true;
		sprintDisabledUntil = now + duration * 1000L;
	}

	private void playCreeperScare() {
		activePlayers().forEach(player -> player.method_17356(
				class_3417.field_15057, class_3419.field_15251, 1.0F, 1.0F));
	}

	private void spawnFakeDamageParticles() {
		// 8 particles per active player, spread around a point one block above their position.
		activePlayers().forEach(player -> ((class_3218) player.method_37908()).method_14199(class_2398.field_11209,
				player.method_23317(), player.method_23318() + 1.0D, player.method_23321(),
				8, 0.4D, 0.5D, 0.4D, 0.05D));
	}

	private void tickTemporaryRestrictions() {
		long now = System.currentTimeMillis();
		// Expiry is checked first, so once the time has passed sprinting is no longer forced off
		// on that tick.
		if (sprintDisabled && now >= sprintDisabledUntil)
			sprintDisabled = false;

		if (sprintDisabled) {
			// Applied again on every running tick while the flag holds.
			activePlayers().forEach(player -> player.method_5728(false));
		}

		if (activeClientEvent != ClientEvent.NONE && now >= activeClientEventUntil) {
			activeClientEvent = ClientEvent.NONE;
			activeClientEventUntil = 0;
		}
	}

	/**
	 * Unlike clearChaosRuntime, also drops the schedule so the next event is a full interval after
	 * the next scheduling.
	 */
	private void resetChaosRuntime() {
		nextChaosEventAt = 0;
		lastChaosEvent = null;
		clearChaosRuntime();
	}

	/**
	 * Used at match end and stop; nextChaosEventAt is left as it is.
	 */
	private void clearChaosRuntime() {
		activeClientEvent = ClientEvent.NONE;
		activeClientEventUntil = 0;
		sprintDisabled = false;
		sprintDisabledUntil = 0;
		chaosBossBar.method_14094();
	}

	private void updateChaosBossBar() {
		if (server == null)
			return;
		// With chaos off or outside a running round the bar only gets method_14094, the same call
		// clearChaosRuntime makes.
		if (!chaosEventsEnabled || state != State.RUNNING) {
			chaosBossBar.method_14094();
			return;
		}

		// This can schedule the first event before tickChaosEvents sees it.
		if (nextChaosEventAt <= 0)
			nextChaosEventAt = System.currentTimeMillis() + chaosEventIntervalSeconds * 1000L;

		long now = System.currentTimeMillis();
		// Math.max keeps the divisor at least 1 ms.
		long intervalMs = Math.max(1, chaosEventIntervalSeconds * 1000L);
		long remainingMs = Math.max(0, nextChaosEventAt - now);
		// Example: 90500 ms left of a 300000 ms interval shows 01:31, since ceil(90.5) is 91, and
		// sets progress to about 0.30.
		int remainingSeconds = (int) Math.ceil(remainingMs / 1000.0D);
		chaosBossBar.method_5413(class_2561.method_43469("quarovia.events.next", formatClockSeconds(remainingSeconds)));
		chaosBossBar.method_5408(class_3532.method_15363((float) ((double) remainingMs / intervalMs), 0.0F, 1.0F));

		// UUIDs of all team members; online players in the set get method_14088, all others
		// method_14089, so a player who leaves a team drops off on the next update.
		Set<UUID> matchPlayers = new HashSet<>();
		teams.values().stream()
				.flatMap(team -> team.getPlayers().keySet().stream())
				.map(UUID::fromString)
				.forEach(matchPlayers::add);
		server.method_3760().method_14571().forEach(player -> {
			if (matchPlayers.contains(player.method_5667()))
				chaosBossBar.method_14088(player);
			else
				chaosBossBar.method_14089(player);
		});
	}

	/**
	 * Returns false only when this hit takes the player's last life; true when lives are off, no
	 * round is running, the player is in no team, is already eliminated, or still has lives.
	 */
	public boolean handlePlayerFatalDamage(class_3222 player) {
		if (!livesEnabled || state != State.RUNNING || !isPlayerInTeam(player) || eliminatedPlayers.contains(player.method_5845()))
			return true;

		String uuid = player.method_5845();
		// A missing entry counts as a full stock and max keeps it at 0 or above: with 3 lives the
		// first two hits leave 2 and 1, the third eliminates.
		int remaining = Math.max(0, playerLives.getOrDefault(uuid, livesPerPlayer) - 1);
		playerLives.put(uuid, remaining);
		if (remaining > 0) {
			player.method_7353(class_2561.method_43469("quarovia.lives.remaining", remaining)
					.method_27692(class_124.field_1054), false);
			return true;
		}

		eliminatedPlayers.add(uuid);
		// On elimination health is set from method_6063 and the game mode switched to field_9219
		// before the broadcast.
		player.method_6033(player.method_6063());
		player.method_5646();
		player.method_7336(class_1934.field_9219);
		broadcastMessage(class_2561.method_43469("quarovia.lives.eliminated", player.method_5477())
				.method_27692(class_124.field_1061));
		// An elimination can end the round when it leaves no unfinished team able to play.
		checkRoundCompletion();
		return false;
	}

	private void initializeMatchLives() {
		// Cleared even with lives off, so entries from an earlier match never carry over.
		playerLives.clear();
		eliminatedPlayers.clear();
		if (!livesEnabled)
			return;
		teams.values().stream()
				.flatMap(team -> team.getPlayers().keySet().stream())
				.forEach(uuid -> playerLives.put(uuid, livesPerPlayer));
	}

	private void prepareRoundLives() {
		if (!livesEnabled)
			return;

		// Round one always fills, so MATCH lives start full; ROUND refills every member each
		// round, including players who joined a team mid-match.
		if (livesScope == LivesScope.ROUND || roundNumber == 1) {
			teams.values().stream()
					.flatMap(team -> team.getPlayers().keySet().stream())
					.forEach(uuid -> playerLives.put(uuid, livesPerPlayer));
		}

		// With MATCH scope and MATCH_END, nobody is moved or has their game mode reset between
		// rounds.
		if (livesScope == LivesScope.ROUND || respawnTiming == RespawnTiming.NEXT_ROUND)
			restoreEligiblePlayersForRound();
	}

	private void restoreEligiblePlayersForRound() {
		for (QuaroViaTeam team : teams.values()) {
			for (String uuid : team.getPlayers().keySet()) {
				int lives = playerLives.getOrDefault(uuid, livesPerPlayer);
				class_3222 player = server.method_3760().method_14602(UUID.fromString(uuid));
				// Offline players and players without lives are skipped, so they stay in
				// eliminatedPlayers.
				if (player == null || lives <= 0)
					continue;

				// The removal result and the field_9219 check decide whether the player is moved;
				// the game mode is set to field_9215 for every eligible online member either way.
				boolean wasEliminated = eliminatedPlayers.remove(uuid);
				boolean wasSpectator = player.field_13974.method_14257() == class_1934.field_9219;
				player.method_7336(class_1934.field_9215);
				if (wasEliminated || wasSpectator)
					teleportReturnedPlayer(player, team);
			}
		}
	}

	private void teleportReturnedPlayer(class_3222 player, QuaroViaTeam team) {
		// Other online members who can still play; one is chosen at random and the player takes
		// that teammate's world, position and facing.
		List<class_3222> teammates = teamPlayers(team)
				.filter(other -> !other.method_5667().equals(player.method_5667()))
				.filter(this::canPlayerPlay)
				.toList();
		if (!teammates.isEmpty()) {
			class_3222 teammate = teammates.get(random.nextInt(teammates.size()));
			player.method_14251((class_3218) teammate.method_37908(), teammate.method_23317(), teammate.method_23318(),
					teammate.method_23321(), teammate.method_36454(), teammate.method_36455());
			return;
		}

		// With no such teammate the player goes to their respawn point instead.
		teleportToRespawnPoint(player);
	}

	private void teleportToRespawnPoint(class_3222 player) {
		// Falls back from the player's respawn dimension to field_25179 and then to method_30002
		// whenever a lookup gives null.
		class_3218 world = server.method_3847(player.method_26281());
		if (world == null)
			world = server.method_3847(class_1937.field_25179);
		if (world == null)
			world = server.method_30002();

		class_2338 spawnPos = player.method_26280();
		double y;
		// Without a stored respawn position the world spawn is used with the heightmap top of that
		// column; a stored position keeps its own y.
		if (spawnPos == null) {
			spawnPos = world.method_43126();
			y = world.method_8624(class_2902.class_2903.field_13203, spawnPos.method_10263(), spawnPos.method_10260());
		} else {
			y = spawnPos.method_10264();
		}
		// Adding 0.5 places the player at the centre of the block.
		player.method_14251(world, spawnPos.method_10263() + 0.5D, y, spawnPos.method_10260() + 0.5D,
				player.method_30631(), player.method_36455());
	}

	/**
	 * Only online members in field_9219 are changed; offline members and other modes are left
	 * alone.
	 */
	private void restoreAllPlayersToSurvival() {
		if (server == null)
			return;
		teams.values().stream()
				.flatMap(team -> team.getPlayers().keySet().stream())
				.map(uuid -> server.method_3760().method_14602(UUID.fromString(uuid)))
				.filter(Objects::nonNull)
				.forEach(player -> {
					if (player.field_13974.method_14257() == class_1934.field_9219)
						player.method_7336(class_1934.field_9215);
				});
	}

	private void clearLivesRuntime() {
		playerLives.clear();
		eliminatedPlayers.clear();
	}

	private void checkRoundCompletion() {
		if (state != State.RUNNING)
			return;
		// Teams without players are ignored, and a team whose members are all offline counts as
		// unable to play; the round goes on while any team has neither finished nor lost every
		// able member.
		boolean anyUnfinishedActiveTeam = teams.values().stream()
				.filter(t -> !t.getPlayers().isEmpty())
				.anyMatch(t -> !roundTimers.containsKey(t.getName()) && teamCanStillPlay(t));
		if (!anyUnfinishedActiveTeam) {
			endRound();
		}
	}

	private boolean canPlayerPlay(class_3222 player) {
		// Only the game mode and the eliminated set are checked; callers handle offline players.
		return player.field_13974.method_14257() != class_1934.field_9219
				&& !eliminatedPlayers.contains(player.method_5845());
	}

	private boolean isPlayerInTeam(class_3222 player) {
		return getPlayerTeam(player.method_5845()).isPresent();
	}

	private boolean teamCanStillPlay(QuaroViaTeam team) {
		return teamPlayers(team).anyMatch(this::canPlayerPlay);
	}

	private Stream<class_3222> activePlayers() {
		// Online team members who can still play, across all teams in insertion order.
		return teams.values().stream().flatMap(this::teamPlayers).filter(this::canPlayerPlay);
	}

	private Stream<class_3222> teamPlayers(QuaroViaTeam team) {
		// Offline members are dropped because their lookup gives null.
		return team.getPlayers().keySet().stream()
				.map(uuid -> server.method_3760().method_14602(UUID.fromString(uuid)))
				.filter(Objects::nonNull);
	}

	private class_243 teamAnchor(QuaroViaTeam team) {
		// Mean position of the team's online members; the zero vector field_1353 when none is
		// online.
		List<class_3222> players = teamPlayers(team).toList();
		if (players.isEmpty())
			return class_243.field_1353;

		double x = 0.0D;
		double y = 0.0D;
		double z = 0.0D;
		for (class_3222 player : players) {
			x += player.method_23317();
			y += player.method_23318();
			z += player.method_23321();
		}
		return new class_243(x / players.size(), y / players.size(), z / players.size());
	}

	private void teleportSafelyNear(class_3222 player, class_243 desired) {
		class_3218 world = (class_3218) player.method_37908();
		// Keeps the target's x and z, floored and then centred at +0.5, and takes y from the
		// heightmap top of that column in the player's current world, so any height in the offset
		// is discarded.
		int x = class_3532.method_15357(desired.field_1352);
		int z = class_3532.method_15357(desired.field_1350);
		int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
		player.method_14251(world, x + 0.5D, y, z + 0.5D, player.method_36454(), player.method_36455());
	}

	// ── Target item selection ────────────────────────────────────────────────

	public static List<class_1792> getSurvivalTargets() {
		// Built once from the whole item registry on first use; the same mutable list is returned
		// on every call.
		if (survivalTargets == null) {
			survivalTargets = new ArrayList<>();
			for (class_1792 item : class_7923.field_41178) {
				if (isValidSurvivalTarget(item))
					survivalTargets.add(item);
			}
		}
		return survivalTargets;
	}

	public static class_1792 pickRandomItem() {
		List<class_1792> pool = getSurvivalTargets();
		// Throws IllegalArgumentException when the pool is empty, as Random.nextInt(0) does.
		return pool.get(new Random().nextInt(pool.size()));
	}

	private static boolean isValidSurvivalTarget(class_1792 item) {
		// 1. Hand-picked blacklist
		if (BLOCKED_ITEMS.contains(item))
			return false;

		// 2. Excluded item classes
		if (item instanceof class_1826)
			return false;
		if (item instanceof class_1745)
			return false;
		if (item instanceof class_8052)
			return false;

		// 3. ItemStack based checks
		var stack = item.method_7854();
		// Stacks that come out empty or carry the field_52175 component are rejected.
		if (stack.method_7960() || stack.method_57826(class_9334.field_52175))
			return false;

		// 4. Items associated with blocked blocks
		if (item instanceof class_1747 blockItem &&
				isBlockedBlock(blockItem.method_7711()))
			return false;

		// 5. Spawn eggs by registry path
		var id = class_7923.field_41178.method_10221(item);
		String path = id.method_12832();
		// Spawn eggs are caught by their id suffix rather than by type.
		if (path.endsWith("_spawn_egg"))
			return false;
		return true;
	}

	private static boolean isBlockedBlock(class_2248 block) {
		// Either listed in BLOCKED_BLOCKS or any instance of class_2384.
		return BLOCKED_BLOCKS.contains(block) ||
				block instanceof class_2384;
	}

	public static class_1792 getItemByName(String name) {
		// A name without a namespace gets minecraft: prepended, so diamond and minecraft:diamond
		// resolve alike.
		var id = class_2960.method_12829(name.contains(":") ? name : "minecraft:" + name);
		if (id == null)
			return null;
		var item = class_7923.field_41178.method_10223(id);
		// An unparsable id and a lookup that yields field_8162 both come back as null.
		return item == class_1802.field_8162 ? null : item;
	}

	// ── Helpers ──────────────────────────────────────────────────────────────

	public static String formatTime(long ms) {
		// Example: 83456 ms gives 83 seconds and 456 / 10 = 45 hundredths, printed as 1:23.45.
		long sec = ms / 1000;
		long msPart = ms % 1000 / 10;
		return String.format("%d:%02d.%02d", sec / 60, sec % 60, msPart);
	}

	private static String formatClockSeconds(int seconds) {
		// Negative input shows 00:00; 125 seconds shows 02:05.
		int safeSeconds = Math.max(0, seconds);
		return String.format("%02d:%02d", safeSeconds / 60, safeSeconds % 60);
	}

	private void broadcastMessage(class_2561 text) {
		if (server == null)
			return;
		// Reaches every online player, team member or not.
		server.method_3760().method_14571().forEach(p -> p.method_43496(text));
	}

	private void broadcastStartMessage() {
		broadcastMessage(class_2561.method_43471("quarovia.message.start_find")
				.method_27692(class_124.field_1060)
				.method_10852(class_2561.method_43471(currentTarget.method_7876()).method_27692(class_124.field_1054)));
	}

	private void sendCountdownTitle() {
		if (server == null) return;
		// From 60 ticks the value is 3 down to 41 ticks, 2 from 40, and 1 for the last 20 ticks;
		// the floor of 1 keeps 0 from ever showing.
		int secondsLeft = Math.max(1, (int) Math.ceil(countdownTicks / 20.0));
		// Sends a title only when the whole second changes, so each number goes out once.
		if (secondsLeft == lastCountdownSecond) return;
		lastCountdownSecond = secondsLeft;

		class_2561 subtitle = class_2561.method_43469("quarovia.title.find",
				class_2561.method_43471(currentTarget.method_7876()).method_27692(class_124.field_1068))
				.method_27692(class_124.field_1080);
		server.method_3760().method_14571().forEach(player -> sendTitle(player,
				class_2561.method_43470(String.valueOf(secondsLeft)).method_27692(class_124.field_1065),
				subtitle, 0, 25, 0));
	}

	private void broadcastTitle(class_2561 title, class_2561 sub) {
		if (server == null) return;
		server.method_3760().method_14571().forEach(p -> sendTitle(p, title, sub, 10, 40, 10));
	}

	private void sendTitle(class_3222 player, class_2561 title, class_2561 subtitle, int fadeIn, int stay, int fadeOut) {
		// Title, subtitle and timing go out as three separate packets to one player.
		player.field_13987.method_14364(new class_5904(title));
		player.field_13987.method_14364(new class_5903(subtitle));
		player.field_13987.method_14364(new class_5905(fadeIn, stay, fadeOut));
	}

	private void scanInventoriesForTarget() {
		if (currentTarget == null)
			return;

		for (QuaroViaTeam team : teams.values()) {
			// Teams that have already finished are skipped.
			if (roundTimers.containsKey(team.getName()))
				continue;

			for (String uuid : team.getPlayers().keySet()) {
				class_3222 player = server.method_3760().method_14602(UUID.fromString(uuid));
				if (player == null || !canPlayerPlay(player) || !playerHasTarget(player))
					continue;

				// At most one player per team is credited per scan; if this ends the round, later
				// calls in the loop return early on the state check.
				onItemObtained(player, currentTarget);
				break;
			}
		}
	}

	private boolean playerHasTarget(class_3222 player) {
		// Walks every slot index of method_31548 below method_5439 and stops at the first matching
		// non-empty stack.
		for (int i = 0; i < player.method_31548().method_5439(); i++) {
			class_1799 stack = player.method_31548().method_5438(i);
			if (!stack.method_7960() && stack.method_31574(currentTarget))
				return true;
		}
		return false;
	}

	private void captureCountdownFreezePositions() {
		if (server == null) return;
		// Only online members are captured; others are picked up later by lockCountdownPlayers.
		teams.values().stream()
				.flatMap(t -> t.getPlayers().keySet().stream())
				.map(uuid -> server.method_3760().method_14602(UUID.fromString(uuid)))
				.filter(Objects::nonNull)
				.forEach(player -> countdownFreezePositions.put(player.method_5845(), player.method_19538()));
	}

	private void lockCountdownPlayers() {
		teams.values().stream()
				.flatMap(t -> t.getPlayers().keySet().stream())
				.map(uuid -> server.method_3760().method_14602(UUID.fromString(uuid)))
				.filter(Objects::nonNull)
				.forEach(player -> {
					// computeIfAbsent covers members who come online after the capture, freezing
					// them where they first appear.
					class_243 pos = countdownFreezePositions.computeIfAbsent(player.method_5845(), uuid -> player.method_19538());
					// Velocity is zeroed and the held position resent on every countdown tick,
					// keeping the player's current facing.
					player.method_18800(0.0D, 0.0D, 0.0D);
					player.field_13987.method_14363(pos.field_1352, pos.field_1351, pos.field_1350, player.method_36454(), player.method_36455());
				});
	}

	private void prepareTeamSpawns() {
		if (server == null)
			return;

		// Only teams with players get a spawn.
		List<QuaroViaTeam> activeTeams = teams.values().stream()
				.filter(t -> !t.getPlayers().isEmpty())
				.toList();
		if (activeTeams.isEmpty())
			return;

		// All teams share one world and one centre.
		class_3218 world = findSpawnWorld(activeTeams);
		class_243 center = findSpawnCenter(activeTeams, world);
		List<class_243> selectedPositions = new ArrayList<>();

		for (QuaroViaTeam team : activeTeams) {
			TeamSpawn spawn = findTeamSpawn(world, center, selectedPositions);
			pendingTeamSpawns.put(team.getName(), spawn);
			// Each chosen spawn is added before the next search, so later teams keep their
			// distance from earlier ones.
			selectedPositions.add(spawn.pos());
			preloadSpawnChunks(spawn);
		}
	}

	private int getPointsForPlacement(int placement) {
		// With placement scoring off the first team gets 1 point and the rest 0; with it on,
		// places past third get 0 and the defaults give 3, 2 and 1.
		if (!placementScoringEnabled)
			return placement == 1 ? 1 : 0;
		return switch (placement) {
			case 1 -> firstPlacePoints;
			case 2 -> secondPlacePoints;
			case 3 -> thirdPlacePoints;
			default -> 0;
		};
	}

	private class_3218 findSpawnWorld(List<QuaroViaTeam> activeTeams) {
		// The world of the first online member found, or method_30002 when none is online.
		return activeTeams.stream()
				.flatMap(t -> t.getPlayers().keySet().stream())
				.map(uuid -> server.method_3760().method_14602(UUID.fromString(uuid)))
				.filter(Objects::nonNull)
				.map(class_1297::method_37908)
				.filter(class_3218.class::isInstance)
				.map(class_3218.class::cast)
				.findFirst()
				.orElse(server.method_30002());
	}

	private class_243 findSpawnCenter(List<QuaroViaTeam> activeTeams, class_3218 world) {
		double x = 0.0D;
		double y = 0.0D;
		double z = 0.0D;
		int count = 0;
		for (QuaroViaTeam team : activeTeams) {
			for (String uuid : team.getPlayers().keySet()) {
				class_3222 player = server.method_3760().method_14602(UUID.fromString(uuid));
				// Only members in the chosen world count; with none, the world's method_43126
				// position becomes the centre.
				if (player == null || player.method_37908() != world)
					continue;
				x += player.method_23317();
				y += player.method_23318();
				z += player.method_23321();
				count++;
			}
		}

		if (count == 0)
			return class_243.method_24953(world.method_43126());

		return new class_243(x / count, y / count, z / count);
	}

	private TeamSpawn findTeamSpawn(class_3218 world, class_243 center, List<class_243> selectedPositions) {
		Random random = new Random();
		for (int attempt = 0; attempt < TEAM_SPAWN_ATTEMPTS; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			// Uniform between the two radii: with 48 and 128, a draw of 0.5 gives 48 + 0.5 * 80 =
			// 88.
			double radius = teamSpawnMinRadius
					+ random.nextDouble() * (teamSpawnMaxRadius - teamSpawnMinRadius);
			int x = (int) Math.round(center.field_1352 + Math.cos(angle) * radius);
			int z = (int) Math.round(center.field_1350 + Math.sin(angle) * radius);
			TeamSpawn spawn = createSpawnAt(world, x, z);
			if (spawn != null && isFarEnoughFromOtherSpawns(spawn.pos(), selectedPositions))
				return spawn;
		}

		// Fallback spreads teams evenly at the minimum radius without a spacing check: with 4
		// teams and 2 spawns already chosen, the angle is 2 * (2π / 4) = π.
		double angle = selectedPositions.size() * (Math.PI * 2.0D / Math.max(1, teams.size()));
		int x = (int) Math.round(center.field_1352 + Math.cos(angle) * teamSpawnMinRadius);
		int z = (int) Math.round(center.field_1350 + Math.sin(angle) * teamSpawnMinRadius);
		TeamSpawn fallback = createSpawnAt(world, x, z);
		// When even the fallback column fails, the team spawns at the centre itself.
		return fallback != null ? fallback : new TeamSpawn(world, center);
	}

	private TeamSpawn createSpawnAt(class_3218 world, int x, int z) {
		// The shift floors by 16, so x = -1 gives chunk -1 and x = 37 gives chunk 2; the chunk is
		// loaded before the heightmap is read.
		int chunkX = x >> 4;
		int chunkZ = z >> 4;
		world.method_8497(chunkX, chunkZ);
		int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
		class_2338 feet = new class_2338(x, y, z);
		class_2338 ground = feet.method_10074();

		// Feet and head blocks must pass method_26215, and the ground must fail both it and
		// method_51176, or no spawn is returned.
		if (!world.method_8320(feet).method_26215() || !world.method_8320(feet.method_10084()).method_26215())
			return null;
		if (world.method_8320(ground).method_26215() || world.method_8320(ground).method_51176())
			return null;

		return new TeamSpawn(world, new class_243(x + 0.5D, y, z + 0.5D));
	}

	private boolean isFarEnoughFromOtherSpawns(class_243 spawn, List<class_243> selectedPositions) {
		// An empty list always passes; a distance of 48 is compared as 2304 against the squared
		// distance.
		double minDistanceSq = teamSpawnMinDistance * teamSpawnMinDistance;
		return selectedPositions.stream().allMatch(other -> spawn.method_1025(other) >= minDistanceSq);
	}

	private void preloadSpawnChunks(TeamSpawn spawn) {
		class_2338 pos = class_2338.method_49638(spawn.pos());
		int chunkX = pos.method_10263() >> 4;
		int chunkZ = pos.method_10260() >> 4;
		for (int dx = -TEAM_SPAWN_PRELOAD_CHUNK_RADIUS; dx <= TEAM_SPAWN_PRELOAD_CHUNK_RADIUS; dx++) {
			for (int dz = -TEAM_SPAWN_PRELOAD_CHUNK_RADIUS; dz <= TEAM_SPAWN_PRELOAD_CHUNK_RADIUS; dz++)
				spawn.world().method_8497(chunkX + dx, chunkZ + dz);
		}
	}

	/**
	 * Teams added after the spawns were prepared have none and stay where they are.
	 */
	private void teleportTeamsToPreparedSpawns() {
		if (server == null || pendingTeamSpawns.isEmpty())
			return;

		for (QuaroViaTeam team : teams.values()) {
			TeamSpawn spawn = pendingTeamSpawns.get(team.getName());
			if (spawn == null)
				continue;

			List<class_3222> players = team.getPlayers().keySet().stream()
					.map(uuid -> server.method_3760().method_14602(UUID.fromString(uuid)))
					.filter(Objects::nonNull)
					.toList();
			// Members spread on a circle around the spawn point at the spawn's height.
			for (int i = 0; i < players.size(); i++) {
				class_3222 player = players.get(i);
				class_243 offset = getTeamMemberSpawnOffset(i, players.size());
				class_243 target = spawn.pos().method_1019(offset);
				player.method_14251(spawn.world(), target.field_1352, target.field_1351, target.field_1350, player.method_36454(), player.method_36455());
			}
		}
		// Cleared so the spawns are used only once.
		pendingTeamSpawns.clear();
	}

	private void playStartEffects() {
		// Only called right after the team teleport; places 20 particles around each online
		// member.
		if (!startEffectsEnabled || server == null)
			return;

		teams.values().stream()
				.flatMap(t -> t.getPlayers().keySet().stream())
				.map(uuid -> server.method_3760().method_14602(UUID.fromString(uuid)))
				.filter(Objects::nonNull)
				.forEach(player -> ((class_3218) player.method_37908()).method_14199(class_2398.field_11248,
						player.method_23317(), player.method_23318() + 1.0D, player.method_23321(),
						20, 0.6D, 0.8D, 0.6D, 0.03D));
	}

	private void playEventSound(class_3414 sound, float volume, float pitch) {
		// Plays to every online player when event sounds are on.
		if (!eventSoundsEnabled || server == null)
			return;
		server.method_3760().method_14571().forEach(player -> player.method_17356(
				sound, class_3419.field_15248, volume, pitch));
	}

	private void syncScoreboardTeam(String teamName) {
		if (server == null)
			return;
		QuaroViaTeam lootTeam = teams.get(teamName);
		if (lootTeam == null)
			return;

		class_269 scoreboard = server.method_3845();
		String scoreboardName = getScoreboardTeamName(teamName);
		class_268 team = scoreboard.method_1153(scoreboardName);
		// Created on first use; display name, colour and prefix are rewritten on every call so
		// changes to the team carry over.
		if (team == null)
			team = scoreboard.method_1171(scoreboardName);

		team.method_1137(class_2561.method_43470(lootTeam.getName()).method_27692(lootTeam.getColor()));
		team.method_1141(lootTeam.getColor());
		team.method_1138(class_2561.method_43470("[" + lootTeam.getName() + "] ").method_27692(lootTeam.getColor()));
	}

	private void syncScoreboardPlayer(class_3222 player, QuaroViaTeam team) {
		if (server == null)
			return;
		syncScoreboardTeam(team.getName());
		// Scoreboard membership is keyed by the player's name string, not the UUID.
		server.method_3845().method_1172(player.method_5477().getString(),
				server.method_3845().method_1153(getScoreboardTeamName(team.getName())));
	}

	private void removeScoreboardTeam(String teamName) {
		if (server == null)
			return;
		class_268 team = server.method_3845().method_1153(getScoreboardTeamName(teamName));
		if (team != null)
			server.method_3845().method_1191(team);
	}

	private String getScoreboardTeamName(String teamName) {
		// Lower-casing means Red and red share the lr_red scoreboard team.
		return "lr_" + teamName.toLowerCase(Locale.ROOT);
	}

	private class_243 getTeamMemberSpawnOffset(int index, int teamSize) {
		if (teamSize <= 1)
			return class_243.field_1353;
		// Members sit evenly on a circle: 4 players are a quarter turn apart at radius 1.25 + 0.6
		// = 1.85; from 12 players the radius caps at 3.
		double angle = index * (Math.PI * 2.0D / teamSize);
		double radius = Math.min(3.0D, 1.25D + teamSize * 0.15D);
		return new class_243(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius);
	}

	private void tickVictoryFireworks() {
		if (server == null || victoryFireworkTicks <= 0)
			return;

		// Starting at 100, bursts fire at 100, 90 and so on down to 10; the winner set is cleared
		// when the count reaches 0.
		if (victoryFireworkTicks % 10 == 0)
			spawnVictoryFireworks();
		victoryFireworkTicks--;
		if (victoryFireworkTicks <= 0)
			victoryFireworkTeams.clear();
	}

	private void spawnVictoryFireworks() {
		Random random = new Random();
		// Three rockets per online member of a winning team, 1.5 to 4 blocks out and 0.5 to 2
		// blocks above their position.
		teams.values().stream()
				.filter(t -> victoryFireworkTeams.contains(t.getName()))
				.flatMap(t -> t.getPlayers().keySet().stream())
				.map(uuid -> server.method_3760().method_14602(UUID.fromString(uuid)))
				.filter(Objects::nonNull)
				.forEach(player -> {
					for (int i = 0; i < 3; i++) {
						double angle = random.nextDouble() * Math.PI * 2.0D;
						double radius = 1.5D + random.nextDouble() * 2.5D;
						double x = player.method_23317() + Math.cos(angle) * radius;
						double y = player.method_23318() + 0.5D + random.nextDouble() * 1.5D;
						double z = player.method_23321() + Math.sin(angle) * radius;
						((class_3218) player.method_37908()).method_8649(new class_1671(
								player.method_37908(), x, y, z, createVictoryFirework(random)));
					}
				});
		playEventSound(class_3417.field_14702, 0.8F, 1.0F);
	}

	private class_1799 createVictoryFirework(Random random) {
		// Two random RGB colours out of five, possibly the same one twice, with a white fade.
		int[] colors = {0xFFD700, 0x55FF55, 0x55FFFF, 0xFF55FF, 0xFF5555};
		class_1799 stack = new class_1799(class_1802.field_8639);
		class_9283 explosion = new class_9283(
				class_9283.class_1782.field_7970,
				IntArrayList.of(
						colors[random.nextInt(colors.length)],
						colors[random.nextInt(colors.length)]),
				IntArrayList.of(0xFFFFFF),
				true,
				true);
		stack.method_57379(class_9334.field_49616, new class_9284(0, List.of(explosion)));
		return stack;
	}

	// ── Getters ───────────────────────────────────────────────────────────────

	public State getState() {
		return state;
	}
	public class_1792 getCurrentTarget() {
		return currentTarget;
	}

	public long getRoundStartTime() {
		return roundStartTime;
	}

	public int getRoundNumber() {
		return roundNumber;
	}

	public int getMaxRounds() {
		return maxRounds;
	}

	public Map<String, Long> getRoundTimers() {
		// The live map, so any change a caller makes alters placements, which depend on its size.
		return roundTimers;
	}

	public List<RoundResult> getRoundHistory() {
		// The live list, cleared by startGame and reset.
		return roundHistory;
	}

	public int getCountdownSeconds() {
		return countdownSeconds;
	}

	public int getRoundTimeLimitSeconds() {
		return roundTimeLimitSeconds;
	}

	public boolean isTeamTeleportEnabled() {
		return teamTeleportEnabled;
	}

	public int getTeamSpawnMinRadius() {
		return teamSpawnMinRadius;
	}

	public int getTeamSpawnMaxRadius() {
		return teamSpawnMaxRadius;
	}

	public int getTeamSpawnMinDistance() {
		return teamSpawnMinDistance;
	}

	public boolean isPlacementScoringEnabled() {
		return placementScoringEnabled;
	}

	public int getFirstPlacePoints() {
		return firstPlacePoints;
	}

	public int getSecondPlacePoints() {
		return secondPlacePoints;
	}

	public int getThirdPlacePoints() {
		return thirdPlacePoints;
	}

	public boolean isStartEffectsEnabled() {
		return startEffectsEnabled;
	}

	public boolean isEventSoundsEnabled() {
		return eventSoundsEnabled;
	}

	public boolean isChaosEventsEnabled() {
		return chaosEventsEnabled;
	}

	public int getChaosEventIntervalSeconds() {
		return chaosEventIntervalSeconds;
	}

	public int getChaosEventDurationSeconds() {
		return chaosEventDurationSeconds;
	}

	public ClientEvent getActiveClientEvent() {
		return activeClientEvent;
	}

	public long getActiveClientEventUntil() {
		return activeClientEventUntil;
	}

	public boolean isLivesEnabled() {
		return livesEnabled;
	}

	public int getLivesPerPlayer() {
		return livesPerPlayer;
	}

	public LivesScope getLivesScope() {
		return livesScope;
	}

	public RespawnTiming getRespawnTiming() {
		return respawnTiming;
	}

	public int getLivesForPlayer(String uuid) {
		// Players without an entry read as livesPerPlayer when lives are on and 0 when off.
		return playerLives.getOrDefault(uuid, livesEnabled ? livesPerPlayer : 0);
	}

	public boolean isPlayerEliminated(String uuid) {
		return eliminatedPlayers.contains(uuid);
	}

	// ── Setters ───────────────────────────────────────────────────────────────

	public void setMaxRounds(int maxRounds) {
		// Unclamped; 0 or less ends the match after the first round.
		this.maxRounds = maxRounds;
	}

	public void setCountdownSeconds(int s) {
		// Unclamped; 0 or less ends the countdown on the first tick after a single title showing
		// 1.
		this.countdownSeconds = s;
	}

	public void setRoundTimeLimitSeconds(int seconds) {
		this.roundTimeLimitSeconds = Math.max(0, seconds);
	}

	public void setTeamTeleportEnabled(boolean enabled) {
		this.teamTeleportEnabled = enabled;
	}

	public void setTeamSpawnMinRadius(int radius) {
		// Clamped to at least 16 and at most the current maximum, so raise the maximum first: with
		// 48 and 128, asking for 200 gives 128.
		this.teamSpawnMinRadius = Math.max(16, Math.min(radius, teamSpawnMaxRadius));
	}

	public void setTeamSpawnMaxRadius(int radius) {
		// Clamped between the current minimum and 512.
		this.teamSpawnMaxRadius = Math.max(teamSpawnMinRadius, Math.min(radius, 512));
	}

	public void setTeamSpawnMinDistance(int distance) {
		// Clamped to 16 through 512 blocks.
		this.teamSpawnMinDistance = Math.max(16, Math.min(distance, 512));
	}

	public void setPlacementScoringEnabled(boolean enabled) {
		this.placementScoringEnabled = enabled;
	}

	public void setFirstPlacePoints(int points) {
		// Each placement value is clamped to 0 through 50.
		this.firstPlacePoints = Math.max(0, Math.min(points, 50));
	}

	public void setSecondPlacePoints(int points) {
		this.secondPlacePoints = Math.max(0, Math.min(points, 50));
	}

	public void setThirdPlacePoints(int points) {
		this.thirdPlacePoints = Math.max(0, Math.min(points, 50));
	}

	public void setStartEffectsEnabled(boolean enabled) {
		this.startEffectsEnabled = enabled;
	}

	public void setEventSoundsEnabled(boolean enabled) {
		this.eventSoundsEnabled = enabled;
	}

	public void setChaosEventsEnabled(boolean enabled) {
		this.chaosEventsEnabled = enabled;
		// Toggling either way drops the schedule and any client event or sprint block.
		resetChaosRuntime();
	}

	public void setChaosEventIntervalSeconds(int seconds) {
		this.chaosEventIntervalSeconds = Math.max(30, Math.min(seconds, 3600));
		// The next running tick reschedules a full interval after now.
		nextChaosEventAt = 0;
	}

	public void setChaosEventDurationSeconds(int seconds) {
		this.chaosEventDurationSeconds = Math.max(5, Math.min(seconds, 60));
	}

	public void setLivesEnabled(boolean enabled) {
		this.livesEnabled = enabled;
		// Clears lives and eliminations even mid-match; players already in field_9219 stay there
		// until restored.
		clearLivesRuntime();
	}

	public void setLivesPerPlayer(int lives) {
		this.livesPerPlayer = Math.max(1, Math.min(lives, 20));
	}

	public void setLivesScope(LivesScope scope) {
		this.livesScope = scope;
		// Also clears lives and eliminations, as setLivesEnabled does.
		clearLivesRuntime();
	}

	public void setRespawnTiming(RespawnTiming timing) {
		this.respawnTiming = timing;
	}

	/**
	 * NOT_ENOUGH_TEAMS is returned only when there are no teams at all.
	 */
	public enum StartResult {
		OK, ALREADY_RUNNING, NOT_ENOUGH_TEAMS, NO_PLAYERS
	}

	/**
	 * Pairs the world with the position so the teleport needs no second world lookup.
	 */
	private record TeamSpawn(class_3218 world, class_243 pos) {
	}
}
