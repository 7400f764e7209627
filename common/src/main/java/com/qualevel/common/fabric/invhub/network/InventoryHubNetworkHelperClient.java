/*
 * Client side of the inventory hub network: sends requests to the server, limits spawn requests to
 * one per block position, and applies incoming sync JSON to InventoryHubClientData on the client
 * thread.
 */
package com.qualevel.common.fabric.invhub.network;

import com.qualevel.common.fabric.invhub.client.InventoryHubClientData;
import com.qualevel.common.fabric.invhub.screen.PokeRadarScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_746;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public final class InventoryHubNetworkHelperClient {

    /** Last block pos for which spawn data was requested, to avoid resend spam. */
    private static long lastSpawnRequestPos = Long.MIN_VALUE;

    private InventoryHubNetworkHelperClient() {}

    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    /** Request spawn data, but only once per block the player is on unless forced. */
    public static void requestSpawnsIfMoved(boolean force) {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player == null) return;
        // The block position packed into a long gives a single value to compare against the last
        // request.
        long pos = player.method_24515().method_10063();
        if (!force && pos == lastSpawnRequestPos) return;
        // Recorded before sending, so a forced request also resets the limit for this position.
        lastSpawnRequestPos = pos;
        ClientPlayNetworking.send(new InventoryHubNetwork.RequestSpawnsPayload());
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(
                InventoryHubNetwork.SYNC_HUD_TYPE,
                (payload, context) -> context.client().execute(() -> {
                    InventoryHubClientData.getInstance().setHudJson(payload.json());
                    class_437 current = class_310.method_1551().field_1755;
                    // An open PokeRadarScreen is told to refresh after new HUD JSON, while spawn
                    // syncs below only store data and notify nothing.
                    if (current instanceof PokeRadarScreen radarScreen) {
                        radarScreen.onDataRefreshed();
                    }
                }));

        ClientPlayNetworking.registerGlobalReceiver(
                InventoryHubNetwork.SYNC_SPAWNS_TYPE,
                (payload, context) -> context.client().execute(() ->
                        InventoryHubClientData.getInstance().setSpawnsJson(payload.json())));
    }
}
