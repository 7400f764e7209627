// Stand-in for Cobblemon's PokemonSideDelegate: the side-specific part of a Pokémon entity, ticked with it.
package com.cobblemon.mod.common.api.entity;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

public interface PokemonSideDelegate {

    void tick(PokemonEntity entity);
}
