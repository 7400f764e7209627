/*
 * Tells the client whether to draw the Pokémon tethered to stations (StationRenderClientState).
 */
package com.qualevel.common.fabric.block.station.packet.client;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

/**
 * Carries one flag that the client stores in StationRenderClientState. True draws the tethered
 * Pokémon. False hides them until another such packet comes or a disconnect resets the flag to
 * true. write and the buffer constructor handle only this value.
 */
public final class StationRenderStatePacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<StationRenderStatePacket> PACKET_ID =
            new class_8710.class_9154<>(class_2960.method_60655("atlas", "station_render_state"));

    public static final class_9139<class_2540, StationRenderStatePacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            StationRenderStatePacket::new);

    private final boolean enabled;

    public StationRenderStatePacket(class_2540 buf) {
        // Matches the boolean that write puts, so the payload is exactly this one value.
        this.enabled = buf.readBoolean();
    }

    public StationRenderStatePacket(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        // Uses the buffer's boolean writer so that readBoolean in the buffer constructor reads it
        // back.
        buf.method_52964(this.enabled);
    }
}
