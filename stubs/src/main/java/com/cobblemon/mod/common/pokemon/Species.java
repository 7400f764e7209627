// Stand-in for Cobblemon's Species: a Pokémon species, known by its identifier.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;

import net.minecraft.class_2960;

public class Species {

    private final class_2960 resourceIdentifier;
    private String name;
    private final FormData standardForm = new FormData();

    public Species(class_2960 resourceIdentifier) {
        this.resourceIdentifier = resourceIdentifier;
    }

    public class_2960 getResourceIdentifier() {
        return this.resourceIdentifier;
    }

    public String getName() {
        return this.name;
    }

    /** The form these aspects pick: the stand-in's species have their standard form only. */
    public FormData getForm(Set<String> aspects) {
        return this.standardForm;
    }
}
