// Stand-in for Cobblemon's ClientStorageManager: the client's copies of the player's party and PCs, as the server syncs them.
package com.cobblemon.mod.common.client.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientStorageManager {

    private final ClientParty party = new ClientParty();
    private final Map<UUID, ClientPC> pcStores = new HashMap<>();

    public ClientParty getParty() {
        return this.party;
    }

    /** The PCs by their UUID: a player's PC has the player's. */
    public Map<UUID, ClientPC> getPcStores() {
        return this.pcStores;
    }
}
