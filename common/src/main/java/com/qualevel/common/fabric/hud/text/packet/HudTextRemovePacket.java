/*
 * Takes one text off the player's HUD, found by its id.
 */
package com.qualevel.common.fabric.hud.text.packet;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.Objects;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class HudTextRemovePacket implements AtlasModPacket {

    /**
     * Type key under the "atlas" namespace, returned by method_56479, so that this packet is told
     * apart from the update and update-content packets.
     */
    @NotNull
    public static final class_8710.class_9154<HudTextRemovePacket> PACKET_ID = new class_8710.class_9154<>(class_2960.method_60655("atlas", "hud_text_remove"));

    /**
     * The codec pairs write with the buffer constructor: write puts one string, the id, and the
     * constructor reads that one string back.
     */
    public static final class_9139<class_2540, HudTextRemovePacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            buf -> new HudTextRemovePacket(buf)
    );

    private final String id;

    public HudTextRemovePacket(class_2540 buf) {
        this.id = buf.method_19772();
    }

    public HudTextRemovePacket(@NotNull String id) {
        // A null id fails here, at construction, rather than later when write puts it into the
        // buffer.
        this.id = Objects.requireNonNull(id);
    }

    @NotNull public String getId() { return id; }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(id);
    }
}
