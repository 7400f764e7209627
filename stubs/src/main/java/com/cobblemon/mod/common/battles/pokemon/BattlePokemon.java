// Stand-in for Cobblemon's BattlePokemon: a Pokémon taking part in a battle, its health and its stat stages.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Health is stored in its own fields here, while Cobblemon reads current and max health from the
 * effected Pokémon.
 */
public class BattlePokemon {

    private Pokemon effectedPokemon;
    private int health;
    private int maxHealth;
    private Map<Stats, Integer> statChanges = new EnumMap<>(Stats.class);

    public UUID getUuid() {
        return this.effectedPokemon.getUuid();
    }

    public Pokemon getEffectedPokemon() {
        return this.effectedPokemon;
    }

    public int getHealth() {
        return this.health;
    }

    public int getMaxHealth() {
        return this.maxHealth;
    }

    public Map<Stat, Integer> getStatChanges() {
        return new LinkedHashMap<>(this.statChanges);
    }
}
