/*
 * Handles the client side of vote networking: it sends payloads to the server and, when a snapshot
 * arrives, stores it and opens the vote screen.
 */
package com.qualevel.common.fabric.vote.network;

import com.qualevel.common.fabric.vote.data.VoteClientData;
import com.qualevel.common.fabric.vote.screen.VoteScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public class VoteNetworkHelperClient {

    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(
                VoteNetwork.OPEN_VOTE_SCREEN_TYPE,
                (payload, context) -> context.client().execute(() -> {
                    VoteClientData.getInstance().updateFromSync(payload);
                    if (!(class_310.method_1551().field_1755 instanceof VoteScreen)) {
                        class_310.method_1551().method_1507(new VoteScreen());
                    }
                }));
    }
}
