/*
 * Handles the client side of lookup networking: it sends payloads to the server, opens the lookup
 * screen on the JSON the server opens it with, and stores each page sync in LookupClientData,
 * refreshing the screen when it is open.
 */
package com.qualevel.common.fabric.lookup.network;

import com.qualevel.common.fabric.lookup.data.LookupClientData;
import com.qualevel.common.fabric.lookup.screen.LookupScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public final class LookupNetworkHelperClient {

    private LookupNetworkHelperClient() {
    }

    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(LookupNetwork.OPEN_LOOKUP_TYPE, (payload, context) -> context.client().execute(() -> {
            LookupClientData.getInstance().open(payload.jsonData());
            class_310.method_1551().method_1507(new LookupScreen());
        }));
        ClientPlayNetworking.registerGlobalReceiver(LookupNetwork.SYNC_LOOKUP_DATA_TYPE, (payload, context) -> context.client().execute(() -> {
            LookupClientData.getInstance().updateFromSync(payload);
            if (class_310.method_1551().field_1755 instanceof LookupScreen screen) {
                screen.refresh();
            }
        }));
    }
}
