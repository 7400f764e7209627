// Stand-in for Cobblemon's Move: a known move with its type, damage category and power points.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategories;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class Move {

    private String name = "";
    /**
     * Null unless set, unlike Cobblemon, where every move takes its type from its template.
     */
    private ElementalType type;
    private String damageCategory = "physical";
    private int currentPp;
    private int maxPp;

    public String getName() {
        return this.name;
    }

    public class_5250 getDisplayName() {
        return class_2561.method_43471("cobblemon.move." + this.name);
    }

    public ElementalType getType() {
        return this.type;
    }

    public DamageCategory getDamageCategory() {
        return DamageCategories.INSTANCE.getOrNull(this.damageCategory);
    }

    public int getCurrentPp() {
        return this.currentPp;
    }

    public int getMaxPp() {
        return this.maxPp;
    }
}
