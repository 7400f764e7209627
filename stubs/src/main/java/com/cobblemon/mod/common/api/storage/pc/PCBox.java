// Stand-in for Cobblemon's PCBox: one box of a PC, 30 slots.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PCBox {

    public static final int POKEMON_PER_BOX = 30;

    private final Pokemon[] pokemon = new Pokemon[POKEMON_PER_BOX];

    /** The Pokémon in the slot, or null. */
    public Pokemon get(int slot) {
        return this.pokemon[slot];
    }

    void set(int slot, Pokemon pokemon) {
        this.pokemon[slot] = pokemon;
    }
}
