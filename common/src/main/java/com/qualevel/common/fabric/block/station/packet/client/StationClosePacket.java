/*
 * Tells the client to close the station's PC screen. It carries nothing: write puts nothing on the
 * buffer and the buffer constructor reads nothing.
 */
package com.qualevel.common.fabric.block.station.packet.client;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class StationClosePacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<StationClosePacket> PACKET_ID =
            new class_8710.class_9154<>(class_2960.method_60655("atlas", "station_close"));

    public static final class_9139<class_2540, StationClosePacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            StationClosePacket::new);

    public StationClosePacket(class_2540 buf) {
    }

    public StationClosePacket() {
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
    }
}
