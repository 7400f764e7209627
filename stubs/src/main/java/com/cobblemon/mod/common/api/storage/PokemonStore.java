// Stand-in for Cobblemon's PokemonStore: a store of Pokémon by position, found by UUID.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

public abstract class PokemonStore<T extends StorePosition> implements Iterable<Pokemon> {

    /** The Pokémon at that position, or null. */
    public abstract Pokemon get(T position);

    /** The Pokémon of that UUID in this store, or null. */
    public Pokemon get(UUID uuid) {
        for (Pokemon pokemon : this) {
            if (pokemon.getUuid().equals(uuid)) {
                return pokemon;
            }
        }
        return null;
    }
}
