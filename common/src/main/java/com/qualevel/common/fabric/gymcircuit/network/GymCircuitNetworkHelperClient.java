/*
 * Client-only receiver. When an OPEN_SCREEN_TYPE payload arrives, the handler passes the work to
 * the client's main thread with execute, and there it opens a new GymCircuitScreen built from the
 * decoded payload.
 */
package com.qualevel.common.fabric.gymcircuit.network;

import com.qualevel.common.fabric.gymcircuit.screen.GymCircuitScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class GymCircuitNetworkHelperClient {
    private GymCircuitNetworkHelperClient() {
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(GymCircuitNetwork.OPEN_SCREEN_TYPE, (payload, context) ->
                context.client().execute(() -> class_310.method_1551().method_1507(new GymCircuitScreen(payload))));
    }
}
