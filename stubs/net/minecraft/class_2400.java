// Stand-in for Minecraft's SimpleParticleType: a particle kind by id.
package net.minecraft;

public record class_2400(class_2960 id) {
}
