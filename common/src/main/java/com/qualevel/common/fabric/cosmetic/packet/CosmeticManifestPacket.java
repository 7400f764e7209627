/*
 * Tells the client every cosmetic the server offers, so screens can find a cosmetic by the id a
 * reward or an item names. The cosmetics are written as a count and then each cosmetic in turn;
 * the buffer constructor reads them back in that order. A cosmetic's Steve stack travels with the
 * item stack codec, which needs the registry buffer that play payloads are written on, so this
 * codec is one over that buffer.
 */
package com.qualevel.common.fabric.cosmetic.packet;

import com.qualevel.common.fabric.cosmetic.Cosmetic;
import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public final class CosmeticManifestPacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<CosmeticManifestPacket> PACKET_ID =
            new class_8710.class_9154<>(class_2960.method_60655("atlas", "cosmetic_manifest"));

    public static final class_9139<class_9129, CosmeticManifestPacket> CODEC = class_9139.method_56438(
            (packet, buf) -> packet.write(buf),
            CosmeticManifestPacket::new
    );

    private final List<Cosmetic> cosmetics;

    public CosmeticManifestPacket(class_9129 buf) {
        int count = buf.method_10816();
        this.cosmetics = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            this.cosmetics.add(new Cosmetic(buf));
        }
    }

    public CosmeticManifestPacket(@NotNull List<Cosmetic> cosmetics) {
        this.cosmetics = List.copyOf(cosmetics);
    }

    @NotNull public List<Cosmetic> getCosmetics() { return cosmetics; }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10804(cosmetics.size());
        for (Cosmetic cosmetic : cosmetics) {
            cosmetic.write((class_9129) buf);
        }
    }
}
