/*
 * Registers the safari expedition payload types with the Fabric payload registry and routes
 * outgoing payloads. Requests go to the server through SafariExpeditionNetworkHelperClient, and
 * server messages go to a player through ServerPlayNetworking. SafariExpeditionNetwork calls into
 * this class for both setup and sending.
 */
package com.qualevel.common.fabric.safari.expedition.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

import org.jetbrains.annotations.NotNull;

public final class SafariExpeditionNetworkHelper {
    private SafariExpeditionNetworkHelper() {
    }

    /**
     * The nine request types are registered for client-to-server play traffic, and the six screen,
     * sync and result types for server-to-client. Each call pairs a type with the codec of the
     * same name from SafariExpeditionNetwork, and calling this method a second time would register
     * the same ids again.
     */
    public static void registerPackets() {
        PayloadTypeRegistry.playC2S().register(SafariExpeditionNetwork.REQUEST_SYNC_TYPE, SafariExpeditionNetwork.REQUEST_SYNC_CODEC);
        PayloadTypeRegistry.playC2S().register(SafariExpeditionNetwork.REQUEST_OPEN_BUILDER_TYPE, SafariExpeditionNetwork.REQUEST_OPEN_BUILDER_CODEC);
        PayloadTypeRegistry.playC2S().register(SafariExpeditionNetwork.REQUEST_BUILDER_ADD_TYPE, SafariExpeditionNetwork.REQUEST_BUILDER_ADD_CODEC);
        PayloadTypeRegistry.playC2S().register(SafariExpeditionNetwork.REQUEST_BUILDER_REMOVE_TYPE, SafariExpeditionNetwork.REQUEST_BUILDER_REMOVE_CODEC);
        PayloadTypeRegistry.playC2S().register(SafariExpeditionNetwork.REQUEST_BUILDER_CLEAR_TYPE, SafariExpeditionNetwork.REQUEST_BUILDER_CLEAR_CODEC);
        PayloadTypeRegistry.playC2S().register(SafariExpeditionNetwork.REQUEST_BUILDER_SET_STAR_TYPE, SafariExpeditionNetwork.REQUEST_BUILDER_SET_STAR_CODEC);
        PayloadTypeRegistry.playC2S().register(SafariExpeditionNetwork.REQUEST_BUILDER_SET_BOOSTER_TYPE, SafariExpeditionNetwork.REQUEST_BUILDER_SET_BOOSTER_CODEC);
        PayloadTypeRegistry.playC2S().register(SafariExpeditionNetwork.REQUEST_BUILDER_CHOOSE_PACKAGE_TYPE, SafariExpeditionNetwork.REQUEST_BUILDER_CHOOSE_PACKAGE_CODEC);
        PayloadTypeRegistry.playC2S().register(SafariExpeditionNetwork.REQUEST_BUILDER_LAUNCH_TYPE, SafariExpeditionNetwork.REQUEST_BUILDER_LAUNCH_CODEC);
        PayloadTypeRegistry.playS2C().register(SafariExpeditionNetwork.OPEN_SCREEN_TYPE, SafariExpeditionNetwork.OPEN_SCREEN_CODEC);
        PayloadTypeRegistry.playS2C().register(SafariExpeditionNetwork.SYNC_TYPE, SafariExpeditionNetwork.SYNC_CODEC);
        PayloadTypeRegistry.playS2C().register(SafariExpeditionNetwork.BUILDER_OPEN_TYPE, SafariExpeditionNetwork.BUILDER_OPEN_CODEC);
        PayloadTypeRegistry.playS2C().register(SafariExpeditionNetwork.BUILDER_SYNC_TYPE, SafariExpeditionNetwork.BUILDER_SYNC_CODEC);
        PayloadTypeRegistry.playS2C().register(SafariExpeditionNetwork.BUILDER_CLOSE_TYPE, SafariExpeditionNetwork.BUILDER_CLOSE_CODEC);
        PayloadTypeRegistry.playS2C().register(SafariExpeditionNetwork.ACTION_RESULT_TYPE, SafariExpeditionNetwork.ACTION_RESULT_CODEC);
    }

    /**
     * Client receivers are set up in SafariExpeditionNetworkHelperClient; this class imports only
     * the server networking API.
     */
    public static void registerClientPackets() {
        SafariExpeditionNetworkHelperClient.registerClientReceivers();
    }

    public static void sendToServer(@NotNull class_8710 payload) {
        SafariExpeditionNetworkHelperClient.sendToServer(payload);
    }

    /**
     * Sends directly with ServerPlayNetworking.send, which relies on the server-to-client
     * registration above for the payload's type.
     */
    public static void sendToPlayer(@NotNull class_3222 player, @NotNull class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
