// Stand-in for Cobblemon's BattleActor: a trainer or wild Pokémon in a battle, its team and its active slots.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class BattleActor {

    private UUID uuid;
    private String name = "";
    private List<BattlePokemon> pokemonList = new ArrayList<>();
    /** Which of the team are in the active slots, by their index in the team. */
    private List<Integer> active = new ArrayList<>();

    public UUID getUuid() {
        return this.uuid;
    }

    public class_5250 getName() {
        return class_2561.method_43470(this.name);
    }

    public List<BattlePokemon> getPokemonList() {
        return this.pokemonList;
    }

    public List<ActiveBattlePokemon> getActivePokemon() {
        List<ActiveBattlePokemon> slots = new ArrayList<>();
        for (int index : this.active) {
            slots.add(new ActiveBattlePokemon(index < this.pokemonList.size() ? this.pokemonList.get(index) : null));
        }
        return slots;
    }
}
