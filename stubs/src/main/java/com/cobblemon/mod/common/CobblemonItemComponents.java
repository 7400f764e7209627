// Stand-in for Cobblemon's CobblemonItemComponents: the item data kinds Cobblemon adds.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.item.components.PokemonItemComponent;

import net.minecraft.class_2960;
import net.minecraft.class_9331;

public final class CobblemonItemComponents {

    public static final class_9331<PokemonItemComponent> POKEMON_ITEM = new class_9331<>(
            class_2960.method_60655("cobblemon", "pokemon_item"), PokemonItemComponent.class, PokemonItemComponent.PACKET_CODEC);

    private CobblemonItemComponents() {
    }
}
