/*
 * Routes lookup networking between shared and client-only code. It registers the payload types
 * with Fabric's PayloadTypeRegistry, sends to players through ServerPlayNetworking, and passes
 * client-side calls to LookupNetworkHelperClient.
 */
package com.qualevel.common.fabric.lookup.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class LookupNetworkHelper {

    private LookupNetworkHelper() {
    }

    /** The page request goes from client to server; the open and the page sync from server to client. */
    public static void registerPackets() {
        PayloadTypeRegistry.playC2S().register(LookupNetwork.REQUEST_LOOKUP_DATA_TYPE, LookupNetwork.REQUEST_LOOKUP_DATA_CODEC);
        PayloadTypeRegistry.playS2C().register(LookupNetwork.OPEN_LOOKUP_TYPE, LookupNetwork.OPEN_LOOKUP_CODEC);
        PayloadTypeRegistry.playS2C().register(LookupNetwork.SYNC_LOOKUP_DATA_TYPE, LookupNetwork.SYNC_LOOKUP_DATA_CODEC);
    }

    public static void registerClientPackets() {
        LookupNetworkHelperClient.registerClientReceivers();
    }

    public static void sendToServer(class_8710 payload) {
        LookupNetworkHelperClient.sendToServer(payload);
    }

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
