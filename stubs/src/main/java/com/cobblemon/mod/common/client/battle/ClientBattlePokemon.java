// Stand-in for Cobblemon's ClientBattlePokemon: a battling Pokémon as the client sees it, its species, aspects and health.
package com.cobblemon.mod.common.client.battle;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.pokemon.Species;

import net.minecraft.class_5250;

public class ClientBattlePokemon {

    private final Species species;
    private final class_5250 displayName;
    private final FloatingState state = new FloatingState();
    /**
     * Nothing here changes hpValue after construction, unlike Cobblemon, where it is updated as
     * the Pokémon's health changes during the battle.
     */
    private float hpValue;

    public ClientBattlePokemon(Species species, class_5250 displayName, float hpValue) {
        this.species = species;
        this.displayName = displayName;
        this.hpValue = hpValue;
    }

    public Species getSpecies() {
        return this.species;
    }

    public class_5250 getDisplayName() {
        return this.displayName;
    }

    public FloatingState getState() {
        return this.state;
    }

    public float getHpValue() {
        return this.hpValue;
    }
}
