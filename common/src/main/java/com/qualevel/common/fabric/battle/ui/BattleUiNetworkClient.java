/*
 * Registers client handlers for the five battle UI payload types. Each handler hands its work to
 * the client's execute, so BattleUiClientState is updated on the client's own executor rather than
 * inside the receive callback.
 */
package com.qualevel.common.fabric.battle.ui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public final class BattleUiNetworkClient {
    private BattleUiNetworkClient() {
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(BattleUiNetwork.TEAM_TYPE, (payload, context) ->
            context.client().execute(() -> BattleUiClientState.apply(payload)));
        ClientPlayNetworking.registerGlobalReceiver(BattleUiNetwork.INFO_TYPE, (payload, context) ->
            context.client().execute(() -> BattleUiClientState.apply(payload)));
        ClientPlayNetworking.registerGlobalReceiver(BattleUiNetwork.TIMER_TYPE, (payload, context) ->
            context.client().execute(() -> BattleUiClientState.apply(payload)));
        ClientPlayNetworking.registerGlobalReceiver(BattleUiNetwork.HEALTH_TYPE, (payload, context) ->
            context.client().execute(() -> BattleUiClientState.apply(payload)));
        // Clear forwards only the battle id to BattleUiClientState.clear, while the other four
        // handlers pass the whole payload to apply.
        ClientPlayNetworking.registerGlobalReceiver(BattleUiNetwork.CLEAR_TYPE, (payload, context) ->
            context.client().execute(() -> BattleUiClientState.clear(payload.battleId())));
    }
}
