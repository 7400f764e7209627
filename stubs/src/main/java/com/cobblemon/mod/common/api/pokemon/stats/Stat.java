// Stand-in for Cobblemon's Stat: a stat known to Showdown by its short id.
package com.cobblemon.mod.common.api.pokemon.stats;

public interface Stat {

    String getShowdownId();
}
