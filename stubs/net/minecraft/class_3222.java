// Stand-in for Minecraft's ServerPlayerEntity: a joined player; what it is shown goes through its network handler.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.UUID;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    public final class_3225 field_13974 = new class_3225();
    private final int permissionLevel;
    private class_2561 screenTitle;
    private int syncId;

    public class_3222(class_3218 world, String name, int permissionLevel) {
        super(world, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), class_2561.method_43470(name));
        this.permissionLevel = permissionLevel;
        method_5808(world.method_43126().method_10263() + 0.5D, world.method_43126().method_10264(), world.method_43126().method_10260() + 0.5D, 0.0F, 0.0F);
    }

    /**
     * The level is fixed when the player is created, unlike the game, which looks it up in the
     * server's operator list.
     */
    @Override
    protected int method_5211() {
        return permissionLevel;
    }

    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        method_5808(x, y, z, yaw, pitch);
    }

    public boolean method_7336(class_1934 gameMode) {
        if (field_13974.gameMode == gameMode)
            return false;
        field_13974.gameMode = gameMode;
        return true;
    }

    public class_2338 method_26280() {
        // No bed or respawn anchor is set in the stand-in world.
        return null;
    }

    public class_5321<class_1937> method_26281() {
        return class_1937.field_25179;
    }

    public float method_30631() {
        return 0.0F;
    }

    public void method_43496(class_2561 message) {
        field_13987.show(message.getString());
    }

    public void method_7353(class_2561 message, boolean overlay) {
        field_13987.show((overlay ? "action bar: " : "") + message.getString());
    }

    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
        field_13987.show("sound: " + sound.id());
    }

    public OptionalInt method_17355(class_3908 factory) {
        if (field_7512 != null)
            method_7346();
        syncId = syncId % 100 + 1;
        field_7512 = factory.createMenu(syncId, method_31548(), this);
        screenTitle = factory instanceof class_747 named ? named.method_5476() : class_2561.method_43470("");
        field_13987.show("screen opened: " + screenTitle.getString());
        return OptionalInt.of(syncId);
    }

    public void method_7346() {
        field_7512 = null;
        field_13987.show("screen closed");
    }

    public class_2561 getScreenTitle() {
        return screenTitle;
    }

    /**
     * Health is restored and the player is moved to the overworld spawn at once, unlike the game,
     * where a dead player waits for the client to ask to respawn.
     */
    @Override
    protected void method_6078(class_1282 source) {
        super.method_6078(source);
        method_6033(method_6063());
        class_3218 overworld = method_5682().method_30002();
        class_2338 spawn = overworld.method_43126();
        method_14251(overworld, spawn.method_10263() + 0.5D, spawn.method_10264(), spawn.method_10260() + 0.5D, method_30631(), 0.0F);
        field_13987.show("died and respawned at " + method_19538());
    }
}
