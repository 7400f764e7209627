/*
 * Client half of the spin crate channel: it sends request payloads and registers receivers that
 * feed server packets into SpinCrateClientData and the open SpinCrateScreen. Every receiver moves
 * onto the client thread through execute before touching state, so the cache and the screen are
 * only changed there.
 */
package com.qualevel.common.fabric.spincrate.network;

import com.qualevel.common.fabric.spincrate.data.SpinCrateClientData;
import com.qualevel.common.fabric.spincrate.screen.SpinCrateScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_8710;

/**
 * Client-only packet receivers for spin crate.
 */
@Environment(EnvType.CLIENT)
public class SpinCrateNetworkHelperClient {

    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(SpinCrateNetwork.OPEN_SCREEN_TYPE, (payload, context) -> {
            // The cache is updated before the screen is refreshed or created, so the screen reads
            // the new crate state. A SpinCrateScreen that is already open is refreshed through
            // onReopen rather than replaced.
            context.client().execute(() -> {
                SpinCrateClientData.getInstance().applyOpen(payload);
                class_437 currentScreen = class_310.method_1551().field_1755;
                if (currentScreen instanceof SpinCrateScreen screen) {
                    screen.onReopen();
                } else {
                    class_310.method_1551().method_1507(new SpinCrateScreen());
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(SpinCrateNetwork.SPIN_RESULT_TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // Counts are applied first. The screen only hears about the result when it is the
                // one currently shown; otherwise the updated counts are all that remain.
                SpinCrateClientData.getInstance().applySpinResult(payload);
                class_437 currentScreen = class_310.method_1551().field_1755;
                if (currentScreen instanceof SpinCrateScreen screen) {
                    screen.onSpinResult(payload);
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(SpinCrateNetwork.KEYS_SYNC_TYPE, (payload, context) -> {
            // Key syncs and action results only update the cache and do not notify the screen,
            // which has to read them from SpinCrateClientData itself.
            context.client().execute(() -> SpinCrateClientData.getInstance().applyKeysSync(payload));
        });

        ClientPlayNetworking.registerGlobalReceiver(SpinCrateNetwork.ACTION_RESULT_TYPE, (payload, context) -> {
            context.client().execute(() -> SpinCrateClientData.getInstance().applyActionResult(payload));
        });
    }
}
