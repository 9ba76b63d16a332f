// Stand-in for Minecraft's CommandRegistryAccess: what command arguments may look up; the item registry is global here.
package net.minecraft;

public final class class_7157 {
}
