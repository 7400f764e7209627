/*
 * Routes possession networking between shared and client-only code: registers the payload types
 * with Fabric's PayloadTypeRegistry, sends to players through ServerPlayNetworking, and passes
 * client-side calls to PossessionNetworkHelperClient.
 */
package com.qualevel.common.fabric.possession.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public class PossessionNetworkHelper {

    /**
     * Registers the possession state and play move types as server-to-client and the exit request
     * and use move types as client-to-server, each with the codec PossessionNetwork pairs with it;
     * a payload can only be sent or received once its type is registered here.
     */
    public static void registerPackets() {
        PayloadTypeRegistry.playS2C().register(PossessionNetwork.POSSESSION_STATE_TYPE, PossessionNetwork.POSSESSION_STATE_CODEC);
        PayloadTypeRegistry.playS2C().register(PossessionNetwork.PLAY_MOVE_TYPE, PossessionNetwork.PLAY_MOVE_CODEC);
        PayloadTypeRegistry.playC2S().register(PossessionNetwork.REQUEST_EXIT_TYPE, PossessionNetwork.REQUEST_EXIT_CODEC);
        PayloadTypeRegistry.playC2S().register(PossessionNetwork.USE_MOVE_TYPE, PossessionNetwork.USE_MOVE_CODEC);
    }

    public static void registerClientPackets() {
        PossessionNetworkHelperClient.registerClientReceivers();
    }

    /**
     * Goes through PossessionNetworkHelperClient, which is marked for the client environment, so
     * only client code paths should call this.
     */
    public static void sendToServer(class_8710 payload) {
        PossessionNetworkHelperClient.sendToServer(payload);
    }

    /**
     * The payload's type must be registered as server-to-client in registerPackets before it is
     * sent to a player.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
