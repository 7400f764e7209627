/*
 * Holds a UUID and two ints, box and slot, and converts them to and from a buffer. CODEC pairs
 * write with the buffer constructor, so the field order in write (UUID, box, slot) must match the
 * reads in that constructor.
 */
package com.qualevel.common.fabric.pc.packet;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

/**
 * Packet requesting that a PC box Pokémon be sealed. Carries the Pokémon's UUID plus the (box,
 * slot) coordinates.
 */
public final class SealPokemonPacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<SealPokemonPacket> PACKET_ID =
            new class_8710.class_9154<>(class_2960.method_60655("atlas", "seal_pokemon"));

    public static final class_9139<class_2540, SealPokemonPacket> CODEC =
            class_9139.method_56438(
                    (packet, buf) -> packet.write(buf),
                    SealPokemonPacket::new);

    private final UUID pokemonId;
    private final int box;
    private final int slot;

    public SealPokemonPacket(class_2540 buf) {
        this.pokemonId = buf.method_10790();
        this.box = buf.readInt();
        this.slot = buf.readInt();
    }

    public SealPokemonPacket(@NotNull UUID pokemonId, int box, int slot) {
        this.pokemonId = pokemonId;
        this.box = box;
        this.slot = slot;
    }

    @NotNull
    public UUID getPokemonId() {
        return pokemonId;
    }

    public int getBox() {
        return box;
    }

    public int getSlot() {
        return slot;
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return PACKET_ID;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10797(pokemonId);
        buf.method_53002(box);
        buf.method_53002(slot);
    }
}
