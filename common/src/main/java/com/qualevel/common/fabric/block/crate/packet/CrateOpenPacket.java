/*
 * Tells the client that the crate at one position opens, so that its block entity plays the open
 * animation. The position is the packet's only field: write puts it on the buffer and the buffer
 * constructor reads it back. getBlockEntity looks the crate up in the client's world.
 */
package com.qualevel.common.fabric.block.crate.packet;

import com.qualevel.common.fabric.block.crate.entity.CrateBlockEntity;
import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.Objects;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class CrateOpenPacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<CrateOpenPacket> PACKET_ID =
            new class_8710.class_9154<>(class_2960.method_60655("atlas", "crate_open"));

    public static final class_9139<class_2540, CrateOpenPacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            CrateOpenPacket::new);

    private final class_2338 pos;

    public CrateOpenPacket(class_2540 buf) {
        this.pos = buf.method_10811();
    }

    public CrateOpenPacket(@NotNull class_2338 pos) {
        this.pos = Objects.requireNonNull(pos);
    }

    /** The crate at the packet's position in the client's world; anything else there fails the cast. */
    @Environment(EnvType.CLIENT)
    @NotNull
    public CrateBlockEntity getBlockEntity() {
        return (CrateBlockEntity) class_310.method_1551().field_1687.method_8321(this.pos);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10807(this.pos);
    }
}
