// Stand-in for Cobblemon's ActiveBattlePokemon: a battle slot and the Pokémon in it.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

public class ActiveBattlePokemon {

    private final BattlePokemon battlePokemon;

    public ActiveBattlePokemon(BattlePokemon battlePokemon) {
        this.battlePokemon = battlePokemon;
    }

    /** Null for an empty slot. */
    public BattlePokemon getBattlePokemon() {
        return this.battlePokemon;
    }
}
