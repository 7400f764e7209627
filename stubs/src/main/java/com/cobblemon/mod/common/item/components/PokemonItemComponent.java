// Stand-in for Cobblemon's PokemonItemComponent: the species and aspects of the Pokémon an item shows, with its packet codec.
package com.cobblemon.mod.common.item.components;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PokemonItemComponent {

    /** The species as "ns:path", then a count of aspects and each aspect. */
    public static final class_9139<class_9129, PokemonItemComponent> PACKET_CODEC = class_9139.method_56438(
            (component, buf) -> {
                buf.method_10814(component.species.toString());
                buf.method_10804(component.aspects.size());
                component.aspects.forEach(buf::method_10814);
            },
            buf -> {
                class_2960 species = class_2960.method_60654(buf.method_19772());
                Set<String> aspects = new LinkedHashSet<>();
                for (int i = buf.method_10816(); i > 0; i--) {
                    aspects.add(buf.method_19772());
                }
                return new PokemonItemComponent(species, aspects);
            });

    private final class_2960 species;
    private final Set<String> aspects;

    public PokemonItemComponent(class_2960 species, Set<String> aspects) {
        this.species = species;
        this.aspects = aspects;
    }

    public class_2960 getSpecies() {
        return this.species;
    }

    public Set<String> getAspects() {
        return this.aspects;
    }
}
