/*
 * Registers the claim-map payload types with Fabric's payload registry and routes sending: the
 * eight server-to-client types and the fourteen client-to-server requests of ClaimMapNetwork, each
 * with the codec of the same stem. Client-only work goes to ClaimMapNetworkHelperClient, so this
 * class names no client networking API itself.
 */
package com.qualevel.common.fabric.claim.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Holds no state; all four methods are static.
 */
public class ClaimMapNetworkHelper {

    /**
     * Fabric refuses to register the same payload type twice, so this is meant to run once per
     * game start, before any of these payloads is sent or received. Without a registered codec,
     * Fabric can neither encode nor decode that payload type.
     */
    public static void registerPackets() {
        // Server-to-client types: each codec writes its payload on the server and reads it on the
        // client, where ClaimMapNetworkHelperClient installs one receiver for each of these eight.
        PayloadTypeRegistry.playS2C().register(ClaimMapNetwork.OPEN_SCREEN_TYPE, ClaimMapNetwork.OPEN_SCREEN_CODEC);
        PayloadTypeRegistry.playS2C().register(ClaimMapNetwork.SYNC_MAP_DATA_TYPE, ClaimMapNetwork.SYNC_MAP_DATA_CODEC);
        PayloadTypeRegistry.playS2C().register(ClaimMapNetwork.SYNC_PLAYER_DATA_TYPE, ClaimMapNetwork.SYNC_PLAYER_DATA_CODEC);
        PayloadTypeRegistry.playS2C().register(ClaimMapNetwork.SYNC_CLAIM_DETAIL_TYPE, ClaimMapNetwork.SYNC_CLAIM_DETAIL_CODEC);
        PayloadTypeRegistry.playS2C().register(ClaimMapNetwork.SYNC_PROFILES_TYPE, ClaimMapNetwork.SYNC_PROFILES_CODEC);
        PayloadTypeRegistry.playS2C().register(ClaimMapNetwork.SYNC_PROFILE_DETAIL_TYPE, ClaimMapNetwork.SYNC_PROFILE_DETAIL_CODEC);
        PayloadTypeRegistry.playS2C().register(ClaimMapNetwork.CLAIM_RESULT_TYPE, ClaimMapNetwork.CLAIM_RESULT_CODEC);
        PayloadTypeRegistry.playS2C().register(ClaimMapNetwork.SYNC_ADMIN_LOOKUP_TYPE, ClaimMapNetwork.SYNC_ADMIN_LOOKUP_CODEC);

        // Client-to-server requests: one codec object both writes a request on the client and
        // reads it on the server. Changing a codec here therefore changes the wire format at both
        // ends.
        PayloadTypeRegistry.playC2S().register(ClaimMapNetwork.REQUEST_MAP_DATA_TYPE, ClaimMapNetwork.REQUEST_MAP_DATA_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimMapNetwork.REQUEST_CLAIM_CHUNKS_TYPE, ClaimMapNetwork.REQUEST_CLAIM_CHUNKS_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimMapNetwork.REQUEST_UNCLAIM_TYPE, ClaimMapNetwork.REQUEST_UNCLAIM_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimMapNetwork.REQUEST_CLAIM_DETAIL_TYPE, ClaimMapNetwork.REQUEST_CLAIM_DETAIL_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimMapNetwork.REQUEST_SET_PROFILE_TYPE, ClaimMapNetwork.REQUEST_SET_PROFILE_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimMapNetwork.REQUEST_TOGGLE_PERMISSION_TYPE, ClaimMapNetwork.REQUEST_TOGGLE_PERMISSION_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimMapNetwork.REQUEST_TOGGLE_SETTING_TYPE, ClaimMapNetwork.REQUEST_TOGGLE_SETTING_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimMapNetwork.REQUEST_RENAME_CLAIM_TYPE, ClaimMapNetwork.REQUEST_RENAME_CLAIM_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimMapNetwork.REQUEST_RENAME_PROFILE_TYPE, ClaimMapNetwork.REQUEST_RENAME_PROFILE_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimMapNetwork.REQUEST_REMOVE_MEMBER_TYPE, ClaimMapNetwork.REQUEST_REMOVE_MEMBER_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimMapNetwork.REQUEST_SET_MEMBER_RANK_TYPE, ClaimMapNetwork.REQUEST_SET_MEMBER_RANK_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimMapNetwork.REQUEST_ADD_MEMBER_TYPE, ClaimMapNetwork.REQUEST_ADD_MEMBER_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimMapNetwork.REQUEST_TELEPORT_CLAIM_TYPE, ClaimMapNetwork.REQUEST_TELEPORT_CLAIM_CODEC);
        PayloadTypeRegistry.playC2S().register(ClaimMapNetwork.REQUEST_PROFILE_DETAIL_TYPE, ClaimMapNetwork.REQUEST_PROFILE_DETAIL_CODEC);
    }

    /**
     * Calling this on a dedicated server fails, since ClaimMapNetworkHelperClient is client-only.
     * Keeping the call here lets shared code name this class without naming client networking.
     */
    public static void registerClientPackets() {
        ClaimMapNetworkHelperClient.registerClientReceivers();
    }

    /**
     * Only valid on a client with an open play connection. The payload must be one of the
     * client-to-server types registered above.
     */
    public static void sendToServer(class_8710 payload) {
        ClaimMapNetworkHelperClient.sendToServer(payload);
    }

    /**
     * Runs on the server. Fabric encodes the payload with the codec registered for its type, so
     * the type must be one of the eight server-to-client ones.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
