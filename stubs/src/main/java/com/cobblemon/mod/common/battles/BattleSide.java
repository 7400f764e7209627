// Stand-in for Cobblemon's BattleSide: the actors on one side of a battle and the contexts on that side.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.interpreter.ContextManager;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

public class BattleSide {

    private BattleActor[] actors = new BattleActor[0];
    private ContextManager contextManager = new ContextManager();

    public BattleActor[] getActors() {
        return this.actors;
    }

    public ContextManager getContextManager() {
        return this.contextManager;
    }
}
