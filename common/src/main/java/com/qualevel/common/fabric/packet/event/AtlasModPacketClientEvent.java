/*
 * Posted on AtlasEventBus by AtlasModClientPacketListener after it has handled a packet from the
 * server: the packet, the client and the sender through which a listener can answer.
 */
package com.qualevel.common.fabric.packet.event;

import com.qualevel.common.fabric.packet.AtlasModPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public record AtlasModPacketClientEvent(AtlasModPacket packet, class_310 client, PacketSender packetSender) {
}
