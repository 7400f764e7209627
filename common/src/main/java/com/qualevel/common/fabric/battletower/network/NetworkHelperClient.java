/*
 * Handles the client side of battle tower networking: it sends payloads to the server, stores each
 * sync in BattleTowerClientData and refreshes the battle tower screen when it is open, and opens
 * that screen when the server asks.
 */
package com.qualevel.common.fabric.battletower.network;

import com.qualevel.common.fabric.battletower.data.BattleTowerClientData;
import com.qualevel.common.fabric.battletower.screen.BattleTowerScreen;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public class NetworkHelperClient {

    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    /**
     * Seven types go through receive, so each of them stores its payload and then refreshes an
     * open screen. The open-screen type is registered separately because it stores nothing.
     */
    public static void registerClientReceivers() {
        BattleTowerClientData data = BattleTowerClientData.getInstance();
        receive(BattleTowerNetwork.SYNC_DATA_TYPE, data::updateData);
        receive(BattleTowerNetwork.SYNC_PARTY_TYPE, data::updateParty);
        receive(BattleTowerNetwork.SYNC_SNAPSHOT_TYPE, data::updateSnapshot);
        receive(BattleTowerNetwork.SYNC_SHOP_ITEMS_TYPE, data::updateShopItems);
        receive(BattleTowerNetwork.SYNC_LEADERBOARD_TYPE, data::updateLeaderboard);
        receive(BattleTowerNetwork.SYNC_ACTIVE_PLAYERS_TYPE, data::updateActivePlayers);
        receive(BattleTowerNetwork.LOCK_IN_RESULT_TYPE, data::updateLockInResult);
        // Opens a new screen only when the current one is not already a BattleTowerScreen, so a
        // repeated request keeps the open screen as it is. The payload's contents are never read.
        ClientPlayNetworking.registerGlobalReceiver(BattleTowerNetwork.OPEN_SCREEN_TYPE, (payload, context) -> context.client().execute(() -> {
            if (!(class_310.method_1551().field_1755 instanceof BattleTowerScreen)) {
                class_310.method_1551().method_1507(new BattleTowerScreen());
            }
        }));
    }

    /**
     * The work is handed to the client with execute instead of running in the callback itself. The
     * update runs before the refresh, so the rebuilt buttons see the new data. With no battle
     * tower screen open, the data is only stored, and it is read the next time a screen is built.
     */
    private static <T extends class_8710> void receive(class_8710.class_9154<T> type, Consumer<T> update) {
        ClientPlayNetworking.registerGlobalReceiver(type, (payload, context) -> context.client().execute(() -> {
            update.accept(payload);
            if (class_310.method_1551().field_1755 instanceof BattleTowerScreen screen) {
                screen.refresh();
            }
        }));
    }
}
