// Stand-in for Cobblemon's PersistentStatus: a status such as paralysis, known to Showdown by its short name.
package com.cobblemon.mod.common.pokemon.status;

public class PersistentStatus {

    private String showdownName;

    public String getShowdownName() {
        return this.showdownName;
    }
}
