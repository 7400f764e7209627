/*
 * Client half of the ranked networking: sends the panels' requests, and installs the receiver that
 * stores each trophies sync in PlayerRankedData, on the client thread.
 */
package com.qualevel.common.fabric.ranked.network;

import com.qualevel.common.fabric.ranked.data.PlayerRankedData;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public class RankedNetworkHelperClient {

    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(RankedNetwork.SYNC_TROPHIES_TYPE, (payload, context) ->
                context.client().execute(() -> PlayerRankedData.getInstance().setTrophies(payload.trophies())));
    }
}
