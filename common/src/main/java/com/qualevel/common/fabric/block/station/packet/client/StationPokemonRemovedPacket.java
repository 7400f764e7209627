/*
 * Tells the client that a Pokémon was released from the station whose screen is open, so it
 * leaves the screen's list. It carries the Pokémon's UUID.
 */
package com.qualevel.common.fabric.block.station.packet.client;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

/**
 * Carries the UUID of a Pokémon that StationPacketHandler has just untethered. The handler sends
 * one for a single release, and one for each Pokémon it releases when all are released. The codec
 * encodes with write and decodes with the buffer constructor, so the UUID is the whole payload.
 */
public final class StationPokemonRemovedPacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<StationPokemonRemovedPacket> PACKET_ID =
            new class_8710.class_9154<>(class_2960.method_60655("atlas", "station_pokemon_removed"));

    public static final class_9139<class_2540, StationPokemonRemovedPacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            StationPokemonRemovedPacket::new);

    private final UUID pokemonId;

    /**
     * Reads back the one UUID that write puts. Any field added to write must be read here in the
     * same order, or decoding fails.
     */
    public StationPokemonRemovedPacket(class_2540 buf) {
        this.pokemonId = buf.method_10790();
    }

    public StationPokemonRemovedPacket(@NotNull UUID pokemonId) {
        this.pokemonId = pokemonId;
    }

    @NotNull
    public UUID getPokemonId() {
        return this.pokemonId;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10797(this.pokemonId);
    }
}
