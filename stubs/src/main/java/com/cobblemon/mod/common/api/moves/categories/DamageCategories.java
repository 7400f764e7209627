// Stand-in for Cobblemon's DamageCategories: the three damage categories, looked up by name.
package com.cobblemon.mod.common.api.moves.categories;

import java.util.List;

public final class DamageCategories {

    public static final DamageCategories INSTANCE = new DamageCategories();

    private final DamageCategory physical = new DamageCategory("physical");
    private final DamageCategory special = new DamageCategory("special");
    private final DamageCategory status = new DamageCategory("status");

    private DamageCategories() {
    }

    /**
     * Only STATUS has a getter here; Cobblemon also exposes PHYSICAL and SPECIAL.
     */
    public DamageCategory getSTATUS() {
        return this.status;
    }

    public DamageCategory getOrNull(String name) {
        return List.of(this.physical, this.special, this.status).stream().filter(category -> category.getName().equals(name)).findFirst().orElse(null);
    }
}
