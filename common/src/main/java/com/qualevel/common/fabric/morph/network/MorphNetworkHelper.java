/*
 * Routes morph networking between shared and client-only code: registers the payload types with
 * Fabric's PayloadTypeRegistry, sends to players through ServerPlayNetworking, and passes
 * client-side registration to MorphNetworkHelperClient.
 */
package com.qualevel.common.fabric.morph.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class MorphNetworkHelper {

    private MorphNetworkHelper() {
    }

    /**
     * Registers three server-to-client types and seven client-to-server types, each paired with
     * the codec that serializes it. It should run once, before either side sends any of these
     * payloads, because Fabric sends only payload types registered in the matching direction.
     */
    public static void registerPackets() {
        // These three are the types whose receivers MorphNetworkHelperClient registers.
        PayloadTypeRegistry.playS2C().register(MorphNetwork.OPEN_SCREEN_TYPE, MorphNetwork.OPEN_SCREEN_CODEC);
        PayloadTypeRegistry.playS2C().register(MorphNetwork.SYNC_TYPE, MorphNetwork.SYNC_CODEC);
        PayloadTypeRegistry.playS2C().register(MorphNetwork.ACTION_RESULT_TYPE, MorphNetwork.ACTION_RESULT_CODEC);
        // These seven are the requests the client sends to the server.
        PayloadTypeRegistry.playC2S().register(MorphNetwork.REQUEST_SYNC_TYPE, MorphNetwork.REQUEST_SYNC_CODEC);
        PayloadTypeRegistry.playC2S().register(MorphNetwork.SELECT_MORPH_TYPE, MorphNetwork.SELECT_MORPH_CODEC);
        PayloadTypeRegistry.playC2S().register(MorphNetwork.UNLOCK_MORPH_TYPE, MorphNetwork.UNLOCK_MORPH_CODEC);
        PayloadTypeRegistry.playC2S().register(MorphNetwork.SPEND_POINT_TYPE, MorphNetwork.SPEND_POINT_CODEC);
        PayloadTypeRegistry.playC2S().register(MorphNetwork.EQUIP_MOVE_TYPE, MorphNetwork.EQUIP_MOVE_CODEC);
        PayloadTypeRegistry.playC2S().register(MorphNetwork.ACTIVATE_MORPH_TYPE, MorphNetwork.ACTIVATE_MORPH_CODEC);
        PayloadTypeRegistry.playC2S().register(MorphNetwork.DEFENSE_ACTION_TYPE, MorphNetwork.DEFENSE_ACTION_CODEC);
    }

    /**
     * Call this only on the client, since MorphNetworkHelperClient is marked client-only.
     */
    public static void registerClientPackets() {
        MorphNetworkHelperClient.registerClientReceivers();
    }

    /**
     * The payload's type must be one registered above as server-to-client, such as a sync or
     * action result.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
