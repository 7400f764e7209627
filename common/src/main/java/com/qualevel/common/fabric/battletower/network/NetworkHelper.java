/*
 * Routes battle tower networking between shared and client-only code: registers the payload types
 * with Fabric's PayloadTypeRegistry, sends to players through ServerPlayNetworking, and passes
 * client-side calls to NetworkHelperClient.
 */
package com.qualevel.common.fabric.battletower.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Every method is static. registerClientPackets and sendToServer reach NetworkHelperClient, which
 * is marked client-only, so only client code may call them; registerPackets and sendToPlayer use
 * only common and server-side Fabric classes.
 */
public class NetworkHelper {

    /**
     * Seven client-to-server types (start battle, request sync, purchase, lock-in, forfeit,
     * unlock, leaderboard request) and eight server-to-client types (six syncs, the lock-in result
     * and the open-screen request) are each paired with their codec. A type has to be registered
     * in its direction before any payload of it is sent or a receiver for it is installed.
     */
    public static void registerPackets() {
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.START_BATTLE_TYPE, BattleTowerNetwork.START_BATTLE_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.REQUEST_SYNC_TYPE, BattleTowerNetwork.REQUEST_SYNC_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.PURCHASE_TYPE, BattleTowerNetwork.PURCHASE_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.LOCK_IN_TEAM_TYPE, BattleTowerNetwork.LOCK_IN_TEAM_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.FORFEIT_RUN_TYPE, BattleTowerNetwork.FORFEIT_RUN_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.UNLOCK_TEAM_TYPE, BattleTowerNetwork.UNLOCK_TEAM_CODEC);
        PayloadTypeRegistry.playC2S().register(BattleTowerNetwork.REQUEST_LEADERBOARD_TYPE, BattleTowerNetwork.REQUEST_LEADERBOARD_CODEC);
        // Each of the six sync types and the lock-in result has a receiver in NetworkHelperClient
        // that stores it in BattleTowerClientData. OPEN_SCREEN has its own receiver there.
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_DATA_TYPE, BattleTowerNetwork.SYNC_DATA_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_PARTY_TYPE, BattleTowerNetwork.SYNC_PARTY_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_SNAPSHOT_TYPE, BattleTowerNetwork.SYNC_SNAPSHOT_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_SHOP_ITEMS_TYPE, BattleTowerNetwork.SYNC_SHOP_ITEMS_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_LEADERBOARD_TYPE, BattleTowerNetwork.SYNC_LEADERBOARD_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.SYNC_ACTIVE_PLAYERS_TYPE, BattleTowerNetwork.SYNC_ACTIVE_PLAYERS_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.LOCK_IN_RESULT_TYPE, BattleTowerNetwork.LOCK_IN_RESULT_CODEC);
        PayloadTypeRegistry.playS2C().register(BattleTowerNetwork.OPEN_SCREEN_TYPE, BattleTowerNetwork.OPEN_SCREEN_CODEC);
    }

    /**
     * Installs the receivers for the server-to-client types above, so registerPackets has to have
     * run first.
     */
    public static void registerClientPackets() {
        NetworkHelperClient.registerClientReceivers();
    }

    /**
     * Client only: the payload must be one of the client-to-server types registered above.
     */
    public static void sendToServer(class_8710 payload) {
        NetworkHelperClient.sendToServer(payload);
    }

    /**
     * Sends to this one player only. The payload's type must be among the server-to-client types
     * registered above, or the send cannot be encoded.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
