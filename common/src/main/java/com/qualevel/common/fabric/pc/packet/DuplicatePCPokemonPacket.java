/*
 * Holds a UUID and two ints, box and slot, and converts them to and from a buffer. CODEC pairs
 * write with the buffer constructor, so the field order in write (UUID, box, slot) must match the
 * reads in that constructor. The value constructor builds an outgoing packet, and the buffer
 * constructor rebuilds it on the receiving side.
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
 * Packet requesting duplication of a PC box Pokémon. Carries the source
 * Pokémon's UUID plus the (box, slot) coordinates.
 */
public final class DuplicatePCPokemonPacket implements AtlasModPacket {

    @NotNull
    public static final class_8710.class_9154<DuplicatePCPokemonPacket> PACKET_ID =
            new class_8710.class_9154(class_2960.method_60655("atlas", "duplicate_pc_pokemon"));

    /**
     * The first lambda serializes through write; the second argument, the buffer constructor,
     * deserializes.
     */
    public static final class_9139<class_2540, DuplicatePCPokemonPacket> CODEC =
            class_9139.method_56438(
                    (packet, buf) -> packet.write(buf),
                    DuplicatePCPokemonPacket::new);

    private final UUID pokemonId;
    private final int box;
    private final int slot;

    /**
     * Reads in the order write emits: UUID first, then box, then slot.
     */
    public DuplicatePCPokemonPacket(class_2540 buf) {
        this.pokemonId = buf.method_10790();
        this.box = buf.readInt();
        this.slot = buf.readInt();
    }

    /**
     * No range checks are made on box or slot; the values pass through as given.
     */
    public DuplicatePCPokemonPacket(@NotNull UUID pokemonId, int box, int slot) {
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
