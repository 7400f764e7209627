/*
 * Binds the patch-notes payload to Fabric networking. The payload type is registered for
 * server-to-client play traffic with its codec. Client setup is forwarded to the client-only
 * helper, and sends go to one player through ServerPlayNetworking.
 */
package com.qualevel.common.fabric.patchnotes.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Fabric network registration for the patch-notes payloads.
 */
public final class PatchNotesNetworkHelper {

    private PatchNotesNetworkHelper() {
    }

    public static void registerPackets() {
        PayloadTypeRegistry.playS2C().register(PatchNotesNetwork.OPEN_SCREEN_TYPE, PatchNotesNetwork.OPEN_SCREEN_CODEC);
    }

    public static void registerClientPackets() {
        PatchNotesNetworkHelperClient.registerClientReceivers();
    }

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
