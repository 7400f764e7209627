/*
 * The guide's Pokémon model viewer. Of it the first commit holds only what the crate preview
 * borrows: lookupFormsFor, which lists the forms a species can be shown in besides its standard
 * one, each with the name the form picker shows and the aspects that select it, in the order the
 * species defines them. An unknown species has no forms, so callers hide their form picker.
 */
package com.qualevel.common.fabric.guide.screen.widgets;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

@Environment(EnvType.CLIENT)
public final class ModelViewerOverlay {

    /** One selectable form: its display name and the aspects that select it. */
    public record FormEntry(String name, List<String> aspects) {}

    /**
     * The forms of the species; the aspects the Pokémon already has do not narrow them, as every
     * form stays selectable whatever the previewed Pokémon carries.
     */
    public static List<FormEntry> lookupFormsFor(class_2960 speciesId, Set<String> aspects) {
        Species species = PokemonSpecies.getByIdentifier(speciesId);
        if (species == null) return List.of();
        List<FormEntry> forms = new ArrayList<>();
        for (FormData form : species.getForms()) {
            forms.add(new FormEntry(form.getName(), List.copyOf(form.getAspects())));
        }
        return forms;
    }
}
