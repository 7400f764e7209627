// Stand-in for Cobblemon's Stats: the stats a battle can raise or lower.
package com.cobblemon.mod.common.api.pokemon.stats;

public enum Stats implements Stat {
    ATTACK("atk"),
    DEFENCE("def"),
    SPECIAL_ATTACK("spa"),
    SPECIAL_DEFENCE("spd"),
    SPEED("spe"),
    ACCURACY("accuracy"),
    EVASION("evasion");

    private final String showdownId;

    Stats(String showdownId) {
        this.showdownId = showdownId;
    }

    @Override
    public String getShowdownId() {
        return this.showdownId;
    }
}
