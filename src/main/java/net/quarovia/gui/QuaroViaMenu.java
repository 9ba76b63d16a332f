/*
 * Runs a server-side 27-slot menu for the loot hunt game in five modes: admin, team select,
 * settings, history and rules. Each public open method builds a fresh Handler tied to one mode.
 * The handler fills its inventory with display stacks through refresh, and every click on a menu
 * slot is routed by mode to a click method. That method reads or changes the shared QuaroViaGame
 * instance, after which the whole display is rebuilt from the game's current values. Menu slots
 * can never be taken from or filled, and moving between modes opens a new screen with a new
 * Handler.
 */
package net.quarovia.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.quarovia.game.QuaroViaGame;
import net.quarovia.game.QuaroViaTeam;
import net.quarovia.game.RoundResult;
import net.minecraft.class_124;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1707;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_747;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public final class QuaroViaMenu {
    /**
     * Window titles are literal text, while the item labels inside the menu are built from
     * translation keys.
     */
    private static final class_2561 TITLE = class_2561.method_43470("Loot Hunt").method_27692(class_124.field_1065);
    private static final class_2561 TEAM_TITLE = class_2561.method_43470("Loot Hunt Teams").method_27692(class_124.field_1065);
    private static final class_2561 SETTINGS_TITLE = class_2561.method_43470("Loot Hunt Settings").method_27692(class_124.field_1065);
    private static final class_2561 RULES_TITLE = class_2561.method_43470("Loot Hunt Events & Lives").method_27692(class_124.field_1065);
    private static final class_2561 HISTORY_TITLE = class_2561.method_43470("Loot Hunt History").method_27692(class_124.field_1065);
    /**
     * Three rows of nine, matching the row count passed to the superclass in the Handler
     * constructor. Every refresh loop and the click routing use this as the bound for menu slots,
     * so changing it means changing the row count too.
     */
    private static final int SIZE = 27;
    /**
     * Order matters in two places. Preset i is drawn at slot 10 + i on the team select screen, so
     * the eight presets fill slots 10 through 17. addNextTeam also tries the presets in this
     * order. The name field is the team identifier passed to the game, and the translation key is
     * used only for display.
     */
    private static final List<TeamPreset> TEAM_PRESETS = List.of(
            new TeamPreset("Red", "quarovia.team.red", class_124.field_1061, class_1802.field_19058),
            new TeamPreset("Blue", "quarovia.team.blue", class_124.field_1078, class_1802.field_19055),
            new TeamPreset("Green", "quarovia.team.green", class_124.field_1060, class_1802.field_19049),
            new TeamPreset("Yellow", "quarovia.team.yellow", class_124.field_1054, class_1802.field_19048),
            new TeamPreset("Purple", "quarovia.team.purple", class_124.field_1076, class_1802.field_19054),
            new TeamPreset("Cyan", "quarovia.team.cyan", class_124.field_1075, class_1802.field_19053),
            new TeamPreset("Orange", "quarovia.team.orange", class_124.field_1065, class_1802.field_19045),
            new TeamPreset("White", "quarovia.team.white", class_124.field_1068, class_1802.field_19044)
    );

    /**
     * Not meant to be instantiated; all access goes through the static open methods.
     */
    private QuaroViaMenu() {
    }

    /**
     * The factory lambda builds the Handler when the screen is opened and captures the same player
     * as the viewer. Because each open call creates a new Handler, calling one of these from
     * inside a click handler is how the menu switches modes.
     */
    public static void open(class_3222 player) {
        player.method_17355(new class_747((syncId, inventory, ignored) -> new Handler(syncId, inventory, player, MenuMode.ADMIN), TITLE));
    }

    /**
     * Opens the team picker. Unlike the other screens, its join buttons are usable by players
     * without operator permission.
     */
    public static void openTeamSelect(class_3222 player) {
        player.method_17355(new class_747((syncId, inventory, ignored) -> new Handler(syncId, inventory, player, MenuMode.TEAM_SELECT), TEAM_TITLE));
    }

    public static void openSettings(class_3222 player) {
        player.method_17355(new class_747((syncId, inventory, ignored) -> new Handler(syncId, inventory, player, MenuMode.SETTINGS), SETTINGS_TITLE));
    }

    public static void openHistory(class_3222 player) {
        player.method_17355(new class_747((syncId, inventory, ignored) -> new Handler(syncId, inventory, player, MenuMode.HISTORY), HISTORY_TITLE));
    }

    public static void openRules(class_3222 player) {
        player.method_17355(new class_747((syncId, inventory, ignored) -> new Handler(syncId, inventory, player, MenuMode.RULES), RULES_TITLE));
    }

    /**
     * One instance per opened screen. Its mode is fixed for its lifetime, so every refresh and
     * click branches on that mode instead of swapping layouts in place.
     */
    private static final class Handler extends class_1707 {
        /**
         * Holds only display icons. refresh clears it and rebuilds it in full, and the insert
         * checks below keep player items out of it.
         */
        private final class_1277 menuInventory;
        /**
         * The player the screen was opened for. It is read only by the team select refresh to mark
         * the viewer's own team; click handling uses the clicking player passed in with each
         * click.
         */
        private final class_3222 player;
        private final MenuMode mode;

        /**
         * Creates a new empty inventory of SIZE slots for each opened screen, so screens never
         * share display stacks.
         */
        private Handler(int syncId, class_1661 playerInventory, class_3222 player, MenuMode mode) {
            this(syncId, playerInventory, player, mode, new class_1277(SIZE));
        }

        private Handler(int syncId, class_1661 playerInventory, class_3222 player, MenuMode mode, class_1277 menuInventory) {
            // The row count of 3 must stay in line with SIZE, or slot indices below would stop
            // matching the menu inventory.
            super(class_3917.field_17326, syncId, playerInventory, menuInventory, 3);
            this.menuInventory = menuInventory;
            this.player = player;
            this.mode = mode;
            // Filled at construction so the screen already shows its icons when it is first sent.
            this.refresh();
        }

        @Override
        public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 clicker) {
            // Clicks from anything other than a server player are ignored, so all game changes
            // happen on the server side.
            if (!(clicker instanceof class_3222 serverPlayer)) {
                return;
            }

            // Indices 0 to 26 are the menu itself. The default click handling is skipped here, so
            // display icons are never picked up. Whatever the cursor was holding is handed back to
            // the player's inventory and the cursor is emptied. Then the icons are rebuilt so a
            // changed setting shows at once, and the updated contents are sent to the client.
            if (slotIndex >= 0 && slotIndex < SIZE) {
                this.handleMenuClick(slotIndex, button, actionType, serverPlayer);
                serverPlayer.method_31548().method_7398(this.method_34255());
                this.method_34254(class_1799.field_8037);
                this.refresh();
                this.method_7623();
                return;
            }

            // Quick-move and throw actions on the player's own slots are not passed on. Instead
            // the cursor stack is returned to the inventory, which keeps those actions from moving
            // items into or out of the menu.
            if (actionType == class_1713.field_7794 || actionType == class_1713.field_7795) {
                serverPlayer.method_31548().method_7398(this.method_34255());
                this.method_34254(class_1799.field_8037);
                return;
            }

            // All other clicks on the player's own inventory get the normal behaviour, so items
            // can still be rearranged there.
            super.method_7593(slotIndex, button, actionType, clicker);
        }

        @Override
        public class_1799 method_7601(class_1657 player, int slot) {
            return class_1799.field_8037;
        }

        @Override
        public boolean method_7613(class_1799 stack, class_1735 slot) {
            return slot.field_7871 != this.menuInventory;
        }

        @Override
        public boolean method_7615(class_1735 slot) {
            return slot.field_7871 != this.menuInventory;
        }

        /**
         * Dispatches on the handler's mode. ADMIN has no branch of its own and falls through to
         * the switch below.
         */
        private void handleMenuClick(int slot, int button, class_1713 actionType, class_3222 clicker) {
            if (this.mode == MenuMode.TEAM_SELECT) {
                this.handleTeamSelectClick(slot, clicker);
                return;
            }

            if (this.mode == MenuMode.SETTINGS) {
                this.handleSettingsClick(slot, button, actionType, clicker);
                return;
            }
            if (this.mode == MenuMode.HISTORY) {
                this.handleHistoryClick(slot, clicker);
                return;
            }
            if (this.mode == MenuMode.RULES) {
                this.handleRulesClick(slot, button, clicker);
                return;
            }

            QuaroViaGame game = QuaroViaGame.getInstance();
            // Slot numbers here must match the icon positions set in refresh; moving an icon
            // without moving its case leaves a dead or mislabeled button. Slots without a case,
            // such as 4 and the filler slots, do nothing.
            switch (slot) {
                case 10 -> startGame(game, clicker);
                case 11 -> game.stopGame();
                case 12 -> game.reset();
                case 13 -> openSettings(clicker);
                // Rounds are kept between 1 and 50. From 5, a left click gives 6 and a right click
                // gives 4; from 1, a right click stays at 1.
                case 14 -> game.setMaxRounds(adjust(game.getMaxRounds(), button, 1, 1, 50));
                case 15 -> game.setCountdownSeconds(adjust(game.getCountdownSeconds(), button, 1, 1, 30));
                // Uses a separate method because the time limit also reacts to the action type,
                // not only to the button.
                case 16 -> adjustTimeLimit(game, button, actionType);
                case 19 -> openTeamSelect(clicker);
                case 20 -> removeLastTeam(game);
                case 21 -> autoAssignPlayers(game, clicker);
                case 22 -> showStatus(game, clicker);
                case 23 -> openHistory(clicker);
                case 26 -> clicker.method_7346();
                default -> {
                }
            }
        }

        /**
         * Clears first, then delegates by mode. Each layout first lays filler across all 27 slots
         * and then overwrites the used ones, so no icon from an earlier state is left behind.
         */
        private void refresh() {
            this.menuInventory.method_5448();
            if (this.mode == MenuMode.TEAM_SELECT) {
                this.refreshTeamSelect();
                return;
            }
            if (this.mode == MenuMode.SETTINGS) {
                this.refreshSettings();
                return;
            }
            if (this.mode == MenuMode.HISTORY) {
                this.refreshHistory();
                return;
            }
            if (this.mode == MenuMode.RULES) {
                this.refreshRules();
                return;
            }
            QuaroViaGame game = QuaroViaGame.getInstance();
            // Filler stacks with a blank name cover every slot not used below.
            for (int i = 0; i < SIZE; i++) {
                this.menuInventory.method_5447(i, named(class_1802.field_8871, class_2561.method_43470(" ")));
            }

            // Header at slot 4 sums up game state, team count and current target, read fresh from
            // the game on every refresh.
            this.menuInventory.method_5447(4, named(
                    class_1802.field_8251,
                    class_2561.method_43470("Loot Hunt").method_27695(class_124.field_1065, class_124.field_1067),
                    class_2561.method_43469("quarovia.menu.status", stateText(game)).method_27692(class_124.field_1080),
                    class_2561.method_43469("quarovia.menu.teams_count", game.getTeams().size()).method_27692(class_124.field_1080),
                    class_2561.method_43469("quarovia.menu.target", targetText(game)).method_27692(class_124.field_1080)
            ));

            // Slots 10 to 12 are the start, stop and reset buttons handled by cases 10 to 12 in
            // handleMenuClick.
            this.menuInventory.method_5447(10, named(
                    class_1802.field_8131,
                    class_2561.method_43471("quarovia.menu.start").method_27695(class_124.field_1060, class_124.field_1067),
                    class_2561.method_43471("quarovia.menu.start.desc").method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(11, named(
                    class_1802.field_8264,
                    class_2561.method_43471("quarovia.menu.stop").method_27695(class_124.field_1061, class_124.field_1067),
                    class_2561.method_43471("quarovia.menu.stop.desc").method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(12, named(
                    class_1802.field_8077,
                    class_2561.method_43471("quarovia.menu.reset").method_27695(class_124.field_1054, class_124.field_1067),
                    class_2561.method_43471("quarovia.menu.reset.desc").method_27692(class_124.field_1080)
            ));

            this.menuInventory.method_5447(13, named(
                    class_1802.field_8857,
                    class_2561.method_43471("quarovia.menu.settings").method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43471("quarovia.menu.settings.desc").method_27692(class_124.field_1080)
            ));
            // The step of 1 shown in the lore matches the step passed to adjust for slot 14. The
            // same holds for the countdown at slot 15, whose range is 1 to 30.
            this.menuInventory.method_5447(14, named(
                    class_1802.field_8407,
                    class_2561.method_43469("quarovia.menu.rounds", game.getMaxRounds()).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43469("quarovia.menu.left_plus", 1).method_27692(class_124.field_1080),
                    class_2561.method_43469("quarovia.menu.right_minus", 1).method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(15, named(
                    class_1802.field_8557,
                    class_2561.method_43469("quarovia.menu.countdown", game.getCountdownSeconds()).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43469("quarovia.menu.left_plus_seconds", 1).method_27692(class_124.field_1080),
                    class_2561.method_43469("quarovia.menu.right_minus_seconds", 1).method_27692(class_124.field_1080)
            ));
            // The 30-second steps and the shift hint shown here match adjustTimeLimit.
            this.menuInventory.method_5447(16, named(
                    class_1802.field_8619,
                    class_2561.method_43469("quarovia.menu.time_limit", timeLimitText(game)).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43469("quarovia.menu.left_plus_seconds", 30).method_27692(class_124.field_1080),
                    class_2561.method_43469("quarovia.menu.right_minus_seconds", 30).method_27692(class_124.field_1080),
                    class_2561.method_43471("quarovia.menu.shift_disable").method_27692(class_124.field_1080)
            ));

            // Slots 19 to 23 lead to team select, remove the last team, auto-assign players, print
            // status to chat and open history.
            this.menuInventory.method_5447(19, named(
                    class_1802.field_8687,
                    class_2561.method_43471("quarovia.menu.teams_colors").method_27695(class_124.field_1060, class_124.field_1067),
                    class_2561.method_43471("quarovia.menu.teams_colors.desc1").method_27692(class_124.field_1080),
                    class_2561.method_43471("quarovia.menu.teams_colors.desc2").method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(20, named(
                    class_1802.field_8884,
                    class_2561.method_43471("quarovia.menu.remove_last_team").method_27695(class_124.field_1061, class_124.field_1067),
                    class_2561.method_43471("quarovia.menu.remove_last_team.desc").method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(21, named(
                    class_1802.field_8575,
                    class_2561.method_43471("quarovia.menu.auto_assign").method_27695(class_124.field_1054, class_124.field_1067),
                    class_2561.method_43471("quarovia.menu.auto_assign.desc").method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(22, named(
                    class_1802.field_8529,
                    class_2561.method_43471("quarovia.menu.show_status").method_27695(class_124.field_1068, class_124.field_1067),
                    class_2561.method_43471("quarovia.menu.show_status.desc").method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(23, named(
                    class_1802.field_8674,
                    class_2561.method_43471("quarovia.menu.history").method_27695(class_124.field_1065, class_124.field_1067),
                    class_2561.method_43471("quarovia.menu.history.desc").method_27692(class_124.field_1080)
            ));
            // Slot 26 is the close button on every screen.
            this.menuInventory.method_5447(26, named(
                    class_1802.field_8691,
                    class_2561.method_43471("quarovia.menu.close").method_27695(class_124.field_1068, class_124.field_1067)
            ));
        }

        /**
         * Layout for the settings screen, with positions matching the cases in
         * handleSettingsClick. For each on/off setting, the icon item is chosen from the current
         * value, so toggling visibly swaps the icon.
         */
        private void refreshSettings() {
            QuaroViaGame game = QuaroViaGame.getInstance();
            for (int i = 0; i < SIZE; i++) {
                this.menuInventory.method_5447(i, named(class_1802.field_8871, class_2561.method_43470(" ")));
            }

            this.menuInventory.method_5447(4, named(
                    class_1802.field_8857,
                    class_2561.method_43471("quarovia.settings.title").method_27695(class_124.field_1065, class_124.field_1067),
                    class_2561.method_43471("quarovia.settings.desc1").method_27692(class_124.field_1080),
                    class_2561.method_43471("quarovia.settings.desc2").method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(10, named(
                    game.isTeamTeleportEnabled() ? class_1802.field_8634 : class_1802.field_8449,
                    class_2561.method_43469("quarovia.settings.teleport", onOffText(game.isTeamTeleportEnabled())).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43471("quarovia.settings.teleport.desc").method_27692(class_124.field_1080)
            ));
            // The 16-block step shown for both radius buttons matches the step passed to adjust in
            // handleSettingsClick.
            this.menuInventory.method_5447(11, named(
                    class_1802.field_8719,
                    class_2561.method_43469("quarovia.settings.min_radius", game.getTeamSpawnMinRadius()).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43469("quarovia.settings.step_blocks", 16).method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(12, named(
                    class_1802.field_8895,
                    class_2561.method_43469("quarovia.settings.max_radius", game.getTeamSpawnMaxRadius()).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43469("quarovia.settings.step_blocks", 16).method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(13, named(
                    class_1802.field_23983,
                    class_2561.method_43469("quarovia.settings.min_distance", game.getTeamSpawnMinDistance()).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43469("quarovia.settings.step_team_distance", 16).method_27692(class_124.field_1080)
            ));
            // Placement scoring toggle; slots 15 to 17 beside it set the points for first, second
            // and third place.
            this.menuInventory.method_5447(14, named(
                    game.isPlacementScoringEnabled() ? class_1802.field_8695 : class_1802.field_8620,
                    class_2561.method_43469("quarovia.settings.placement_scoring", onOffText(game.isPlacementScoringEnabled())).method_27695(class_124.field_1054, class_124.field_1067),
                    class_2561.method_43471("quarovia.settings.placement_scoring.desc").method_27692(class_124.field_1080)
            ));

            this.menuInventory.method_5447(15, named(
                    class_1802.field_8494,
                    class_2561.method_43469("quarovia.settings.first_points", game.getFirstPlacePoints()).method_27695(class_124.field_1054, class_124.field_1067),
                    class_2561.method_43469("quarovia.settings.step_points", 1).method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(16, named(
                    class_1802.field_8773,
                    class_2561.method_43469("quarovia.settings.second_points", game.getSecondPlacePoints()).method_27695(class_124.field_1068, class_124.field_1067),
                    class_2561.method_43469("quarovia.settings.step_points", 1).method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(17, named(
                    class_1802.field_27071,
                    class_2561.method_43469("quarovia.settings.third_points", game.getThirdPlacePoints()).method_27695(class_124.field_1065, class_124.field_1067),
                    class_2561.method_43469("quarovia.settings.step_points", 1).method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(19, named(
                    game.isStartEffectsEnabled() ? class_1802.field_8639 : class_1802.field_8054,
                    class_2561.method_43469("quarovia.settings.start_effects", onOffText(game.isStartEffectsEnabled())).method_27695(class_124.field_1076, class_124.field_1067)
            ));
            this.menuInventory.method_5447(20, named(
                    game.isEventSoundsEnabled() ? class_1802.field_8643 : class_1802.field_8731,
                    class_2561.method_43469("quarovia.settings.event_sounds", onOffText(game.isEventSoundsEnabled())).method_27695(class_124.field_1076, class_124.field_1067)
            ));
            // Slot 21 opens the rules screen, whose back button returns here rather than to the
            // admin screen.
            this.menuInventory.method_5447(21, named(
                    class_1802.field_8301,
                    class_2561.method_43471("quarovia.settings.rules").method_27695(class_124.field_1076, class_124.field_1067),
                    class_2561.method_43471("quarovia.settings.rules.desc").method_27692(class_124.field_1080)
            ));

            // Back at slot 22 goes to the admin screen.
            this.menuInventory.method_5447(22, named(
                    class_1802.field_8107,
                    class_2561.method_43471("quarovia.menu.back").method_27695(class_124.field_1068, class_124.field_1067)
            ));
            this.menuInventory.method_5447(26, named(
                    class_1802.field_8691,
                    class_2561.method_43471("quarovia.menu.close").method_27695(class_124.field_1068, class_124.field_1067)
            ));
        }

        /**
         * Layout for events and lives, matching handleRulesClick. Slot 13 and the third row apart
         * from 22 and 26 keep their filler.
         */
        private void refreshRules() {
            QuaroViaGame game = QuaroViaGame.getInstance();
            for (int i = 0; i < SIZE; i++) {
                this.menuInventory.method_5447(i, named(class_1802.field_8871, class_2561.method_43470(" ")));
            }

            this.menuInventory.method_5447(4, named(
                    class_1802.field_8301,
                    class_2561.method_43471("quarovia.rules.title").method_27695(class_124.field_1076, class_124.field_1067),
                    class_2561.method_43471("quarovia.rules.desc").method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(10, named(
                    game.isChaosEventsEnabled() ? class_1802.field_27051 : class_1802.field_8894,
                    class_2561.method_43469("quarovia.rules.events", onOffText(game.isChaosEventsEnabled())).method_27695(class_124.field_1076, class_124.field_1067)
            ));
            // The lore's 30-second step matches the interval step in handleRulesClick. The
            // 5-second step for duration at slot 12 matches as well.
            this.menuInventory.method_5447(11, named(
                    class_1802.field_8557,
                    class_2561.method_43469("quarovia.rules.event_interval", game.getChaosEventIntervalSeconds()).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43469("quarovia.menu.left_plus_seconds", 30).method_27692(class_124.field_1080),
                    class_2561.method_43469("quarovia.menu.right_minus_seconds", 30).method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(12, named(
                    class_1802.field_8619,
                    class_2561.method_43469("quarovia.rules.event_duration", game.getChaosEventDurationSeconds()).method_27695(class_124.field_1075, class_124.field_1067),
                    class_2561.method_43469("quarovia.menu.left_plus_seconds", 5).method_27692(class_124.field_1080),
                    class_2561.method_43469("quarovia.menu.right_minus_seconds", 5).method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(14, named(
                    game.isLivesEnabled() ? class_1802.field_8288 : class_1802.field_8398,
                    class_2561.method_43469("quarovia.rules.lives", onOffText(game.isLivesEnabled())).method_27695(class_124.field_1061, class_124.field_1067)
            ));
            this.menuInventory.method_5447(15, named(
                    class_1802.field_8725,
                    class_2561.method_43469("quarovia.rules.lives_count", game.getLivesPerPlayer()).method_27695(class_124.field_1061, class_124.field_1067),
                    class_2561.method_43469("quarovia.menu.left_plus", 1).method_27692(class_124.field_1080),
                    class_2561.method_43469("quarovia.menu.right_minus", 1).method_27692(class_124.field_1080)
            ));
            // Scope and respawn timing each switch between exactly two values, so their labels
            // come from the small helpers at the end.
            this.menuInventory.method_5447(16, named(
                    class_1802.field_8407,
                    class_2561.method_43469("quarovia.rules.lives_scope", scopeText(game.getLivesScope())).method_27695(class_124.field_1054, class_124.field_1067)
            ));
            this.menuInventory.method_5447(17, named(
                    class_1802.field_8449,
                    class_2561.method_43469("quarovia.rules.respawn", respawnText(game.getRespawnTiming())).method_27695(class_124.field_1054, class_124.field_1067)
            ));

            this.menuInventory.method_5447(22, named(
                    class_1802.field_8107,
                    class_2561.method_43471("quarovia.menu.back").method_27695(class_124.field_1068, class_124.field_1067)
            ));
            this.menuInventory.method_5447(26, named(
                    class_1802.field_8691,
                    class_2561.method_43471("quarovia.menu.close").method_27695(class_124.field_1068, class_124.field_1067)
            ));
        }

        /**
         * Shows up to nine recent rounds across the middle row, one icon per round. With no
         * history, a single notice is placed in the middle slot instead.
         */
        private void refreshHistory() {
            QuaroViaGame game = QuaroViaGame.getInstance();
            for (int i = 0; i < SIZE; i++) {
                this.menuInventory.method_5447(i, named(class_1802.field_8871, class_2561.method_43470(" ")));
            }
            this.menuInventory.method_5447(4, named(
                    class_1802.field_8674,
                    class_2561.method_43471("quarovia.history.title").method_27695(class_124.field_1065, class_124.field_1067),
                    class_2561.method_43471("quarovia.history.desc").method_27692(class_124.field_1080)
            ));
            List<RoundResult> history = game.getRoundHistory();
            if (history.isEmpty()) {
                this.menuInventory.method_5447(13, named(
                        class_1802.field_8407,
                        class_2561.method_43471("quarovia.history.empty").method_27695(class_124.field_1080, class_124.field_1067),
                        class_2561.method_43471("quarovia.history.empty.desc").method_27692(class_124.field_1080)
                ));
            } else {
                // Keeps only the last nine entries, oldest on the left. With 12 results, start is
                // 3 and indices 3 to 11 map to slots 9 to 17; with 4 results, start is 0 and slots
                // 9 to 12 are used.
                int start = Math.max(0, history.size() - 9);
                for (int i = start; i < history.size(); i++) {
                    RoundResult result = history.get(i);
                    int slot = 9 + (i - start);
                    List<class_2561> lore = new ArrayList<>();
                    // One lore line per recorded team time, showing DNF for unfinished teams and
                    // the game's formatted time otherwise.
                    result.times().forEach(time -> lore.add(class_2561.method_43470(time.teamName() + ": " + (time.isDnf() ? "DNF" : QuaroViaGame.formatTime(time.milliseconds()))).method_27692(class_124.field_1080)));
                    // The round's target item becomes the icon, and its name shows the round
                    // number.
                    this.menuInventory.method_5447(slot, named(
                            result.target(),
                            class_2561.method_43469("quarovia.history.round_short", result.roundNumber()).method_27695(class_124.field_1065, class_124.field_1067),
                            lore.toArray(class_2561[]::new)
                    ));
                }
            }
            this.menuInventory.method_5447(22, named(
                    class_1802.field_8107,
                    class_2561.method_43471("quarovia.menu.back").method_27695(class_124.field_1068, class_124.field_1067)
            ));
            this.menuInventory.method_5447(26, named(
                    class_1802.field_8691,
                    class_2561.method_43471("quarovia.menu.close").method_27695(class_124.field_1068, class_124.field_1067)
            ));
        }

        /**
         * Draws one icon per preset. It shows whether the game already has a team with that
         * preset's name and, if so, how many players it has and whether the viewer is in it.
         */
        private void refreshTeamSelect() {
            QuaroViaGame game = QuaroViaGame.getInstance();
            for (int i = 0; i < SIZE; i++) {
                this.menuInventory.method_5447(i, named(class_1802.field_8871, class_2561.method_43470(" ")));
            }

            this.menuInventory.method_5447(4, named(
                    class_1802.field_8251,
                    class_2561.method_43471("quarovia.team_select.title").method_27695(class_124.field_1065, class_124.field_1067),
                    class_2561.method_43471("quarovia.team_select.desc1").method_27692(class_124.field_1080),
                    class_2561.method_43471("quarovia.team_select.desc2").method_27692(class_124.field_1080)
            ));

            for (int i = 0; i < TEAM_PRESETS.size(); i++) {
                TeamPreset preset = TEAM_PRESETS.get(i);
                // Teams are matched to presets only by exact name, so a team created elsewhere
                // under another name never appears here.
                QuaroViaTeam team = findTeam(game, preset.name());
                // Preset index 0 to 7 maps to slots 10 to 17; handleTeamSelectClick reverses this
                // by subtracting 10.
                int slot = 10 + i;
                if (team == null) {
                    this.menuInventory.method_5447(slot, named(
                            preset.item(),
                            class_2561.method_43469("quarovia.team_select.create", class_2561.method_43471(preset.translationKey())).method_27695(preset.color(), class_124.field_1067),
                            class_2561.method_43471("quarovia.team_select.missing").method_27692(class_124.field_1080),
                            class_2561.method_43471("quarovia.team_select.operator_only").method_27692(class_124.field_1080)
                    ));
                } else {
                    // Membership is checked for the player the screen was opened for, which
                    // decides between the already-in line and the join hint.
                    boolean isMyTeam = team.hasPlayer(this.player.method_5845());
                    this.menuInventory.method_5447(slot, named(
                            preset.item(),
                            class_2561.method_43471(preset.translationKey()).method_27695(team.getColor(), class_124.field_1067),
                            class_2561.method_43469("quarovia.team_select.players", team.getPlayers().size()).method_27692(class_124.field_1080),
                            isMyTeam
                                    ? class_2561.method_43471("quarovia.team_select.already_in").method_27692(class_124.field_1060)
                                    : class_2561.method_43471("quarovia.team_select.join_hint").method_27692(class_124.field_1054)
                    ));
                }
            }

            // The back hint is shown to everyone, but handleTeamSelectClick only acts on it for
            // permission level 2.
            this.menuInventory.method_5447(22, named(
                    class_1802.field_8107,
                    class_2561.method_43471("quarovia.menu.back").method_27695(class_124.field_1068, class_124.field_1067),
                    class_2561.method_43471("quarovia.team_select.back.desc").method_27692(class_124.field_1080)
            ));
            this.menuInventory.method_5447(26, named(
                    class_1802.field_8691,
                    class_2561.method_43471("quarovia.menu.close").method_27695(class_124.field_1068, class_124.field_1067)
            ));
        }

        /**
         * The back button works only for players with permission level 2. For anyone else, slot 22
         * goes on to the preset check, where index 12 is out of range and nothing happens.
         */
        private void handleTeamSelectClick(int slot, class_3222 clicker) {
            if (slot == 22 && clicker.method_5687(2)) {
                open(clicker);
                return;
            }
            if (slot == 26) {
                clicker.method_7346();
                return;
            }

            // Turns the slot back into a preset index: slot 13 gives index 3, the fourth preset.
            // Slot 9 gives -1 and slot 18 gives 8, and both are ignored.
            int presetIndex = slot - 10;
            if (presetIndex < 0 || presetIndex >= TEAM_PRESETS.size()) {
                return;
            }

            QuaroViaGame game = QuaroViaGame.getInstance();
            TeamPreset preset = TEAM_PRESETS.get(presetIndex);
            QuaroViaTeam team = findTeam(game, preset.name());
            // A missing team can only be created by a level-2 player; others get a red notice.
            // After addTeam, the team is looked up again by name, because addTeam's return value
            // is not used here.
            if (team == null) {
                if (!clicker.method_5687(2)) {
                    clicker.method_7353(class_2561.method_43471("quarovia.team_select.not_created").method_27692(class_124.field_1061), false);
                    return;
                }
                game.addTeam(preset.name(), preset.color());
                team = findTeam(game, preset.name());
            }

            // The null check covers the case where creating the team did not produce it. The
            // joined message is sent only when addPlayerToTeam reports success.
            if (team != null && game.addPlayerToTeam(clicker, team.getName())) {
                clicker.method_7353(class_2561.method_43469("quarovia.team_select.joined", class_2561.method_43471(preset.translationKey()).method_27692(team.getColor())).method_27692(class_124.field_1060), false);
            }
        }

        /**
         * Each toggle flips the current value, and each number goes through adjust with its own
         * step and range. Slots without a case do nothing.
         */
        private void handleSettingsClick(int slot, int button, class_1713 actionType, class_3222 clicker) {
            QuaroViaGame game = QuaroViaGame.getInstance();
            switch (slot) {
                case 10 -> game.setTeamTeleportEnabled(!game.isTeamTeleportEnabled());
                // Each radius is bounded by the other, so this menu can never push the minimum
                // above the maximum. With min and max both at 64, left-clicking min gives min(64,
                // 80) = 64, and right-clicking max gives max(64, 48) = 64.
                case 11 -> game.setTeamSpawnMinRadius(adjust(game.getTeamSpawnMinRadius(), button, 16, 16, game.getTeamSpawnMaxRadius()));
                case 12 -> game.setTeamSpawnMaxRadius(adjust(game.getTeamSpawnMaxRadius(), button, 16, game.getTeamSpawnMinRadius(), 512));
                // Minimum distance between team spawns moves in steps of 16, between 16 and 512.
                case 13 -> game.setTeamSpawnMinDistance(adjust(game.getTeamSpawnMinDistance(), button, 16, 16, 512));
                case 14 -> game.setPlacementScoringEnabled(!game.isPlacementScoringEnabled());
                // Placement points for first, second and third each range from 0 to 50 in steps of
                // 1.
                case 15 -> game.setFirstPlacePoints(adjust(game.getFirstPlacePoints(), button, 1, 0, 50));
                case 16 -> game.setSecondPlacePoints(adjust(game.getSecondPlacePoints(), button, 1, 0, 50));
                case 17 -> game.setThirdPlacePoints(adjust(game.getThirdPlacePoints(), button, 1, 0, 50));
                case 19 -> game.setStartEffectsEnabled(!game.isStartEffectsEnabled());
                case 20 -> game.setEventSoundsEnabled(!game.isEventSoundsEnabled());
                case 21 -> openRules(clicker);
                case 22 -> open(clicker);
                case 26 -> clicker.method_7346();
                default -> {
                }
            }
        }

        /**
         * Round icons do nothing when clicked; only back and close respond.
         */
        private void handleHistoryClick(int slot, class_3222 clicker) {
            if (slot == 22) {
                open(clicker);
            } else if (slot == 26) {
                clicker.method_7346();
            }
        }

        /**
         * The event interval runs 30 to 3600 seconds in steps of 30, the duration 5 to 60 in steps
         * of 5, and lives 1 to 20 in steps of 1.
         */
        private void handleRulesClick(int slot, int button, class_3222 clicker) {
            QuaroViaGame game = QuaroViaGame.getInstance();
            switch (slot) {
                case 10 -> game.setChaosEventsEnabled(!game.isChaosEventsEnabled());
                case 11 -> game.setChaosEventIntervalSeconds(adjust(game.getChaosEventIntervalSeconds(), button, 30, 30, 3600));
                case 12 -> game.setChaosEventDurationSeconds(adjust(game.getChaosEventDurationSeconds(), button, 5, 5, 60));
                case 14 -> game.setLivesEnabled(!game.isLivesEnabled());
                case 15 -> game.setLivesPerPlayer(adjust(game.getLivesPerPlayer(), button, 1, 1, 20));
                // Any scope other than ROUND becomes ROUND, and ROUND becomes MATCH, so repeated
                // clicks alternate between the two.
                case 16 -> game.setLivesScope(game.getLivesScope() == QuaroViaGame.LivesScope.ROUND
                        ? QuaroViaGame.LivesScope.MATCH
                        : QuaroViaGame.LivesScope.ROUND);
                // Alternates the same way between NEXT_ROUND and MATCH_END.
                case 17 -> game.setRespawnTiming(game.getRespawnTiming() == QuaroViaGame.RespawnTiming.NEXT_ROUND
                        ? QuaroViaGame.RespawnTiming.MATCH_END
                        : QuaroViaGame.RespawnTiming.NEXT_ROUND);
                // Back from rules returns to settings, the screen that links here.
                case 22 -> openSettings(clicker);
                case 26 -> clicker.method_7346();
                default -> {
                }
            }
        }

        /**
         * Starts the game with a null argument and reports the outcome in chat. Results without a
         * case produce no message.
         */
        private static void startGame(QuaroViaGame game, class_3222 clicker) {
            QuaroViaGame.StartResult result = game.startGame(null);
            switch (result) {
                case OK -> clicker.method_7353(class_2561.method_43471("quarovia.command.game_started").method_27692(class_124.field_1060), false);
                case ALREADY_RUNNING -> clicker.method_7353(class_2561.method_43471("quarovia.command.already_running").method_27692(class_124.field_1061), false);
                case NOT_ENOUGH_TEAMS -> clicker.method_7353(class_2561.method_43471("quarovia.command.need_team").method_27692(class_124.field_1061), false);
                case NO_PLAYERS -> clicker.method_7353(class_2561.method_43471("quarovia.command.no_team_players").method_27692(class_124.field_1061), false);
                default -> {
                }
            }
        }

        /**
         * Button 1 (right click) subtracts the step and any other button adds it; the result is
         * then clamped. Value 3 with button 1, step 1 and range 1 to 50 gives 2, and value 50 with
         * button 0 gives 51, clamped to 50. If min exceeds max, the result is always min.
         */
        private static int adjust(int value, int button, int step, int min, int max) {
            int delta = button == 1 ? -step : step;
            return Math.max(min, Math.min(max, value + delta));
        }

        /**
         * The quick-move action, which the shift hint in the lore refers to, sets the limit
         * straight to 0, which timeLimitText shows as off. Otherwise the limit moves by 30 between
         * 0 and 3600.
         */
        private static void adjustTimeLimit(QuaroViaGame game, int button, class_1713 actionType) {
            if (actionType == class_1713.field_7794) {
                game.setRoundTimeLimitSeconds(0);
                return;
            }
            game.setRoundTimeLimitSeconds(adjust(game.getRoundTimeLimitSeconds(), button, 30, 0, 3600));
        }

        /**
         * Tries the presets in list order and stops at the first one the game accepts. If every
         * addTeam returns false, no team is added.
         */
        private static void addNextTeam(QuaroViaGame game) {
            for (TeamPreset preset : TEAM_PRESETS) {
                if (game.addTeam(preset.name(), preset.color())) {
                    return;
                }
            }
        }

        /**
         * Exact, case-sensitive name match that returns the first hit, or null when there is none.
         */
        private static QuaroViaTeam findTeam(QuaroViaGame game, String name) {
            return game.getTeams().stream().filter(team -> team.getName().equals(name)).findFirst().orElse(null);
        }

        /**
         * Works on a copy of the team list and removes the team last in the game's order. Does
         * nothing when there are no teams.
         */
        private static void removeLastTeam(QuaroViaGame game) {
            List<QuaroViaTeam> teams = new ArrayList<>(game.getTeams());
            if (teams.isEmpty()) {
                return;
            }
            game.removeTeam(teams.get(teams.size() - 1).getName());
        }

        /**
         * Puts every online player, including the clicker, into a team in round-robin order after
         * sorting by name without regard to case. With five players and two teams, sorted
         * positions 0, 2 and 4 go to the first team and 1 and 3 to the second.
         */
        private static void autoAssignPlayers(QuaroViaGame game, class_3222 clicker) {
            List<QuaroViaTeam> teams = new ArrayList<>(game.getTeams());
            if (teams.isEmpty()) {
                addNextTeam(game);
                teams = new ArrayList<>(game.getTeams());
            }
            // Checked again because addNextTeam may have failed to add any team.
            if (teams.isEmpty()) {
                return;
            }

            List<class_3222> players = new ArrayList<>(clicker.method_5682().method_3760().method_14571());
            // Sorting by name gives the same assignment every time for the same set of online
            // names.
            players.sort(Comparator.comparing(p -> p.method_5477().getString(), String.CASE_INSENSITIVE_ORDER));
            for (int i = 0; i < players.size(); i++) {
                game.addPlayerToTeam(players.get(i), teams.get(i % teams.size()).getName());
            }

            // The confirmation is sent regardless of what each addPlayerToTeam call returned.
            clicker.method_7353(class_2561.method_43471("quarovia.menu.auto_assign.done").method_27692(class_124.field_1060), false);
        }

        /**
         * Prints the same state and target lines as the admin header, plus round progress, the
         * time limit and one line per team.
         */
        private static void showStatus(QuaroViaGame game, class_3222 clicker) {
            clicker.method_7353(class_2561.method_43470("=== Loot Hunt ===").method_27692(class_124.field_1065), false);
            clicker.method_7353(class_2561.method_43469("quarovia.menu.status", stateText(game)).method_27692(class_124.field_1080), false);
            clicker.method_7353(class_2561.method_43469("quarovia.menu.target", targetText(game)).method_27692(class_124.field_1080), false);
            clicker.method_7353(class_2561.method_43469("quarovia.menu.round_progress", game.getRoundNumber(), game.getMaxRounds()).method_27692(class_124.field_1080), false);
            clicker.method_7353(class_2561.method_43469("quarovia.menu.time_limit", timeLimitText(game)).method_27692(class_124.field_1080), false);
            // Each team line shows the team name in its own colour followed by its score and
            // player count.
            for (QuaroViaTeam team : game.getTeams()) {
                clicker.method_7353(class_2561.method_43470(team.getName()).method_27692(team.getColor())
                        .method_10852(class_2561.method_43469("quarovia.menu.team_status", team.getScore(), team.getPlayers().size()).method_27692(class_124.field_1080)), false);
            }
        }

        /**
         * The switch expression has no default, so every constant of the state enum needs a case
         * here for this to compile.
         */
        private static class_2561 stateText(QuaroViaGame game) {
            return switch (game.getState()) {
                case IDLE -> class_2561.method_43471("quarovia.state.idle").method_27692(class_124.field_1061);
                case COUNTDOWN -> class_2561.method_43471("quarovia.state.countdown").method_27692(class_124.field_1054);
                case RUNNING -> class_2561.method_43471("quarovia.state.running").method_27692(class_124.field_1060);
                case ROUND_END -> class_2561.method_43471("quarovia.state.round_end").method_27692(class_124.field_1065);
            };
        }

        /**
         * Shows a dash when there is no current target, otherwise the target item's translated
         * name.
         */
        private static class_2561 targetText(QuaroViaGame game) {
            return game.getCurrentTarget() == null
                    ? class_2561.method_43470("-").method_27692(class_124.field_1063)
                    : class_2561.method_43471(game.getCurrentTarget().method_7876()).method_27692(class_124.field_1068);
        }

        /**
         * A limit of 0 means off, matching the zero that adjustTimeLimit sets on quick move.
         */
        private static class_2561 timeLimitText(QuaroViaGame game) {
            return game.getRoundTimeLimitSeconds() == 0
                    ? class_2561.method_43471("quarovia.common.off")
                    : class_2561.method_43469("quarovia.common.seconds", game.getRoundTimeLimitSeconds());
        }

        private static class_2561 onOffText(boolean value) {
            return class_2561.method_43471(value ? "quarovia.common.on" : "quarovia.common.off");
        }

        /**
         * Any scope other than ROUND is shown with the match label.
         */
        private static class_2561 scopeText(QuaroViaGame.LivesScope scope) {
            return class_2561.method_43471(scope == QuaroViaGame.LivesScope.ROUND ? "quarovia.rules.scope_round" : "quarovia.rules.scope_match");
        }

        /**
         * Any timing other than NEXT_ROUND is shown with the match-end label.
         */
        private static class_2561 respawnText(QuaroViaGame.RespawnTiming timing) {
            return class_2561.method_43471(timing == QuaroViaGame.RespawnTiming.NEXT_ROUND ? "quarovia.rules.respawn_next_round" : "quarovia.rules.respawn_match_end");
        }

        /**
         * Builds a single-item display stack with a custom name and, only when lore lines are
         * passed, a lore component. List.of rejects null elements, so no lore entry may be null.
         */
        private static class_1799 named(class_1792 item, class_2561 name, class_2561... lore) {
            class_1799 stack = new class_1799(item);
            stack.method_57379(class_9334.field_49631, name);
            if (lore.length > 0) {
                stack.method_57379(class_9334.field_49632, new class_9290(List.of(lore)));
            }
            return stack;
        }
    }

    /**
     * Chooses the layout and click routing for a Handler; ADMIN is the fallback branch in both
     * refresh and handleMenuClick.
     */
    private enum MenuMode {
        ADMIN,
        TEAM_SELECT,
        SETTINGS,
        HISTORY,
        RULES
    }

    /**
     * Name is the team identifier used with the game and in findTeam, translationKey is for
     * display only, and color and item set the created team's colour and the icon.
     */
    private record TeamPreset(String name, String translationKey, class_124 color, class_1792 item) {
    }
}
