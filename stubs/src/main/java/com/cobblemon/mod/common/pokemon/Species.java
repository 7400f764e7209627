// Stand-in for Cobblemon's Species: a Pokémon species, known by its identifier, with its forms.
package com.cobblemon.mod.common.pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2960;

public class Species {

    private final class_2960 resourceIdentifier;
    private String name;
    private final FormData standardForm = new FormData();
    private final List<FormData> forms = new ArrayList<>();

    public Species(class_2960 resourceIdentifier) {
        this.resourceIdentifier = resourceIdentifier;
    }

    public class_2960 getResourceIdentifier() {
        return this.resourceIdentifier;
    }

    public String getName() {
        return this.name;
    }

    /** The species' forms besides its standard one. */
    public List<FormData> getForms() {
        return this.forms;
    }

    /** The form these aspects pick: the last form whose aspects they all hold, else the standard form. */
    public FormData getForm(Set<String> aspects) {
        FormData picked = this.standardForm;
        for (FormData form : this.forms) {
            if (aspects.containsAll(form.getAspects())) {
                picked = form;
            }
        }
        return picked;
    }
}
