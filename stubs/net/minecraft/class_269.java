// Stand-in for Minecraft's Scoreboard: its teams and which team each score holder is on.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_269 {
    private final Map<String, class_268> teams = new HashMap<>();
    private final Map<String, class_268> teamsByHolder = new HashMap<>();

    public class_268 method_1153(String name) {
        return teams.get(name);
    }

    public class_268 method_1171(String name) {
        if (teams.containsKey(name))
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        class_268 team = new class_268(name);
        teams.put(name, team);
        return team;
    }

    public boolean method_1172(String holder, class_268 team) {
        class_268 old = teamsByHolder.put(holder, team);
        if (old != null)
            old.method_1204().remove(holder);
        return team.method_1204().add(holder);
    }

    public void method_1191(class_268 team) {
        teams.remove(team.method_1197());
        team.method_1204().forEach(teamsByHolder::remove);
    }

    public class_268 method_1164(String holder) {
        return teamsByHolder.get(holder);
    }
}
