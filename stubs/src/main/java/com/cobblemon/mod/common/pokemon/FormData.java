// Stand-in for Cobblemon's FormData: a species form with its name and its one or two types.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

public class FormData {

    private String name = "Normal";
    private ElementalType primaryType;
    private ElementalType secondaryType;

    public String getName() {
        return this.name;
    }

    public ElementalType getPrimaryType() {
        return this.primaryType;
    }

    /** Null for a single-typed form. */
    public ElementalType getSecondaryType() {
        return this.secondaryType;
    }
}
