// Stand-in for Cobblemon's ClientBox: the client's copy of one PC box, 30 slots.
package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClientBox {

    private final List<Pokemon> slots = new ArrayList<>(Collections.nCopies(30, null));

    /** The slots, null where empty. */
    public List<Pokemon> getSlots() {
        return this.slots;
    }
}
