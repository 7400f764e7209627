/*
 * Carries a cosmetic choice for one of the player's Pokémon to the server: the Pokémon's UUID and
 * the cosmetic's id. CODEC pairs write with the buffer constructor, which reads the fields in the
 * order write emits them.
 */
package com.qualevel.common.fabric.packet;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class PokemonCosmeticPacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<PokemonCosmeticPacket> PACKET_ID =
            new class_8710.class_9154<>(class_2960.method_60655("atlas", "pokemon_cosmetic"));

    public static final class_9139<class_2540, PokemonCosmeticPacket> CODEC =
            class_9139.method_56438(
                    (packet, buf) -> packet.write(buf),
                    PokemonCosmeticPacket::new);

    private final UUID pokemonId;
    private final String cosmeticId;

    public PokemonCosmeticPacket(class_2540 buf) {
        this.pokemonId = buf.method_10790();
        this.cosmeticId = buf.method_19772();
    }

    public PokemonCosmeticPacket(@NotNull UUID pokemonId, @NotNull String cosmeticId) {
        this.pokemonId = Objects.requireNonNull(pokemonId);
        this.cosmeticId = Objects.requireNonNull(cosmeticId);
    }

    @NotNull public UUID getPokemonId() { return pokemonId; }
    @NotNull public String getCosmeticId() { return cosmeticId; }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10797(pokemonId);
        buf.method_10814(cosmeticId);
    }
}
