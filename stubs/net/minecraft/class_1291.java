// Stand-in for Minecraft's StatusEffect: an effect kind by id.
package net.minecraft;

public record class_1291(class_2960 id) {
}
