// Stand-in for Minecraft 1.21.1 LivingEntity (intermediary class_1309): an entity that lives, such as a player, with its status effects.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public abstract class class_1309 extends class_1297 {

    private final Map<class_6880<class_1291>, class_1293> statusEffects = new LinkedHashMap<>();

    protected class_1309(UUID uuid) {
        super(uuid);
    }

    public Collection<class_1293> method_6026() {
        return this.statusEffects.values();
    }

    /** Gives the entity the effect, replacing one of the same type. */
    public boolean method_6092(class_1293 effect) {
        this.statusEffects.put(effect.method_5579(), effect);
        return true;
    }
}
