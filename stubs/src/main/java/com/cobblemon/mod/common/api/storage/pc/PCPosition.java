// Stand-in for Cobblemon's PCPosition: a box and a slot of a PC.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.api.storage.StorePosition;

public record PCPosition(int box, int slot) implements StorePosition {

    public int getBox() {
        return this.box;
    }

    public int getSlot() {
        return this.slot;
    }
}
