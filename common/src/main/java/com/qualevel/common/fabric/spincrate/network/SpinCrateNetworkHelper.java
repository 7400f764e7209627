/*
 * Fabric glue that registers the six payload types with their codecs, split by direction, and
 * routes sends. Server sends go straight to ServerPlayNetworking. Client sends and receiver
 * registration are handed to SpinCrateNetworkHelperClient, so client-only calls stay out of this
 * class's own code.
 */
package com.qualevel.common.fabric.spincrate.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Platform helper for spin crate packet registration (Fabric).
 */
public class SpinCrateNetworkHelper {

    public static void registerPackets() {
        // Only RequestSpin and BuyKeys travel from client to server. The other four go from server
        // to client, matching the receivers that SpinCrateNetworkHelperClient registers.
        PayloadTypeRegistry.playC2S().register(
            SpinCrateNetwork.REQUEST_SPIN_TYPE,
            SpinCrateNetwork.REQUEST_SPIN_CODEC);
        PayloadTypeRegistry.playC2S().register(
            SpinCrateNetwork.BUY_KEYS_TYPE,
            SpinCrateNetwork.BUY_KEYS_CODEC);

        PayloadTypeRegistry.playS2C().register(
            SpinCrateNetwork.OPEN_SCREEN_TYPE,
            SpinCrateNetwork.OPEN_SCREEN_CODEC);
        PayloadTypeRegistry.playS2C().register(
            SpinCrateNetwork.SPIN_RESULT_TYPE,
            SpinCrateNetwork.SPIN_RESULT_CODEC);
        PayloadTypeRegistry.playS2C().register(
            SpinCrateNetwork.KEYS_SYNC_TYPE,
            SpinCrateNetwork.KEYS_SYNC_CODEC);
        PayloadTypeRegistry.playS2C().register(
            SpinCrateNetwork.ACTION_RESULT_TYPE,
            SpinCrateNetwork.ACTION_RESULT_CODEC);
    }

    public static void registerClientPackets() {
        SpinCrateNetworkHelperClient.registerClientReceivers();
    }

    public static void sendToServer(class_8710 payload) {
        SpinCrateNetworkHelperClient.sendToServer(payload);
    }

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
