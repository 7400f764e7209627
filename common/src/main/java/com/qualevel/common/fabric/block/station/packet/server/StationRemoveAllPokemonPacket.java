/*
 * Asks the server to release every Pokémon from the station at a position, which it carries.
 */
package com.qualevel.common.fabric.block.station.packet.server;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

/**
 * Must stay in step with the buffer constructor: the constructor reads exactly the one value that
 * write puts in.
 */
public final class StationRemoveAllPokemonPacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<StationRemoveAllPokemonPacket> PACKET_ID =
            new class_8710.class_9154<>(class_2960.method_60655("atlas", "station_remove_all_pokemon"));

    /**
     * Encodes through write and decodes through the buffer constructor, so those two must handle
     * the same fields in the same order.
     */
    public static final class_9139<class_2540, StationRemoveAllPokemonPacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            StationRemoveAllPokemonPacket::new);

    private final class_2338 stationPos;

    public StationRemoveAllPokemonPacket(class_2540 buf) {
        // Reads the one value that write puts in the buffer, so nothing is left unread.
        this.stationPos = buf.method_10811();
    }

    public StationRemoveAllPokemonPacket(@NotNull class_2338 stationPos) {
        this.stationPos = stationPos;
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
        buf.method_10807(this.stationPos);
    }
}
