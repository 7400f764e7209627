/*
 * Server-side glue. registerPackets binds OPEN_SCREEN_TYPE to OPEN_SCREEN_CODEC in the play
 * server-to-client registry, sendToPlayer delivers a payload through ServerPlayNetworking, and
 * registerClientPackets forwards to the client-only receiver class.
 */
package com.qualevel.common.fabric.gymcircuit.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class GymCircuitNetworkHelper {
    private GymCircuitNetworkHelper() {
    }

    public static void registerPackets() {
        PayloadTypeRegistry.playS2C().register(GymCircuitNetwork.OPEN_SCREEN_TYPE, GymCircuitNetwork.OPEN_SCREEN_CODEC);
    }

    public static void registerClientPackets() {
        GymCircuitNetworkHelperClient.registerClientReceivers();
    }

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
