/*
 * Holds the UUIDs of the PC Pokémon to seal at once, written as an int count followed by that many
 * UUIDs; the buffer constructor reads them back in the same order.
 */
package com.qualevel.common.fabric.pc.packet;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

/**
 * Packet requesting that several PC Pokémon be sealed together.
 */
public final class BulkSealPokemonPacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<BulkSealPokemonPacket> PACKET_ID =
            new class_8710.class_9154<>(class_2960.method_60655("atlas", "bulk_seal_pokemon"));

    public static final class_9139<class_2540, BulkSealPokemonPacket> CODEC =
            class_9139.method_56438(
                    (packet, buf) -> packet.write(buf),
                    BulkSealPokemonPacket::new);

    private final List<UUID> pokemonIds;

    public BulkSealPokemonPacket(class_2540 buf) {
        int size = buf.readInt();
        this.pokemonIds = new ArrayList<>(Math.min(Math.max(size, 0), buf.readableBytes() / 16));
        for (int index = 0; index < size; index++) {
            this.pokemonIds.add(buf.method_10790());
        }
    }

    public BulkSealPokemonPacket(@NotNull List<UUID> pokemonIds) {
        this.pokemonIds = pokemonIds;
    }

    @NotNull
    public List<UUID> getPokemonIds() {
        return pokemonIds;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_53002(pokemonIds.size());
        pokemonIds.forEach(buf::method_10797);
    }
}
