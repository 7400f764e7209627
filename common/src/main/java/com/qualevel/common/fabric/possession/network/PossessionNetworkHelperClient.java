/*
 * Handles the client side of possession networking: it sends payloads to the server, keeps the
 * local player's possession state in PossessionClientData, and starts the possession HUD, which
 * shows that state and turns the sneak and hotbar keys into exit and use-move requests.
 */
package com.qualevel.common.fabric.possession.network;

import com.qualevel.common.fabric.possession.client.PossessionClientData;
import com.qualevel.common.fabric.possession.client.PossessionHud;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public class PossessionNetworkHelperClient {

    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        // The state is sent for any player; only the local player's own state is kept.
        ClientPlayNetworking.registerGlobalReceiver(PossessionNetwork.POSSESSION_STATE_TYPE,
                (payload, context) -> context.client().execute(() -> {
                    if (context.client().field_1724 != null && context.client().field_1724.method_5667().equals(payload.playerId())) {
                        PossessionClientData.getInstance().updateFromState(payload);
                    }
                }));
        PossessionHud.register();
    }
}
