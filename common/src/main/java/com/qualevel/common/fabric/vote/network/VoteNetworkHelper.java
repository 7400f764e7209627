/*
 * Routes vote networking between shared and client-only code. It registers payload types with
 * Fabric's PayloadTypeRegistry, sends to players through ServerPlayNetworking, and passes
 * client-side calls to VoteNetworkHelperClient.
 */
package com.qualevel.common.fabric.vote.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public class VoteNetworkHelper {

    public static void registerPackets() {

        // Claim requests are registered for client-to-server play traffic, and the screen snapshot
        // for server-to-client.
        PayloadTypeRegistry.playC2S().register(VoteNetwork.REQUEST_CLAIM_TYPE,
                VoteNetwork.REQUEST_CLAIM_CODEC);

        PayloadTypeRegistry.playS2C().register(VoteNetwork.OPEN_VOTE_SCREEN_TYPE,
                VoteNetwork.OPEN_VOTE_SCREEN_CODEC);
    }

    public static void registerClientPackets() {
        VoteNetworkHelperClient.registerClientReceivers();
    }

    public static void sendToServer(class_8710 payload) {
        VoteNetworkHelperClient.sendToServer(payload);
    }

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
