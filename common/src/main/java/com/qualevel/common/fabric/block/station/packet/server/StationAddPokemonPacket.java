/*
 * Asks the server to tether a Pokémon of the player's PC to the station at a position: the station's
 * position and the Pokémon's UUID, written in that order.
 */
package com.qualevel.common.fabric.block.station.packet.server;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

/**
 * The station's PC screen sends this when the player selects a Pokémon not yet tethered, holds the
 * add flag and the station has room. StationPacketHandler acts on it only when the station lies
 * within reach, the Pokémon is in the sender's PC and StationBlockEntity.tether accepts it. Only
 * then does the handler answer with StationPokemonAddedPacket.
 */
public final class StationAddPokemonPacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<StationAddPokemonPacket> PACKET_ID =
            new class_8710.class_9154<>(class_2960.method_60655("atlas", "station_add_pokemon"));

    public static final class_9139<class_2540, StationAddPokemonPacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            StationAddPokemonPacket::new);

    private final class_2338 stationPos;
    private final UUID pokemonId;

    public StationAddPokemonPacket(class_2540 buf) {
        // Reads the position first and the UUID second, the order write uses; changing the order
        // on only one side breaks decoding.
        this.stationPos = buf.method_10811();
        this.pokemonId = buf.method_10790();
    }

    public StationAddPokemonPacket(@NotNull class_2338 stationPos, @NotNull UUID pokemonId) {
        this.stationPos = stationPos;
        this.pokemonId = pokemonId;
    }

    @NotNull
    public class_2338 getStationPos() {
        return this.stationPos;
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
        buf.method_10807(this.stationPos);
        buf.method_10797(this.pokemonId);
    }
}
