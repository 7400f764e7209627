/*
 * Routes shop networking between shared and client-only code. It registers the payload types with
 * Fabric's PayloadTypeRegistry, sends to players through ServerPlayNetworking, and passes
 * client-side calls to ShopNetworkHelperClient.
 */
package com.qualevel.common.fabric.shop.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ShopNetworkHelper {

    private ShopNetworkHelper() {
    }

    /** The item, purchase and sell requests go from client to server; the rest from server to client. */
    public static void registerPackets() {
        PayloadTypeRegistry.playC2S().register(ShopNetwork.REQUEST_ITEMS_TYPE, ShopNetwork.REQUEST_ITEMS_CODEC);
        PayloadTypeRegistry.playC2S().register(ShopNetwork.REQUEST_PURCHASE_TYPE, ShopNetwork.REQUEST_PURCHASE_CODEC);
        PayloadTypeRegistry.playC2S().register(ShopNetwork.REQUEST_SELL_TYPE, ShopNetwork.REQUEST_SELL_CODEC);
        PayloadTypeRegistry.playS2C().register(ShopNetwork.OPEN_SCREEN_TYPE, ShopNetwork.OPEN_SCREEN_CODEC);
        PayloadTypeRegistry.playS2C().register(ShopNetwork.SYNC_CATEGORIES_TYPE, ShopNetwork.SYNC_CATEGORIES_CODEC);
        PayloadTypeRegistry.playS2C().register(ShopNetwork.SYNC_ITEMS_TYPE, ShopNetwork.SYNC_ITEMS_CODEC);
        PayloadTypeRegistry.playS2C().register(ShopNetwork.SYNC_BALANCE_TYPE, ShopNetwork.SYNC_BALANCE_CODEC);
        PayloadTypeRegistry.playS2C().register(ShopNetwork.PURCHASE_RESULT_TYPE, ShopNetwork.PURCHASE_RESULT_CODEC);
    }

    public static void registerClientPackets() {
        ShopNetworkHelperClient.registerClientReceivers();
    }

    public static void sendToServer(class_8710 payload) {
        ShopNetworkHelperClient.sendToServer(payload);
    }

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
