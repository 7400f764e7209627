// Stand-in for Cobblemon's PokemonClientDelegate: the client part of a Pokémon entity, with its shiny sparkle state.
package com.cobblemon.mod.common.client.entity;

import com.cobblemon.mod.common.api.entity.PokemonSideDelegate;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public class PokemonClientDelegate implements PokemonSideDelegate {

    private boolean shined;
    private long lastShinyParticle;

    public void setShined(boolean shined) {
        this.shined = shined;
    }

    public void setLastShinyParticle(long lastShinyParticle) {
        this.lastShinyParticle = lastShinyParticle;
    }

    /** The stand-in plays no animation or sparkle. */
    @Override
    public void tick(PokemonEntity entity) {
    }
}
