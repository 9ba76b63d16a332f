// Stand-in for Minecraft's Entity: position, rotation, world, id and name.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    protected class_1937 world;
    private final UUID uuid;
    private final class_2561 name;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private boolean sprinting;

    protected class_1297(class_1937 world, UUID uuid, class_2561 name) {
        this.world = world;
        this.uuid = uuid;
        this.name = name;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public class_1937 method_37908() {
        return world;
    }

    public void method_18800(double x, double y, double z) {
        // No physics in the stand-in: entities move only when set or teleported.
    }

    public void method_5646() {
        // Nothing burns in the stand-in world.
    }

    public MinecraftServer method_5682() {
        return world.server;
    }

    public boolean method_5687(int level) {
        return method_5211() >= level;
    }

    protected int method_5211() {
        return 0;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean method_5624() {
        return sprinting;
    }

    public UUID method_5667() {
        return uuid;
    }

    public String method_5845() {
        return uuid.toString();
    }

    public class_2561 method_5477() {
        return name;
    }
}
