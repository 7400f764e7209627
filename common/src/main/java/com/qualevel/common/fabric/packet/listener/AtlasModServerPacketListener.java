/*
 * Server-side packets are not handled one by one here: each listed packet id gets the same
 * receiver, which posts an AtlasModPacketServerEvent with the packet, the server, the sending
 * player and the response sender on AtlasEventBus, where listeners do the actual work. register()
 * must run once, and it ends by handing station interaction to StationPacketHandler.register().
 */
package com.qualevel.common.fabric.packet.listener;

import com.qualevel.common.event.AtlasEventBus;
import com.qualevel.common.fabric.block.station.handler.StationPacketHandler;
import com.qualevel.common.fabric.block.station.packet.server.StationAddPokemonPacket;
import com.qualevel.common.fabric.block.station.packet.server.StationRemoveAllPokemonPacket;
import com.qualevel.common.fabric.block.station.packet.server.StationRemovePokemonPacket;
import com.qualevel.common.fabric.packet.AtlasModPacket;
import com.qualevel.common.fabric.packet.PokemonCosmeticPacket;
import com.qualevel.common.fabric.packet.event.AtlasModPacketServerEvent;
import com.qualevel.common.fabric.pc.packet.BulkSealPokemonPacket;
import com.qualevel.common.fabric.pc.packet.DuplicatePCPokemonPacket;
import com.qualevel.common.fabric.pc.packet.SealPokemonPacket;
import com.qualevel.common.fabric.screen.inputtext.packet.InputTextPayloadPacket;
import com.qualevel.common.fabric.screen.npceditor.packet.NpcEditorActionPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

@Environment(EnvType.SERVER)
public final class AtlasModServerPacketListener {
    public static void register() {
        registerHandler(InputTextPayloadPacket.PACKET_ID);
        registerHandler(NpcEditorActionPacket.PACKET_ID);
        registerHandler(PokemonCosmeticPacket.PACKET_ID);
        registerHandler(SealPokemonPacket.PACKET_ID);
        registerHandler(BulkSealPokemonPacket.PACKET_ID);
        registerHandler(DuplicatePCPokemonPacket.PACKET_ID);

        // Station packet handlers
        registerHandler(StationAddPokemonPacket.PACKET_ID);
        registerHandler(StationRemovePokemonPacket.PACKET_ID);
        registerHandler(StationRemoveAllPokemonPacket.PACKET_ID);

        // Station interaction handler
        StationPacketHandler.register();
    }

    /**
     * The type parameter ties each id to its packet class, so the receiver gets a typed packet
     * that still fits AtlasModPacketServerEvent's AtlasModPacket field.
     */
    private static <T extends AtlasModPacket> void registerHandler(class_8710.class_9154<T> id) {
        ServerPlayNetworking.registerGlobalReceiver(id, (packet, ctx) -> {
            try {
                MinecraftServer server = ctx.server();
                class_3222 player = ctx.player();
                PacketSender packetSender = ctx.responseSender();

                // Any exception a bus listener throws is rethrown wrapped in a RuntimeException,
                // so failures are not swallowed here.
                AtlasEventBus.post(new AtlasModPacketServerEvent(packet, server, player, packetSender));
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
