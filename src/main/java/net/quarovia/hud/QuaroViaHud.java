/*
 * Draws the game HUD each frame while the client game state is not IDLE. It has three layers: an
 * optional pulsing full-screen tint, a centred target banner for the first four seconds of a
 * running round, and a fixed-size sidebar in the top-right corner. The sidebar shows round and
 * clock, lives, the current target and team scores. Every value is read fresh from static fields
 * of ClientGameState, so the class keeps no state between frames. Layout advances a y cursor from
 * row to row, and ellipsize and wrapText keep strings inside pixel widths measured with the font.
 */
package net.quarovia.hud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.quarovia.game.QuaroViaGame;
import net.quarovia.util.ClientGameState;
import net.quarovia.util.QuaroViaSyncPayload;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class QuaroViaHud implements HudRenderCallback {
    private static final int PANEL_WIDTH = 170;
    private static final int PANEL_HEIGHT = 168;
    private static final int PANEL_MARGIN = 8;
    private static final int PANEL_PADDING = 8;
    /**
     * The banner stays visible while the time since roundStartTime is at most 4000 ms.
     */
    private static final long TARGET_ANNOUNCE_MS = 4000L;

    /**
     * Maps team colour names to opaque ARGB values; any name not listed falls back to white where
     * it is looked up.
     */
    private static final Map<String, Integer> COLOR_MAP = Map.of(
            "red", 0xFFFF5555,
            "blue", 0xFF5555FF,
            "green", 0xFF55FF55,
            "yellow", 0xFFFFFF55,
            "light_purple", 0xFFFF55FF,
            "aqua", 0xFF55FFFF,
            "white", 0xFFFFFFFF,
            "gold", 0xFFFFAA00
    );

    @Override
    public void onHudRender(class_332 ctx, class_9779 tickCounter) {
        class_310 mc = class_310.method_1551();
        // Nothing is drawn while field_1724 is null.
        if (mc.field_1724 == null) return;
        // Hide while the debug screen is open
        if (mc.method_53526().method_53536()) return;

        QuaroViaGame.State state = ClientGameState.state;
        if (state == QuaroViaGame.State.IDLE) return;

        class_327 font = mc.field_1772;
        int screenW = ctx.method_51421();
        int screenH = ctx.method_51443();

        // The overlay is drawn first so that the banner and sidebar are painted over the tint.
        renderPulseOverlay(ctx, screenW, screenH);
        renderTargetAnnouncement(ctx, font, screenW, state);
        renderSidebar(ctx, font, screenW, sortedTeams(ClientGameState.teams), state);
    }

    private static void renderPulseOverlay(class_332 ctx, int screenW, int screenH) {
        if (!ClientGameState.isClientEventActive(QuaroViaGame.ClientEvent.PULSE_OVERLAY)) return;

        // The sine of time divided by 110 ms is mapped to 0..1, so alpha swings between 90 and 220
        // over about 691 ms. Shifting alpha into the top byte gives black with that alpha; for
        // example, wave 0.5 gives alpha 155, or 0x9B000000.
        double wave = (Math.sin(System.currentTimeMillis() / 110.0) + 1.0) * 0.5;
        int alpha = 90 + (int) (wave * 130);
        ctx.method_25294(0, 0, screenW, screenH, (alpha << 24));
    }

    private static void renderTargetAnnouncement(class_332 ctx, class_327 font, int screenW, QuaroViaGame.State state) {
        if (state != QuaroViaGame.State.RUNNING || ClientGameState.currentTarget == null) return;

        // Clamping to zero keeps elapsed from going negative if roundStartTime is ahead of the
        // local clock.
        long elapsed = Math.max(0, System.currentTimeMillis() - ClientGameState.roundStartTime);
        if (elapsed > TARGET_ANNOUNCE_MS) return;

        String targetName = class_2561.method_43471(ClientGameState.currentTarget.method_7876()).getString();
        // The box is at most 280 px wide but shrinks on narrow screens to keep 12 px on each side.
        // textMaxW reserves 58 px for the icon and margins.
        int boxW = Math.min(280, screenW - 24);
        int boxH = 62;
        int boxX = (screenW - boxW) / 2;
        int boxY = 10;
        int textMaxW = boxW - 58;

        String displayName = ellipsize(font, targetName, textMaxW);

        ctx.method_25294(boxX, boxY, boxX + boxW, boxY + boxH, 0xCC000000);
        ctx.method_49601(boxX, boxY, boxW, boxH, 0xFFFFAA00);
        ctx.method_25300(font, "Target", screenW / 2, boxY + 6, 0xFFFFCC55);

        // The 38 px covers the doubled icon plus a gap, and the icon and name are centred
        // together. With a 60 px name, contentW is 98 and iconX is screenW/2 - 49.
        int contentW = 38 + font.method_1727(displayName);
        int iconX = (screenW / 2) - (contentW / 2);
        int iconY = boxY + 23;
        // The translate and 2x scale apply only to the item drawn at 0,0; the closing call
        // restores the transform before the name is drawn.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(iconX, iconY, 0f);
        ctx.method_51448().method_22905(2f, 2f, 1f);
        ctx.method_51427(new class_1799(ClientGameState.currentTarget), 0, 0);
        ctx.method_51448().method_22909();
        ctx.method_25303(font, displayName, iconX + 38, boxY + 34, 0xFFFFFFFF);
    }

    private static void renderSidebar(
            class_332 ctx,
            class_327 font,
            int screenW,
            List<QuaroViaSyncPayload.TeamData> teams,
            QuaroViaGame.State state
    ) {
        // The panel is right-aligned, but on screens narrower than 186 px it is pinned at
        // PANEL_MARGIN from the left.
        int panelX = Math.max(PANEL_MARGIN, screenW - PANEL_WIDTH - PANEL_MARGIN);
        int panelY = PANEL_MARGIN;
        int contentX = panelX + PANEL_PADDING;
        int contentW = PANEL_WIDTH - (PANEL_PADDING * 2);
        int y = panelY + PANEL_PADDING;

        ctx.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xCC000000);
        ctx.method_49601(panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFF555555);

        ctx.method_25300(font, "Loot Hunt", panelX + (PANEL_WIDTH / 2), y, 0xFFFFAA00);
        y += font.field_2000 + 5;

        drawSeparator(ctx, contentX, y, contentW);
        y += 5;

        String round = "Round " + ClientGameState.roundNumber + "/" + ClientGameState.maxRounds;
        // The clock counts only while the state is RUNNING; any other state shows a placeholder.
        String time = state == QuaroViaGame.State.RUNNING
                ? formatClock(Math.max(0L, System.currentTimeMillis() - ClientGameState.roundStartTime))
                : "--:--";
        String roundAndTime = round + " | " + time;
        ctx.method_25303(font, ellipsize(font, roundAndTime, contentW), contentX, y, 0xFFEFEFEF);
        y += font.field_2000 + 5;

        // A negative playerLives hides the lives row entirely.
        if (ClientGameState.playerLives >= 0) {
            String lives = ClientGameState.playerEliminated
                    ? "Lives: OUT"
                    : "Lives: " + ClientGameState.playerLives;
            ctx.method_25303(
                    font,
                    ellipsize(font, lives, contentW),
                    contentX,
                    y,
                    ClientGameState.playerEliminated ? 0xFFFF5555 : 0xFFFF8888
            );
            y += font.field_2000 + 5;
        }

        y = renderTargetRows(ctx, font, contentX, y, contentW);

        y += 2;
        drawSeparator(ctx, contentX, y, contentW);
        y += 5;

        int scoreRightX = panelX + PANEL_WIDTH - PANEL_PADDING;
        int lineH = font.field_2000 + 3;
        // rowsLeft counts whole team rows that fit above the bottom padding. With a line height of
        // 12, y at 120 and a bottom of 168, four rows fit.
        int rowsLeft = Math.max(0, ((panelY + PANEL_HEIGHT - PANEL_PADDING) - y) / lineH);
        boolean hasOverflow = teams.size() > rowsLeft;
        // On overflow, one row is given up for the "+N more" note. For example, 6 teams with 4
        // rows draws 3 teams and then "+3 more".
        int teamsToDraw = Math.min(teams.size(), hasOverflow ? Math.max(0, rowsLeft - 1) : rowsLeft);

        for (int i = 0; i < teamsToDraw; i++) {
            QuaroViaSyncPayload.TeamData team = teams.get(i);
            boolean found = ClientGameState.hasTeamFinished(team.name());
            // The player's own team always gets "> ", even if it has finished.
            String prefix = team.isMyTeam() ? "> " : (found ? "* " : "");
            String score = Integer.toString(team.score());
            int color = COLOR_MAP.getOrDefault(team.colorName(), 0xFFFFFFFF);
            // The name's width leaves room for the score plus an 8 px gap, and the score is
            // right-aligned at scoreRightX.
            int nameMaxW = contentW - font.method_1727(score) - 8;
            ctx.method_25303(font, ellipsize(font, prefix + team.name(), nameMaxW), contentX, y, color);
            ctx.method_25303(font, score, scoreRightX - font.method_1727(score), y, 0xFFFFFFFF);
            y += lineH;
        }

        // When rowsLeft is zero, no teams are drawn and there is no room for the note either.
        if (hasOverflow && rowsLeft > 0) {
            String more = "+" + (teams.size() - teamsToDraw) + " more";
            ctx.method_25303(font, more, contentX, y, 0xFFAAAAAA);
        }
    }

    /**
     * Returns the y just below the target block so that renderSidebar can continue from there.
     */
    private static int renderTargetRows(class_332 ctx, class_327 font, int x, int y, int width) {
        ctx.method_25303(font, "Target", x, y, 0xFFFFCC55);
        y += font.field_2000 + 2;

        if (ClientGameState.currentTarget == null) {
            ctx.method_25303(font, "-", x, y, 0xFFAAAAAA);
            return y + font.field_2000;
        }

        String targetName = class_2561.method_43471(ClientGameState.currentTarget.method_7876()).getString();
        // The icon sits at the left, and up to two wrapped name lines are indented 20 px. The
        // block is always at least 16 px tall.
        ctx.method_51427(new class_1799(ClientGameState.currentTarget), x, y - 2);
        List<String> lines = wrapText(font, targetName, width - 20, 2);
        for (int i = 0; i < lines.size(); i++) {
            ctx.method_25303(font, lines.get(i), x + 20, y + (i * (font.field_2000 + 1)), 0xFFFFFFFF);
        }
        return y + Math.max(16, lines.size() * (font.field_2000 + 1));
    }

    private static void drawSeparator(class_332 ctx, int x, int y, int width) {
        ctx.method_25294(x, y, x + width, y + 1, 0xFF555555);
    }

    /**
     * Greedy word wrap. A word too wide by itself is ellipsized onto its own line. When maxLines
     * is reached, the pending text is joined onto the last line, that line is ellipsized, and any
     * later words are dropped. Consecutive spaces produce empty words. An empty result becomes
     * "-".
     */
    private static List<String> wrapText(class_327 font, String text, int maxWidth, int maxLines) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split(" ")) {
            String candidate = line.isEmpty() ? word : (line + " " + word);
            if (font.method_1727(candidate) <= maxWidth) {
                line = new StringBuilder(candidate);
                continue;
            }
            if (!line.isEmpty()) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                lines.add(ellipsize(font, word, maxWidth));
                line = new StringBuilder();
            }
            // This check runs only after a line is pushed, so the early return happens as soon as
            // the limit is reached.
            if (lines.size() == maxLines) {
                lines.set(maxLines - 1, ellipsize(font, lines.get(maxLines - 1) + (line.isEmpty() ? "" : " " + line), maxWidth));
                return lines;
            }
        }
        // The size check stops a trailing partial line from going past maxLines.
        if (!line.isEmpty() && lines.size() < maxLines) {
            lines.add(line.toString());
        }
        if (lines.isEmpty()) lines.add("-");
        return lines;
    }

    /**
     * Text that fits is returned unchanged. Otherwise the longest character prefix whose width
     * plus the width of "..." fits is kept. If nothing fits, only "..." is returned.
     */
    private static String ellipsize(class_327 font, String text, int maxWidth) {
        if (font.method_1727(text) <= maxWidth) return text;
        String suffix = "...";
        int suffixW = font.method_1727(suffix);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String candidate = out + text.substring(i, i + 1);
            if (font.method_1727(candidate) + suffixW > maxWidth) break;
            out.append(text.charAt(i));
        }
        return out + suffix;
    }

    /**
     * For example, 125000 ms becomes 125 s, which is "02:05". Minutes are not capped, so 100
     * minutes or more prints three digits.
     */
    private static String formatClock(long ms) {
        long totalSeconds = ms / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Sorts a copy, so ClientGameState.teams is left untouched. Reversing the boolean order puts
     * the player's team first, and the rest follow by descending score. The sort is stable, so
     * equal scores keep their incoming order.
     */
    private static List<QuaroViaSyncPayload.TeamData> sortedTeams(List<QuaroViaSyncPayload.TeamData> teams) {
        List<QuaroViaSyncPayload.TeamData> sorted = new ArrayList<>(teams);
        sorted.sort(Comparator
                .comparing(QuaroViaSyncPayload.TeamData::isMyTeam).reversed()
                .thenComparing(Comparator.comparingInt(QuaroViaSyncPayload.TeamData::score).reversed()));
        return sorted;
    }
}
