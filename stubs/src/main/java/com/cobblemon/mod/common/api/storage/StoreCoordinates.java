// Stand-in for Cobblemon's StoreCoordinates: a store and a position in it.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class StoreCoordinates<T extends StorePosition> {

    private final PokemonStore<T> store;
    private final T position;

    public StoreCoordinates(PokemonStore<T> store, T position) {
        this.store = store;
        this.position = position;
    }

    public PokemonStore<T> getStore() {
        return this.store;
    }

    public T getPosition() {
        return this.position;
    }

    /** The Pokémon the store holds at the position now. */
    public Pokemon get() {
        return this.store.get(this.position);
    }
}
