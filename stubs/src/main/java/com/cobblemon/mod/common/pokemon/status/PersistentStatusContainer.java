// Stand-in for Cobblemon's PersistentStatusContainer: the persistent status a Pokémon carries.
package com.cobblemon.mod.common.pokemon.status;

public class PersistentStatusContainer {

    private PersistentStatus status;

    public PersistentStatus getStatus() {
        return this.status;
    }
}
