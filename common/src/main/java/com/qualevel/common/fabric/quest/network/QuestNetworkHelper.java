/*
 * Registers the quest payloads with Fabric and routes sends in each direction, handing every
 * client-only call to QuestNetworkHelperClient.
 */
package com.qualevel.common.fabric.quest.network;

public final class QuestNetworkHelper {
    private QuestNetworkHelper() {}

    /** Registers the payload types and codecs for both directions. */
    public static void registerPackets() {
        // Each type is paired with its own codec, and Fabric rejects sending a type in a direction
        // it was not registered for.
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playC2S()
                .register(QuestNetwork.START_QUEST_TYPE, QuestNetwork.START_QUEST_CODEC);
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playC2S()
                .register(QuestNetwork.CLAIM_QUEST_TYPE, QuestNetwork.CLAIM_QUEST_CODEC);
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playC2S()
                .register(QuestNetwork.CLAIM_CATEGORY_TYPE, QuestNetwork.CLAIM_CATEGORY_CODEC);
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playC2S()
                .register(QuestNetwork.REQUEST_OPEN_TYPE, QuestNetwork.REQUEST_OPEN_CODEC);

        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playS2C()
                .register(QuestNetwork.OPEN_QUESTS_TYPE, QuestNetwork.OPEN_QUESTS_CODEC);
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playS2C()
                .register(QuestNetwork.SYNC_STATE_TYPE, QuestNetwork.SYNC_STATE_CODEC);
        net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.playS2C()
                .register(QuestNetwork.QUEST_COMPLETE_TYPE, QuestNetwork.QUEST_COMPLETE_CODEC);
    }

    /** Register S2C receivers on the client (delegates to the client-only helper). */
    public static void registerClientPackets() {
        // Client networking calls live only in QuestNetworkHelperClient, which is marked for the
        // client environment, so this class references no client API directly.
        QuestNetworkHelperClient.registerClientReceivers();
    }

    /** Client-side send. */
    public static void sendToServer(net.minecraft.class_8710 payload) {
        QuestNetworkHelperClient.sendToServer(payload);
    }

    /**
     * Server side: the payload should be one of the three playS2C kinds registered above.
     */
    public static void sendToPlayer(net.minecraft.class_3222 player, net.minecraft.class_8710 payload) {
        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, payload);
    }
}
