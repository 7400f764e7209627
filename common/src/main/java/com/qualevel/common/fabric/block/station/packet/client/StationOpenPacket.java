/*
 * Tells the client to open the PC screen for a station: the station's id, how many Pokémon it
 * holds at most, those tethered to it now, what the player may do there (the flags of
 * StationPCGUIConfiguration) and where it stands. write and the buffer constructor carry the
 * fields in that order; the tethered list is its size, then each entry's UUID.
 */
package com.qualevel.common.fabric.block.station.packet.client;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class StationOpenPacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<StationOpenPacket> PACKET_ID =
            new class_8710.class_9154<>(class_2960.method_60655("atlas", "station_open"));

    public static final class_9139<class_2540, StationOpenPacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            StationOpenPacket::new);

    /** A Pokémon tethered to the station, as the client knows it. */
    public record StationPokemonDataDTO(@NotNull UUID pokemonId) {
    }

    private final String stationId;
    private final int limit;
    private final List<StationPokemonDataDTO> tetheredPokemon;
    private final int permissions;
    private final class_2338 stationPos;

    public StationOpenPacket(class_2540 buf) {
        this.stationId = buf.method_19772();
        this.limit = buf.readInt();
        int count = buf.readInt();
        this.tetheredPokemon = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            this.tetheredPokemon.add(new StationPokemonDataDTO(buf.method_10790()));
        }
        this.permissions = buf.readInt();
        this.stationPos = buf.method_10811();
    }

    public StationOpenPacket(@NotNull String stationId, int limit, @NotNull List<StationPokemonDataDTO> tetheredPokemon, int permissions,
                             @NotNull class_2338 stationPos) {
        this.stationId = stationId;
        this.limit = limit;
        this.tetheredPokemon = List.copyOf(tetheredPokemon);
        this.permissions = permissions;
        this.stationPos = stationPos;
    }

    @NotNull
    public String getStationId() {
        return this.stationId;
    }

    public int getLimit() {
        return this.limit;
    }

    @NotNull
    public List<StationPokemonDataDTO> getTetheredPokemon() {
        return this.tetheredPokemon;
    }

    public int getPermissions() {
        return this.permissions;
    }

    @NotNull
    public class_2338 getStationPos() {
        return this.stationPos;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(this.stationId);
        buf.method_53002(this.limit);
        buf.method_53002(this.tetheredPokemon.size());
        for (StationPokemonDataDTO pokemon : this.tetheredPokemon) {
            buf.method_10797(pokemon.pokemonId());
        }
        buf.method_53002(this.permissions);
        buf.method_10807(this.stationPos);
    }
}
