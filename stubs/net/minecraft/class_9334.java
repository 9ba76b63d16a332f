// Stand-in for Minecraft's DataComponentTypes: the item stack components the mod reads or sets.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_2561> field_49631 = new class_9331<>("custom_name");
    public static final class_9331<class_9290> field_49632 = new class_9331<>("lore");
    public static final class_9331<class_9284> field_49616 = new class_9331<>("fireworks");
    /** JUKEBOX_PLAYABLE: the song a music disc plays. */
    public static final class_9331<class_2960> field_52175 = new class_9331<>("jukebox_playable");

    private class_9334() {
    }
}
