/*
 * Client half of the starter-guide networking: the receiver that stores each synced guide state
 * in PlayerStarterGuideData, on the client thread.
 */
package com.qualevel.common.fabric.starterguide.network;

import com.qualevel.common.fabric.starterguide.PlayerStarterGuideData;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public class StarterGuideNetworkHelperClient {

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(StarterGuideNetwork.SYNC_TYPE, (payload, context) ->
                context.client().execute(() -> PlayerStarterGuideData.getInstance().update(payload)));
    }
}
