// Stand-in for Cobblemon's FormData: a species form with its name, its one or two types and the aspects that select it.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;

public class FormData {

    private String name = "Normal";
    private ElementalType primaryType;
    private ElementalType secondaryType;
    private List<String> aspects = List.of();

    public FormData() {
    }

    public FormData(String name, List<String> aspects) {
        this.name = name;
        this.aspects = aspects;
    }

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

    public List<String> getAspects() {
        return this.aspects;
    }
}
