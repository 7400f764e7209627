// Stand-in for Cobblemon's CobblemonClient: the client's battle, if one is running (none on the launcher), its Pokémon storage and the PC box last viewed.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;

public final class CobblemonClient {

    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private ClientBattle battle;
    private final ClientStorageManager storage = new ClientStorageManager();
    private int lastPcBoxViewed;

    private CobblemonClient() {
    }

    /** Null outside a battle. */
    public ClientBattle getBattle() {
        return this.battle;
    }

    public ClientStorageManager getStorage() {
        return this.storage;
    }

    public int getLastPcBoxViewed() {
        return this.lastPcBoxViewed;
    }
}
