// Stand-in for Minecraft's ServerWorld: a flat world (stone below y 64, air from y 64 up), its time of day and entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private static final int GROUND_Y = 64;
    private static final int TOP_Y = 320;
    private final class_2338 spawnPos = new class_2338(0, GROUND_Y, 0);
    private final List<class_1297> entities = new ArrayList<>();
    private long timeOfDay = 1000L;

    public class_3218(MinecraftServer server) {
        super(server);
    }

    public void method_8497(int chunkX, int chunkZ) {
        // The flat world is the same everywhere: no chunk to generate or load.
    }

    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        for (int y = TOP_Y; y > -64; y--) {
            if (!method_8320(new class_2338(x, y - 1, z)).method_26215())
                return y;
        }
        return -64;
    }

    public class_2680 method_8320(class_2338 pos) {
        return (pos.method_10264() < GROUND_Y ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }

    public long method_8532() {
        return timeOfDay;
    }

    public void method_29199(long time) {
        timeOfDay = time;
    }

    public class_2338 method_43126() {
        return spawnPos;
    }

    public int method_14199(class_2400 particle, double x, double y, double z, int count,
            double deltaX, double deltaY, double deltaZ, double speed) {
        server.log(String.format(java.util.Locale.ROOT, "[world] %d %s particles at %.1f %.1f %.1f", count, particle.id(), x, y, z));
        return count;
    }

    public boolean method_8649(class_1297 entity) {
        entities.add(entity);
        server.log("[world] " + entity.method_5477().getString() + " spawned at " + entity.method_19538());
        return true;
    }

    public List<class_1297> getEntities() {
        return entities;
    }

    /** One game tick: time goes on. */
    public void tick() {
        timeOfDay++;
    }
}
