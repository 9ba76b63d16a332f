// Stand-in for Minecraft's Team: a scoreboard team with display name, color, prefix and members.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private class_2561 displayName;
    /**
     * Defaults to white here; Minecraft's Team starts with RESET, which the stub's formatting enum
     * lacks.
     */
    private class_124 color = class_124.field_1068;
    private class_2561 prefix = class_2561.method_43470("");

    class_268(String name) {
        this.name = name;
        this.displayName = class_2561.method_43470(name);
    }

    public String method_1197() {
        return name;
    }

    public void method_1137(class_2561 displayName) {
        this.displayName = displayName;
    }

    public void method_1141(class_124 color) {
        this.color = color;
    }

    public class_124 method_1202() {
        return color;
    }

    public void method_1138(class_2561 prefix) {
        this.prefix = prefix;
    }

    public class_2561 method_1144() {
        return prefix;
    }

    public Set<String> method_1204() {
        return players;
    }
}
