// Stand-in for Cobblemon's ActiveClientBattlePokemon: an active slot and the Pokémon the client sees in it.
package com.cobblemon.mod.common.client.battle;

public class ActiveClientBattlePokemon {

    private final ClientBattlePokemon battlePokemon;

    public ActiveClientBattlePokemon(ClientBattlePokemon battlePokemon) {
        this.battlePokemon = battlePokemon;
    }

    /** Null for an empty slot. */
    public ClientBattlePokemon getBattlePokemon() {
        return this.battlePokemon;
    }
}
