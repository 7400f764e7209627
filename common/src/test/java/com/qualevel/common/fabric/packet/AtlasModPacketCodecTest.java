/*
 * Round-trips one instance of each packet type through its codec. Each must leave the buffer fully
 * read and decode to a packet that serializes to the same Gson JSON as the one sent. The bulk seal
 * packet is tried with two ids and with an empty list.
 */
package com.qualevel.common.fabric.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.qualevel.common.fabric.hud.text.packet.HudTextRemovePacket;
import com.qualevel.common.fabric.hud.text.packet.HudTextUpdateContentPacket;
import com.qualevel.common.fabric.hud.text.packet.HudTextUpdatePacket;
import com.qualevel.common.fabric.pc.packet.BulkSealPokemonPacket;
import com.qualevel.common.fabric.pc.packet.SealPokemonPacket;
import com.qualevel.common.fabric.screen.inputtext.packet.InputTextOpenPacket;
import com.qualevel.common.fabric.screen.inputtext.packet.InputTextPayloadPacket;

import com.google.gson.Gson;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_9139;

import org.junit.jupiter.api.Test;

class AtlasModPacketCodecTest {

    private static final UUID FIRST = UUID.fromString("0b7c6a55-21a1-4f7e-9d4c-5a1b2c3d4e5f");
    private static final UUID SECOND = UUID.fromString("7f6e5d4c-3b2a-4190-8877-665544332211");

    @Test
    void eachNewPacketComesBackWithTheSameFieldsAndNoBytesLeft() {
        // Negative and positive ints are both used so that signed values must survive the
        // encoding.
        roundTrip(HudTextUpdatePacket.CODEC, new HudTextUpdatePacket("id", "text", 3, -4));
        roundTrip(HudTextUpdateContentPacket.CODEC, new HudTextUpdateContentPacket("id", "text"));
        roundTrip(HudTextRemovePacket.CODEC, new HudTextRemovePacket("id"));
        roundTrip(InputTextOpenPacket.CODEC, new InputTextOpenPacket("id", "title", "subtitle", "button", 16, 200, 20, true));
        roundTrip(InputTextPayloadPacket.CODEC, new InputTextPayloadPacket("id", "text"));
        roundTrip(PokemonCosmeticPacket.CODEC, new PokemonCosmeticPacket(FIRST, "hat"));
        roundTrip(SealPokemonPacket.CODEC, new SealPokemonPacket(FIRST, 2, 7));
        roundTrip(BulkSealPokemonPacket.CODEC, new BulkSealPokemonPacket(List.of(FIRST, SECOND)));
        // An empty list must also round-trip and leave no bytes behind.
        roundTrip(BulkSealPokemonPacket.CODEC, new BulkSealPokemonPacket(List.of()));
    }

    /**
     * Comparing Gson JSON checks every field by value without relying on each packet's own equals;
     * the packet's simple name labels a failure caused by leftover bytes.
     */
    private static <T> void roundTrip(class_9139<class_2540, T> codec, T packet) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        codec.encode(buf, packet);
        T decoded = codec.decode(buf);
        assertFalse(buf.isReadable(), packet.getClass().getSimpleName());
        assertEquals(new Gson().toJson(packet), new Gson().toJson(decoded));
    }
}
