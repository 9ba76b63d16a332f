// Stand-in for Minecraft's Items: the items the mod names, the stand-in blocks' items and one item of each
// class the mod excludes; each registers itself in class_7923.field_41178 with its English name.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1792());
    /**
     * These are plain items, even where the game makes them block items (command block, bedrock,
     * spawner and others), so code that tests for a block item sees ordinary items.
     */
    public static final class_1792 field_8866 = register("command_block", new class_1792());
    public static final class_1792 field_8799 = register("chain_command_block", new class_1792());
    public static final class_1792 field_8468 = register("repeating_command_block", new class_1792());
    public static final class_1792 field_8220 = register("command_block_minecart", new class_1792());
    public static final class_1792 field_8238 = register("structure_block", new class_1792());
    public static final class_1792 field_8615 = register("structure_void", new class_1792());
    public static final class_1792 field_16538 = register("jigsaw", new class_1792());
    public static final class_1792 field_8688 = register("debug_stick", new class_1792());
    public static final class_1792 field_8077 = register("barrier", new class_1792());
    public static final class_1792 field_30904 = register("light", new class_1792());
    public static final class_1792 field_8542 = register("bedrock", new class_1792());
    public static final class_1792 field_8827 = register("end_portal_frame", new class_1792());
    public static final class_1792 field_38418 = register("reinforced_deepslate", new class_1792());
    public static final class_1792 field_8849 = register("spawner", new class_1792());
    public static final class_1792 field_47314 = register("trial_spawner", new class_1792());
    public static final class_1792 field_48847 = register("vault", new class_1792());
    public static final class_1792 field_8361 = register("knowledge_book", new class_1792());
    public static final class_1792 field_27023 = register("item_27023", new class_1792());
    public static final class_1792 field_8575 = register("player_head", new class_1792());
    public static final class_1792 field_8360 = register("written_book", new class_1792());
    public static final class_1792 field_8204 = register("filled_map", new class_1792());
    public static final class_1792 field_8574 = register("potion", new class_1792());
    public static final class_1792 field_8436 = register("splash_potion", new class_1792());
    public static final class_1792 field_8150 = register("lingering_potion", new class_1792());
    public static final class_1792 field_8087 = register("tipped_arrow", new class_1792());
    public static final class_1792 field_8766 = register("suspicious_stew", new class_1792());
    public static final class_1792 field_8060 = register("petrified_oak_slab", new class_1792());
    public static final class_1792 field_8871 = register("gray_stained_glass_pane", new class_1792());
    public static final class_1792 field_8251 = register("compass", new class_1792());
    public static final class_1792 field_8131 = register("lime_dye", new class_1792());
    public static final class_1792 field_8264 = register("red_dye", new class_1792());
    public static final class_1792 field_8857 = register("comparator", new class_1792());
    public static final class_1792 field_8407 = register("paper", new class_1792());
    public static final class_1792 field_8557 = register("clock", new class_1792());
    public static final class_1792 field_8619 = register("repeater", new class_1792());
    public static final class_1792 field_8687 = register("emerald", new class_1792());
    public static final class_1792 field_8884 = register("flint_and_steel", new class_1792());
    public static final class_1792 field_8529 = register("book", new class_1792());
    public static final class_1792 field_8674 = register("writable_book", new class_1792());
    public static final class_1792 field_8691 = register("oak_door", new class_1792());
    public static final class_1792 field_8634 = register("ender_pearl", new class_1792());
    public static final class_1792 field_8449 = register("ender_eye", new class_1792());
    public static final class_1792 field_8719 = register("lead", new class_1792());
    public static final class_1792 field_8895 = register("map", new class_1792());
    public static final class_1792 field_23983 = register("chain", new class_1792());
    public static final class_1792 field_8695 = register("gold_ingot", new class_1792());
    public static final class_1792 field_8620 = register("iron_ingot", new class_1792());
    public static final class_1792 field_8494 = register("gold_block", new class_1792());
    public static final class_1792 field_8773 = register("iron_block", new class_1792());
    public static final class_1792 field_27071 = register("copper_block", new class_1792());
    public static final class_1792 field_8639 = register("firework_rocket", new class_1792());
    public static final class_1792 field_8054 = register("gunpowder", new class_1792());
    public static final class_1792 field_8643 = register("note_block", new class_1792());
    public static final class_1792 field_8731 = register("music_disc_11", new class_1792().component(class_9334.field_52175, class_2960.method_60655("minecraft", "11")));
    public static final class_1792 field_8301 = register("end_crystal", new class_1792());
    public static final class_1792 field_27051 = register("lightning_rod", new class_1792());
    public static final class_1792 field_8894 = register("blaze_rod", new class_1792());
    public static final class_1792 field_8288 = register("totem_of_undying", new class_1792());
    public static final class_1792 field_8398 = register("skeleton_skull", new class_1792());
    public static final class_1792 field_8725 = register("redstone", new class_1792());
    public static final class_1792 field_8107 = register("arrow", new class_1792());
    public static final class_1792 field_19058 = register("red_wool", new class_1792());
    public static final class_1792 field_19055 = register("blue_wool", new class_1792());
    public static final class_1792 field_19049 = register("lime_wool", new class_1792());
    public static final class_1792 field_19048 = register("yellow_wool", new class_1792());
    public static final class_1792 field_19054 = register("purple_wool", new class_1792());
    public static final class_1792 field_19053 = register("cyan_wool", new class_1792());
    public static final class_1792 field_19045 = register("orange_wool", new class_1792());
    public static final class_1792 field_19044 = register("white_wool", new class_1792());

    static {
        register("stone", new class_1747(class_2246.field_10340));
        register("budding_amethyst", new class_1747(class_2246.field_27160));
        register("farmland", new class_1747(class_2246.field_10362));
        register("dirt_path", new class_1747(class_2246.field_10194));
        register("block_10110", new class_1747(class_2246.field_10110));
        register("block_42728", new class_1747(class_2246.field_42728));
        register("block_43227", new class_1747(class_2246.field_43227));
        register("infested_stone", new class_1747(class_2246.field_10277));
        register("pig_spawn_egg", new class_1826());
        register("flower_banner_pattern", new class_1745());
        register("netherite_upgrade_smithing_template", new class_8052());
    }

    private class_1802() {
    }

    /**
     * Derives the English name by capitalising each underscore-separated word: "totem_of_undying"
     * gives "Totem Of Undying", where the game's language file says "Totem of Undying", and
     * "music_disc_11" gives "Music Disc 11", where the game shows "Music Disc".
     */
    private static <T extends class_1792> T register(String path, T item) {
        class_7923.field_41178.add(path, item);
        StringBuilder name = new StringBuilder();
        for (String word : path.split("_"))
            name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        // Writes the name straight into the translation table, which the game's item registration
        // never does, since its names come from the language file.
        class_2477.TRANSLATIONS.put(item.method_7876(), name.toString());
        return item;
    }
}
