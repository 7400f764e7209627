/*
 * The client half of the safari board networking: it sends requests to the server and installs
 * one receiver per server-to-client board payload. Each receiver runs on the client thread and
 * stores what arrived in SafariBoardClientData: OpenScreen opens the board (or switches the open
 * one) and asks for its sync, a sync refreshes the open board, and an action result is shown on it.
 */
package com.qualevel.common.fabric.safari.board.network;

import com.qualevel.common.fabric.safari.board.data.SafariBoardClientData;
import com.qualevel.common.fabric.safari.board.screen.SafariBoardScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public class SafariBoardNetworkHelperClient {

    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(SafariBoardNetwork.OPEN_SCREEN_TYPE, (payload, context) -> context.client().execute(() -> {
            SafariBoardClientData.getInstance().setBoardType(payload.boardType());
            if (class_310.method_1551().field_1755 instanceof SafariBoardScreen screen) {
                screen.refresh();
            } else {
                class_310.method_1551().method_1507(new SafariBoardScreen());
            }
            SafariBoardNetwork.requestSync(payload.boardType());
        }));
        ClientPlayNetworking.registerGlobalReceiver(SafariBoardNetwork.SYNC_TYPE, (payload, context) -> context.client().execute(() -> {
            SafariBoardClientData.getInstance().setSync(payload);
            if (class_310.method_1551().field_1755 instanceof SafariBoardScreen screen) {
                screen.refresh();
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(SafariBoardNetwork.ACTION_RESULT_TYPE, (payload, context) -> context.client().execute(() ->
                SafariBoardClientData.getInstance().setResult(payload.success(), payload.message())));
    }
}
