// Stand-in for Cobblemon's PokemonRenderer: draws a Pokémon entity; the launcher prints "pokemon <species> [aspects]" for each it draws.
package com.cobblemon.mod.common.client.render.pokemon;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.TreeSet;

import launcher.Launcher;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

public class PokemonRenderer extends class_897<PokemonEntity> {

    public PokemonRenderer(class_5617.class_5618 context) {
        super(context);
    }

    /** The species, and the aspects the entity tracks, which pick the model's variant. */
    @Override
    public void method_3936(PokemonEntity entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        StringBuilder line = new StringBuilder("pokemon " + entity.getPokemon().getSpecies().getResourceIdentifier());
        for (String aspect : new TreeSet<>(entity.method_5841().method_12789(PokemonEntity.getASPECTS()))) {
            line.append(' ').append(aspect);
        }
        Launcher.print(line.toString());
    }
}
