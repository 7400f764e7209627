// Stand-in for Cobblemon's CobblemonClient: the client's battle, if one is running (none on the launcher).
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.battle.ClientBattle;

public final class CobblemonClient {

    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private ClientBattle battle;

    private CobblemonClient() {
    }

    /** Null outside a battle. */
    public ClientBattle getBattle() {
        return this.battle;
    }
}
