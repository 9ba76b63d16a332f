/*
 * Records one round's target item and each team's time for it, where a negative millisecond value
 * marks a team that did not finish.
 */
package net.quarovia.game;

import java.util.List;

import net.minecraft.class_1792;

public record RoundResult(int roundNumber, class_1792 target, List<TeamTime> times) {
    public record TeamTime(String teamName, long milliseconds) {
        public boolean isDnf() {
            return milliseconds < 0;
        }
    }
}
