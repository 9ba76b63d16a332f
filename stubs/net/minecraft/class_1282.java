// Stand-in for Minecraft's DamageSource: what dealt the damage.
package net.minecraft;

public record class_1282(String name) {
}
