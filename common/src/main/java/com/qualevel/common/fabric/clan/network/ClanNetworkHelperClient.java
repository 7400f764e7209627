/*
 * The client half of the clan networking: it sends requests to the server and installs one
 * receiver per server-to-client clan payload. Each receiver does its work on the client thread:
 * the sync payloads fill PlayerClanData, OpenScreen opens the clan screen, and an action result
 * goes to the open clan screen, or to PlayerClanData when none is open. Player names are stored
 * whichever screen is open, since the raid party screen reads them too.
 */
package com.qualevel.common.fabric.clan.network;

import com.qualevel.common.fabric.clan.data.PlayerClanData;
import com.qualevel.common.fabric.clan.screen.ClanScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public class ClanNetworkHelperClient {

    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(ClanNetwork.OPEN_SCREEN_TYPE, (payload, context) -> context.client().execute(() -> {
            if (!(class_310.method_1551().field_1755 instanceof ClanScreen)) {
                class_310.method_1551().method_1507(new ClanScreen());
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(ClanNetwork.SYNC_CLAN_DATA_TYPE, (payload, context) ->
                context.client().execute(() -> PlayerClanData.getInstance().updateClanData(payload)));
        ClientPlayNetworking.registerGlobalReceiver(ClanNetwork.SYNC_NO_CLAN_TYPE, (payload, context) ->
                context.client().execute(() -> PlayerClanData.getInstance().clear()));
        ClientPlayNetworking.registerGlobalReceiver(ClanNetwork.SYNC_CHALLENGES_TYPE, (payload, context) ->
                context.client().execute(() -> PlayerClanData.getInstance().updateChallenges(payload)));
        ClientPlayNetworking.registerGlobalReceiver(ClanNetwork.SYNC_LEADERBOARD_TYPE, (payload, context) ->
                context.client().execute(() -> PlayerClanData.getInstance().updateLeaderboard(payload)));
        ClientPlayNetworking.registerGlobalReceiver(ClanNetwork.SYNC_VALOR_ACTIVITIES_TYPE, (payload, context) ->
                context.client().execute(() -> PlayerClanData.getInstance().setValorActivities(payload.activities())));
        ClientPlayNetworking.registerGlobalReceiver(ClanNetwork.SYNC_VALOR_ACTIVITY_PROGRESS_TYPE, (payload, context) ->
                context.client().execute(() -> PlayerClanData.getInstance().setValorActivityProgress(payload.progress())));
        ClientPlayNetworking.registerGlobalReceiver(ClanNetwork.ACTION_RESULT_TYPE, (payload, context) -> context.client().execute(() -> {
            if (class_310.method_1551().field_1755 instanceof ClanScreen cs) {
                cs.handleActionResult(payload.success(), payload.message());
            } else {
                PlayerClanData.getInstance().setActionResult(payload.success(), payload.message());
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(ClanNetwork.SYNC_PLAYER_NAMES_TYPE, (payload, context) ->
                context.client().execute(() -> PlayerClanData.getInstance().setAllPlayerNames(payload.names())));
    }
}
