// Stand-in for Minecraft's RegistryKey: the id of a world.
package net.minecraft;

public record class_5321<T>(class_2960 id) {
}
