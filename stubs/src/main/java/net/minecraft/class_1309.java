// Stand-in for Minecraft 1.21.1 LivingEntity (intermediary class_1309): an entity that lives, such as a player, with its status effects, its body and head turn and the stacks in its hands.
package net.minecraft;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public abstract class class_1309 extends class_1297 {

    public float field_6283;
    public float field_6241;
    public float field_6259;
    public float field_6220;

    private final Map<class_6880<class_1291>, class_1293> statusEffects = new LinkedHashMap<>();
    private final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);

    protected class_1309(UUID uuid) {
        super(uuid);
    }

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
    }

    public void method_5847(float headYaw) {
        this.field_6241 = headYaw;
    }

    public void method_5636(float bodyYaw) {
        this.field_6283 = bodyYaw;
    }

    public Collection<class_1293> method_6026() {
        return this.statusEffects.values();
    }

    /** Gives the entity the effect, replacing one of the same type. */
    public boolean method_6092(class_1293 effect) {
        this.statusEffects.put(effect.method_5579(), effect);
        return true;
    }

    public class_1799 method_6047() {
        return this.hands.getOrDefault(class_1268.field_5808, class_1799.field_8037);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        this.hands.put(hand, stack);
    }
}
