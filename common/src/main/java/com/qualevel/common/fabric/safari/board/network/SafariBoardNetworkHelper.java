/*
 * Connects the safari board packets to Fabric networking. registerPackets records the three
 * client-to-server and three server-to-client payload types with their codecs from
 * SafariBoardNetwork. The send methods route a payload either through the client-side helper or to
 * one server player. registerPackets must run before any of these payloads is sent.
 */
package com.qualevel.common.fabric.safari.board.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

import org.jetbrains.annotations.NotNull;

public final class SafariBoardNetworkHelper {
    private SafariBoardNetworkHelper() {}

    public static void registerPackets() {
        // playC2S entries are the requests a client may send, and playS2C entries are what the
        // server may send back. A type used in the other direction has no codec registered for it.
        PayloadTypeRegistry.playC2S().register(SafariBoardNetwork.REQUEST_SYNC_TYPE, SafariBoardNetwork.REQUEST_SYNC_CODEC);
        PayloadTypeRegistry.playC2S().register(SafariBoardNetwork.REQUEST_REROLL_TYPE, SafariBoardNetwork.REQUEST_REROLL_CODEC);
        PayloadTypeRegistry.playC2S().register(SafariBoardNetwork.REQUEST_CLAIM_TYPE, SafariBoardNetwork.REQUEST_CLAIM_CODEC);
        PayloadTypeRegistry.playS2C().register(SafariBoardNetwork.OPEN_SCREEN_TYPE, SafariBoardNetwork.OPEN_SCREEN_CODEC);
        PayloadTypeRegistry.playS2C().register(SafariBoardNetwork.SYNC_TYPE, SafariBoardNetwork.SYNC_CODEC);
        PayloadTypeRegistry.playS2C().register(SafariBoardNetwork.ACTION_RESULT_TYPE, SafariBoardNetwork.ACTION_RESULT_CODEC);
    }

    public static void registerClientPackets() {
        SafariBoardNetworkHelperClient.registerClientReceivers();
    }

    public static void sendToServer(@NotNull class_8710 payload) {
        SafariBoardNetworkHelperClient.sendToServer(payload);
    }

    public static void sendToPlayer(@NotNull class_3222 player, @NotNull class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
