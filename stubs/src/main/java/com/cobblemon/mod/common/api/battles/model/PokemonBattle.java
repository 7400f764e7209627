// Stand-in for Cobblemon's PokemonBattle: a running battle, its two sides, its turn and the contexts on the field.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.interpreter.ContextManager;
import com.cobblemon.mod.common.battles.BattleSide;

import java.util.UUID;

public class PokemonBattle {

    private UUID battleId = UUID.randomUUID();
    private BattleSide side1 = new BattleSide();
    private BattleSide side2 = new BattleSide();
    /**
     * Stays 1 here, since nothing advances it, unlike Cobblemon, where the turn counts up as the
     * battle runs.
     */
    private int turn = 1;
    private boolean ended;
    private ContextManager contextManager = new ContextManager();

    public UUID getBattleId() {
        return this.battleId;
    }

    public BattleSide getSide1() {
        return this.side1;
    }

    public BattleSide getSide2() {
        return this.side2;
    }

    public int getTurn() {
        return this.turn;
    }

    public boolean getEnded() {
        return this.ended;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public ContextManager getContextManager() {
        return this.contextManager;
    }
}
