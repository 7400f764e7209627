/*
 * The client half of the safari expedition networking: it sends requests to the server and
 * installs one receiver per server-to-client expedition payload. Each receiver runs on the client
 * thread and stores what arrived in SafariExpeditionClientData: OpenScreen opens the expedition
 * overview and asks for its sync, BuilderOpen opens the builder, the syncs refresh the open screen,
 * BuilderClose returns it to the overview, and an action result is shown on it.
 */
package com.qualevel.common.fabric.safari.expedition.network;

import com.qualevel.common.fabric.safari.expedition.data.SafariExpeditionClientData;
import com.qualevel.common.fabric.safari.expedition.screen.SafariExpeditionScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public class SafariExpeditionNetworkHelperClient {

    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(SafariExpeditionNetwork.OPEN_SCREEN_TYPE, (payload, context) -> context.client().execute(() -> {
            SafariExpeditionClientData.getInstance().closeBuilder();
            openOrRefresh();
            SafariExpeditionNetwork.requestSync();
        }));
        ClientPlayNetworking.registerGlobalReceiver(SafariExpeditionNetwork.SYNC_TYPE, (payload, context) -> context.client().execute(() -> {
            SafariExpeditionClientData.getInstance().setSyncJson(payload.json());
            refreshOpenScreen();
        }));
        ClientPlayNetworking.registerGlobalReceiver(SafariExpeditionNetwork.BUILDER_OPEN_TYPE, (payload, context) -> context.client().execute(() -> {
            SafariExpeditionClientData.getInstance().setBuilderJson(payload.json());
            openOrRefresh();
        }));
        ClientPlayNetworking.registerGlobalReceiver(SafariExpeditionNetwork.BUILDER_SYNC_TYPE, (payload, context) -> context.client().execute(() -> {
            SafariExpeditionClientData.getInstance().setBuilderJson(payload.json());
            refreshOpenScreen();
        }));
        ClientPlayNetworking.registerGlobalReceiver(SafariExpeditionNetwork.BUILDER_CLOSE_TYPE, (payload, context) -> context.client().execute(() -> {
            SafariExpeditionClientData.getInstance().closeBuilder();
            refreshOpenScreen();
        }));
        ClientPlayNetworking.registerGlobalReceiver(SafariExpeditionNetwork.ACTION_RESULT_TYPE, (payload, context) -> context.client().execute(() ->
                SafariExpeditionClientData.getInstance().setResult(payload.success(), payload.message())));
    }

    private static void openOrRefresh() {
        if (class_310.method_1551().field_1755 instanceof SafariExpeditionScreen screen) {
            screen.refresh();
        } else {
            class_310.method_1551().method_1507(new SafariExpeditionScreen());
        }
    }

    private static void refreshOpenScreen() {
        if (class_310.method_1551().field_1755 instanceof SafariExpeditionScreen screen) {
            screen.refresh();
        }
    }
}
