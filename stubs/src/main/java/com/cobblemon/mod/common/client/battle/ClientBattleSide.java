// Stand-in for Cobblemon's ClientBattleSide: one side's actors and active slots as the client sees them.
package com.cobblemon.mod.common.client.battle;

import java.util.ArrayList;
import java.util.List;

public class ClientBattleSide {

    private final List<ClientBattleActor> actors = new ArrayList<>();
    private final List<ActiveClientBattlePokemon> activeClientBattlePokemon = new ArrayList<>();

    public List<ClientBattleActor> getActors() {
        return this.actors;
    }

    public List<ActiveClientBattlePokemon> getActiveClientBattlePokemon() {
        return this.activeClientBattlePokemon;
    }
}
