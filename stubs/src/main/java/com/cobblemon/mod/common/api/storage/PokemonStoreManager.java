// Stand-in for Cobblemon's PokemonStoreManager: the server's stores, a PC per player.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

public class PokemonStoreManager {

    /** Cobblemon's default number of PC boxes. */
    private static final int BOXES = 30;

    private final Map<UUID, PCStore> pcs = new HashMap<>();

    public PCStore getPC(class_3222 player) {
        return this.pcs.computeIfAbsent(player.method_5667(), uuid -> new PCStore(uuid, BOXES));
    }
}
