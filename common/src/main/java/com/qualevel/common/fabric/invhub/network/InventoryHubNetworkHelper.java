/*
 * Registers the inventory hub payload types with Fabric and routes sends either to the client-only
 * helper or to ServerPlayNetworking.
 */
package com.qualevel.common.fabric.invhub.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class InventoryHubNetworkHelper {

    private InventoryHubNetworkHelper() {}

    /**
     * Requests are registered as client-to-server and syncs as server-to-client; a payload whose
     * type is not registered for its direction cannot be sent.
     */
    public static void registerPackets() {
        PayloadTypeRegistry.playC2S().register(
                InventoryHubNetwork.REQUEST_HUD_TYPE,
                InventoryHubNetwork.REQUEST_HUD_CODEC);
        PayloadTypeRegistry.playC2S().register(
                InventoryHubNetwork.REQUEST_SPAWNS_TYPE,
                InventoryHubNetwork.REQUEST_SPAWNS_CODEC);
        PayloadTypeRegistry.playS2C().register(
                InventoryHubNetwork.SYNC_HUD_TYPE,
                InventoryHubNetwork.SYNC_HUD_CODEC);
        PayloadTypeRegistry.playS2C().register(
                InventoryHubNetwork.SYNC_SPAWNS_TYPE,
                InventoryHubNetwork.SYNC_SPAWNS_CODEC);
    }

    /**
     * Delegates so that client-only classes are touched only when this method or sendToServer is
     * called.
     */
    public static void registerClientPackets() {
        InventoryHubNetworkHelperClient.registerClientReceivers();
    }

    public static void sendToServer(class_8710 payload) {
        InventoryHubNetworkHelperClient.sendToServer(payload);
    }

    /**
     * Sends one payload to one player and needs the sync types registered by registerPackets
     * first.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
