// Stand-in for Cobblemon's PokemonSpecies: the loaded species, looked up by identifier (read from data/cobblemon/species.txt, with their forms).
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

public final class PokemonSpecies {

    private static Map<class_2960, Species> species;

    private PokemonSpecies() {
    }

    public static Species getByIdentifier(class_2960 identifier) {
        return load().get(identifier);
    }

    /**
     * Loaded once, lazily, from a bundled text resource, whereas Cobblemon loads species from data
     * pack JSON. A missing resource leaves the map empty, so every lookup then gives null.
     */
    private static synchronized Map<class_2960, Species> load() {
        if (species == null) {
            species = new HashMap<>();
            try (InputStream in = PokemonSpecies.class.getClassLoader().getResourceAsStream("data/cobblemon/species.txt")) {
                if (in != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        if (!line.isBlank() && !line.startsWith("#")) {
                            String[] parts = line.strip().split("\\s+");
                            class_2960 id = class_2960.method_60655("cobblemon", parts[0]);
                            Species entry = new Species(id);
                            for (int i = 1; i < parts.length; i++) {
                                String[] form = parts[i].split("=", 2);
                                entry.getForms().add(new FormData(form[0], List.of(form[1].split(","))));
                            }
                            species.put(id, entry);
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return species;
    }
}
