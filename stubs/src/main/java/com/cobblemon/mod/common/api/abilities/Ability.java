// Stand-in for Cobblemon's Ability: known by its name, with the translation key of its display name.
package com.cobblemon.mod.common.api.abilities;

public class Ability {

    private String name = "";

    public String getName() {
        return this.name;
    }

    public String getDisplayName() {
        return "cobblemon.ability." + this.name;
    }
}
