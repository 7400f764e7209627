/*
 * Connects PokespinnerNetwork to the Fabric networking API by registering each payload type with
 * its codec and routing sends. Client-side work goes to PokespinnerNetworkHelperClient, and server
 * sends go to ServerPlayNetworking.
 */
package com.qualevel.common.fabric.pokespinner.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Pokespinner packet helper
 */
public class PokespinnerNetworkHelper {

    /** Registers the C2S/S2C payload types */
    public static void registerPackets() {
        // One C2S registration and two S2C registrations, each pairing a type key with that
        // payload's codec.
        PayloadTypeRegistry.playC2S().register(PokespinnerNetwork.REQUEST_SPIN_TYPE, PokespinnerNetwork.REQUEST_SPIN_CODEC);
        PayloadTypeRegistry.playS2C().register(PokespinnerNetwork.OPEN_SCREEN_TYPE, PokespinnerNetwork.OPEN_SCREEN_CODEC);
        PayloadTypeRegistry.playS2C().register(PokespinnerNetwork.SYNC_SPIN_RESULT_TYPE, PokespinnerNetwork.SYNC_SPIN_RESULT_CODEC);
    }

    /** Client receiver registration (kept in a client-only class) */
    public static void registerClientPackets() {
        PokespinnerNetworkHelperClient.registerClientReceivers();
    }

    // ---- Sending helpers ----

    public static void sendToServer(class_8710 payload) {
        // Passes the payload to the client-only class, so this works only when called on the
        // client.
        PokespinnerNetworkHelperClient.sendToServer(payload);
    }

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
