/*
 * Handles client-side networking: it sends payloads to the server and reacts to the two S2C
 * payloads. Each handler passes its work to context.client().execute and writes the payload into
 * the shared PokespinnerClientData instance. It then either opens a new PokespinnerScreen or, for
 * a spin result, starts the animation on a spinner screen that is already open.
 */
package com.qualevel.common.fabric.pokespinner.network;

import com.qualevel.common.fabric.pokespinner.data.PokespinnerClientData;
import com.qualevel.common.fabric.pokespinner.screen.PokespinnerScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public class PokespinnerNetworkHelperClient {

    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        // S2C: Open screen packet -> Load player status and open UI
        ClientPlayNetworking.registerGlobalReceiver(
                PokespinnerNetwork.OPEN_SCREEN_TYPE,
                (payload, context) -> {
                    // The work is queued through context.client().execute instead of running
                    // inline in the receiver callback.
                    context.client().execute(() -> {
                        PokespinnerClientData data = PokespinnerClientData.getInstance();
                        // The data is stored before the screen is built, so the new screen finds
                        // the fresh balance, pity, rates and history.
                        data.updateFromOpenPayload(payload);
                        class_310.method_1551().method_1507(new PokespinnerScreen());
                    });
                }
        );

        // S2C: Sync the spin result -> Trigger the animation of the open screen
        ClientPlayNetworking.registerGlobalReceiver(
                PokespinnerNetwork.SYNC_SPIN_RESULT_TYPE,
                (payload, context) -> {
                    context.client().execute(() -> {
                        PokespinnerClientData data = PokespinnerClientData.getInstance();
                        // The state is updated first so that the animation started next sees the
                        // new slots and rewardIndex; if another screen is showing, only the data
                        // changes and no animation plays.
                        data.updateFromSpinResult(payload);

                        class_437 currentScreen = class_310.method_1551().field_1755;
                        if (currentScreen instanceof PokespinnerScreen ps) {
                            ps.startSpinAnimation();
                        }
                    });
                }
        );
    }
}
