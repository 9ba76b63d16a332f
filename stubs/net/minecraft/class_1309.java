// Stand-in for Minecraft's LivingEntity: health, status effects, and damage that may kill (ALLOW_DEATH decides).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private float health = method_6063();

    protected class_1309(class_1937 world, UUID uuid, class_2561 name) {
        super(world, uuid, name);
    }

    public float method_6032() {
        return health;
    }

    public void method_6033(float health) {
        this.health = class_3532.method_15363(health, 0.0F, method_6063());
    }

    public float method_6063() {
        return 20.0F;
    }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public Map<class_6880<class_1291>, class_1293> method_6088() {
        return effects;
    }

    /** Damage; at no health Fabric's ALLOW_DEATH decides whether the entity dies. */
    public boolean method_5643(class_1282 source, float amount) {
        method_6033(health - amount);
        if (health <= 0.0F && ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount))
            method_6078(source);
        return true;
    }

    protected void method_6078(class_1282 source) {
        effects.clear();
    }

    /** One game tick: effects run out. */
    public void method_5773() {
        effects.values().removeIf(effect -> !effect.tick());
    }
}
