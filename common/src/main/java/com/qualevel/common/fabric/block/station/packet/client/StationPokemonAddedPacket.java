/*
 * Tells the client that a Pokémon was tethered to the station whose screen is open, so it joins
 * the screen's list. It carries the Pokémon as the open packet does: its UUID.
 */
package com.qualevel.common.fabric.block.station.packet.client;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class StationPokemonAddedPacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<StationPokemonAddedPacket> PACKET_ID =
            new class_8710.class_9154<>(class_2960.method_60655("atlas", "station_pokemon_added"));

    public static final class_9139<class_2540, StationPokemonAddedPacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            StationPokemonAddedPacket::new);

    private final StationOpenPacket.StationPokemonDataDTO pokemonData;

    public StationPokemonAddedPacket(class_2540 buf) {
        this.pokemonData = new StationOpenPacket.StationPokemonDataDTO(buf.method_10790());
    }

    public StationPokemonAddedPacket(@NotNull StationOpenPacket.StationPokemonDataDTO pokemonData) {
        this.pokemonData = pokemonData;
    }

    @NotNull
    public StationOpenPacket.StationPokemonDataDTO getPokemonData() {
        return this.pokemonData;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10797(this.pokemonData.pokemonId());
    }
}
