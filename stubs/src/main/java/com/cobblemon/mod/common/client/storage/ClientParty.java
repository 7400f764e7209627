// Stand-in for Cobblemon's ClientParty: the client's copy of the player's party, six slots.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientParty {

    private final List<Pokemon> slots = new ArrayList<>(Collections.nCopies(6, null));

    /** The slots, null where empty. */
    public List<Pokemon> getSlots() {
        return this.slots;
    }
}
