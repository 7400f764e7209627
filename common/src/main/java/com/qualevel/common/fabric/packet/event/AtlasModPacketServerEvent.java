/*
 * Posted on AtlasEventBus by AtlasModServerPacketListener for each packet a player sends: the
 * packet, the server, the player who sent it and the sender through which a listener can answer.
 */
package com.qualevel.common.fabric.packet.event;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public record AtlasModPacketServerEvent(AtlasModPacket packet, MinecraftServer server, class_3222 player, PacketSender packetSender) {
}
