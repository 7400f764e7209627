/*
 * Registers the auction payload types with Fabric's payload registry and routes sending: the ten
 * client-to-server requests and the eleven server-to-client syncs of AuctionNetwork, each with the
 * codec of the same stem. Client-only work goes to AuctionNetworkHelperClient, so this class names
 * no client networking API itself.
 */
package com.qualevel.common.fabric.auction.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Every member is static and the class holds no state, so it is used without an instance. Server
 * sends go straight to Fabric, and client work is delegated.
 */
public class AuctionNetworkHelper {

    /**
     * Call this once, before any auction payload is sent or any receiver for one is installed,
     * because Fabric can only encode and decode a payload whose type is registered here. A second
     * call registers every type again, which Fabric's registry rejects.
     */
    public static void registerPackets() {
        // These are the requests from client to server. Each type is paired with the codec of the
        // same stem; a mismatched pair would read or write the payload with another payload's
        // layout.
        PayloadTypeRegistry.playC2S().register(AuctionNetwork.REQUEST_PAGE_TYPE, AuctionNetwork.REQUEST_PAGE_CODEC);
        PayloadTypeRegistry.playC2S().register(AuctionNetwork.REQUEST_BUY_TYPE, AuctionNetwork.REQUEST_BUY_CODEC);
        PayloadTypeRegistry.playC2S().register(AuctionNetwork.REQUEST_DETAIL_TYPE, AuctionNetwork.REQUEST_DETAIL_CODEC);
        PayloadTypeRegistry.playC2S().register(AuctionNetwork.REQUEST_BID_TYPE, AuctionNetwork.REQUEST_BID_CODEC);
        PayloadTypeRegistry.playC2S().register(AuctionNetwork.REQUEST_MY_AUCTIONS_TYPE, AuctionNetwork.REQUEST_MY_AUCTIONS_CODEC);
        PayloadTypeRegistry.playC2S().register(AuctionNetwork.REQUEST_HISTORY_TYPE, AuctionNetwork.REQUEST_HISTORY_CODEC);
        PayloadTypeRegistry.playC2S().register(AuctionNetwork.REQUEST_CREATE_TYPE, AuctionNetwork.REQUEST_CREATE_CODEC);
        PayloadTypeRegistry.playC2S().register(AuctionNetwork.REQUEST_CREATE_POKEMON_TYPE, AuctionNetwork.REQUEST_CREATE_POKEMON_CODEC);
        PayloadTypeRegistry.playC2S().register(AuctionNetwork.REQUEST_UNLIST_TYPE, AuctionNetwork.REQUEST_UNLIST_CODEC);
        PayloadTypeRegistry.playC2S().register(AuctionNetwork.REQUEST_INVENTORY_TYPE, AuctionNetwork.REQUEST_INVENTORY_CODEC);

        // These are the syncs from server to client. OPEN_SCREEN is among them: its receiver opens
        // the auction house instead of storing data.
        PayloadTypeRegistry.playS2C().register(AuctionNetwork.SYNC_PAGE_TYPE, AuctionNetwork.SYNC_PAGE_CODEC);
        PayloadTypeRegistry.playS2C().register(AuctionNetwork.OPEN_SCREEN_TYPE, AuctionNetwork.OPEN_SCREEN_CODEC);
        PayloadTypeRegistry.playS2C().register(AuctionNetwork.SYNC_BALANCE_TYPE, AuctionNetwork.SYNC_BALANCE_CODEC);
        PayloadTypeRegistry.playS2C().register(AuctionNetwork.SYNC_DETAIL_TYPE, AuctionNetwork.SYNC_DETAIL_CODEC);
        PayloadTypeRegistry.playS2C().register(AuctionNetwork.SYNC_BID_UPDATE_TYPE, AuctionNetwork.SYNC_BID_UPDATE_CODEC);
        PayloadTypeRegistry.playS2C().register(AuctionNetwork.SYNC_BID_RESULT_TYPE, AuctionNetwork.SYNC_BID_RESULT_CODEC);
        PayloadTypeRegistry.playS2C().register(AuctionNetwork.SYNC_MY_AUCTIONS_TYPE, AuctionNetwork.SYNC_MY_AUCTIONS_CODEC);
        PayloadTypeRegistry.playS2C().register(AuctionNetwork.SYNC_HISTORY_TYPE, AuctionNetwork.SYNC_HISTORY_CODEC);
        PayloadTypeRegistry.playS2C().register(AuctionNetwork.SYNC_CREATE_RESULT_TYPE, AuctionNetwork.SYNC_CREATE_RESULT_CODEC);
        PayloadTypeRegistry.playS2C().register(AuctionNetwork.SYNC_UNLIST_RESULT_TYPE, AuctionNetwork.SYNC_UNLIST_RESULT_CODEC);
        PayloadTypeRegistry.playS2C().register(AuctionNetwork.SYNC_INVENTORY_TYPE, AuctionNetwork.SYNC_INVENTORY_CODEC);
    }

    /**
     * Run this only on the client, after registerPackets. The delegate is marked client-only and
     * installs one receiver per sync type.
     */
    public static void registerClientPackets() {
        AuctionNetworkHelperClient.registerClientReceivers();
    }

    /**
     * Client side only, like registerClientPackets. The payload should be one of the request types
     * registered above.
     */
    public static void sendToServer(class_8710 payload) {
        AuctionNetworkHelperClient.sendToServer(payload);
    }

    /**
     * Server side: sends one sync to one player through Fabric's server networking. The payload
     * should be one of the server-to-client types registered above.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
