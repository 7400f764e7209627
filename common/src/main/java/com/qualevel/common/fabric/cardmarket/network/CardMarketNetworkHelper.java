/*
 * Registers the seven card-market payload types with their codecs in Fabric's play-phase
 * registries, each under the direction it travels. It also forwards client sends and receiver
 * setup to CardMarketNetworkHelperClient and sends server payloads straight to a player.
 */
package com.qualevel.common.fabric.cardmarket.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Fabric registration and send helpers for the card-market payloads defined in
 * {@link CardMarketNetwork}; client receivers live in {@link CardMarketNetworkHelperClient}.
 */
public final class CardMarketNetworkHelper {

    private CardMarketNetworkHelper() {}

    public static void registerPackets() {
        // Both directions are registered in one place because each end needs the codec for a type,
        // whether to encode it or to decode it. Four types go client to server and three go server
        // to client.
        PayloadTypeRegistry.playC2S().register(CardMarketNetwork.REQUEST_MARKET_TYPE, CardMarketNetwork.REQUEST_MARKET_CODEC);
        PayloadTypeRegistry.playC2S().register(CardMarketNetwork.LIST_CARD_TYPE,      CardMarketNetwork.LIST_CARD_CODEC);
        PayloadTypeRegistry.playC2S().register(CardMarketNetwork.BUY_TYPE,            CardMarketNetwork.BUY_CODEC);
        PayloadTypeRegistry.playC2S().register(CardMarketNetwork.DELIST_TYPE,         CardMarketNetwork.DELIST_CODEC);
        PayloadTypeRegistry.playS2C().register(CardMarketNetwork.OPEN_MARKET_TYPE,    CardMarketNetwork.OPEN_MARKET_CODEC);
        PayloadTypeRegistry.playS2C().register(CardMarketNetwork.SYNC_MARKET_TYPE,    CardMarketNetwork.SYNC_MARKET_CODEC);
        PayloadTypeRegistry.playS2C().register(CardMarketNetwork.RESULT_TYPE,         CardMarketNetwork.RESULT_CODEC);
    }

    public static void registerClientPackets() {
        CardMarketNetworkHelperClient.registerClientReceivers();
    }

    public static void sendToServer(class_8710 payload) {
        CardMarketNetworkHelperClient.sendToServer(payload);
    }

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        // Sends one of the three server-to-client payloads to a single player.
        ServerPlayNetworking.send(player, payload);
    }
}
