// Stand-in for Cobblemon's ClientBattleActor: an actor of a battle, known to the client by its UUID.
package com.cobblemon.mod.common.client.battle;

import java.util.UUID;

public class ClientBattleActor {

    private final UUID uuid;

    public ClientBattleActor(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return this.uuid;
    }
}
