/*
 * Holds the client-only half of the quest networking: sending payloads to the server and handling
 * the three server-to-client kinds. An open payload stores the book and opens a QuestScreen, a
 * state sync refreshes the stored progress and any open QuestScreen, and completion payloads are
 * accepted without effect.
 */
package com.qualevel.common.fabric.quest.network;

@net.fabricmc.api.Environment(net.fabricmc.api.EnvType.CLIENT)
public final class QuestNetworkHelperClient {
    private QuestNetworkHelperClient() {}

    public static void sendToServer(net.minecraft.class_8710 payload) {
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.registerGlobalReceiver(
                QuestNetwork.OPEN_QUESTS_TYPE, (payload, ctx) -> {
                    // The book is stored before the screen is constructed, so the new QuestScreen
                    // already finds it in QuestClientData.
                    ctx.client().execute(() -> {
                        com.qualevel.common.fabric.quest.client.QuestClientData.getInstance().setBookJson(payload.json());
                        // Extract optional "focus" questId
                        String focusQuestId = null;
                        // The payload is parsed a second time just for focus; a missing, JSON-null
                        // or unparsable focus leaves null.
                        try {
                            com.google.gson.JsonObject root = com.google.gson.JsonParser.parseString(payload.json()).getAsJsonObject();
                            if (root.has("focus")) focusQuestId = root.get("focus").getAsString();
                        } catch (Exception ignored) {}
                        net.minecraft.class_310.method_1551().method_1507(
                                new com.qualevel.common.fabric.quest.screen.QuestScreen(focusQuestId));
                    });
                });

        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.registerGlobalReceiver(
                QuestNetwork.SYNC_STATE_TYPE, (payload, ctx) -> {
                    ctx.client().execute(() -> {
                        com.qualevel.common.fabric.quest.client.QuestClientData.getInstance().setStateJson(payload.json());
                        // Only an already open QuestScreen is told to refresh; otherwise the new
                        // state waits in QuestClientData.
                        net.minecraft.class_437 currentScreen = net.minecraft.class_310.method_1551().field_1755;
                        if (currentScreen instanceof com.qualevel.common.fabric.quest.screen.QuestScreen questScreen) questScreen.onStateRefreshed();
                    });
                });

        // Completion payloads are received but not acted on.
        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.registerGlobalReceiver(
                QuestNetwork.QUEST_COMPLETE_TYPE, (payload, ctx) -> {
                });
    }
}
