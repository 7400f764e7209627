// Stand-in for Cobblemon's BasicContext: a battle context that is only its id and starting turn.
package com.cobblemon.mod.common.api.battles.interpreter;

public class BasicContext implements BattleContext {

    private String id;
    private int turn;

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public int getTurn() {
        return this.turn;
    }
}
