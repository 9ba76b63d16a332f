// Stand-in for Minecraft's ServerBossBar: a boss bar shown to the players added to it.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class class_3213 extends class_1259 {
    private final Set<class_3222> players = new LinkedHashSet<>();

    public class_3213(class_2561 name, class_1260 color, class_1261 style) {
        super(name, color, style);
    }

    public void method_14088(class_3222 player) {
        if (players.add(player))
            player.field_13987.show("boss bar shown: " + method_5414().getString());
    }

    public void method_14089(class_3222 player) {
        if (players.remove(player))
            player.field_13987.show("boss bar hidden");
    }

    public void method_14094() {
        new LinkedHashSet<>(players).forEach(this::method_14089);
    }

    public Collection<class_3222> method_14092() {
        // Minecraft returns an unmodifiable view here, but this stub hands out its live set.
        return players;
    }
}
