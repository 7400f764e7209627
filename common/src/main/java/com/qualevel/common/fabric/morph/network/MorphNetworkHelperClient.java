/*
 * Handles the client side of morph networking: it sends payloads to the server, opens the morph
 * screen on the species the server names, and stores each sync and action result in
 * MorphClientData, refreshing the morph screen when it is open.
 */
package com.qualevel.common.fabric.morph.network;

import com.qualevel.common.fabric.morph.data.MorphClientData;
import com.qualevel.common.fabric.morph.screen.MorphScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public final class MorphNetworkHelperClient {

    private MorphNetworkHelperClient() {
    }

    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(MorphNetwork.OPEN_SCREEN_TYPE, (payload, context) -> context.client().execute(() ->
                class_310.method_1551().method_1507(new MorphScreen(payload.focusSpeciesId()))));
        ClientPlayNetworking.registerGlobalReceiver(MorphNetwork.SYNC_TYPE, (payload, context) -> context.client().execute(() -> {
            MorphClientData.getInstance().updateFromSync(payload);
            refresh();
        }));
        ClientPlayNetworking.registerGlobalReceiver(MorphNetwork.ACTION_RESULT_TYPE, (payload, context) -> context.client().execute(() -> {
            MorphClientData.getInstance().updateActionResult(payload);
            refresh();
        }));
    }

    private static void refresh() {
        if (class_310.method_1551().field_1755 instanceof MorphScreen screen) {
            screen.refresh();
        }
    }
}
