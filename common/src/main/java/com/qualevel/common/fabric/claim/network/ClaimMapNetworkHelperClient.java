/*
 * The client half of the claim-map networking: it sends requests to the server and installs one
 * receiver per server-to-client claim payload. Each receiver runs on the client thread, stores
 * what arrived in ClaimMapClientData and refreshes the claim map when it is open; OpenClaimScreen
 * opens it, and a claim result also makes the open map ask for its chunks again.
 */
package com.qualevel.common.fabric.claim.network;

import com.qualevel.common.fabric.claim.data.ClaimMapClientData;
import com.qualevel.common.fabric.claim.screen.ClaimMapScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/**
 * Fabric strips this class from a dedicated server, so only client-side code may reference it.
 */
@Environment(EnvType.CLIENT)
public class ClaimMapNetworkHelperClient {

    /**
     * Sends over the client's current play connection, encoded with the codec that
     * ClaimMapNetworkHelper.registerPackets registered for the payload's type.
     */
    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    /**
     * Global receivers outlive a single connection, so this is meant to run once at client start;
     * Fabric refuses a second receiver for the same type.
     */
    public static void registerClientReceivers() {
        // Receivers are called off the client thread, so each hands its work to the client thread
        // with execute before touching ClaimMapClientData or the screen. The lookup is stored
        // before the screen opens, so its first frame already shows the right title.
        ClientPlayNetworking.registerGlobalReceiver(ClaimMapNetwork.OPEN_SCREEN_TYPE, (payload, context) -> context.client().execute(() -> {
            ClaimMapClientData.getInstance().setLookup(payload.lookupMode(), payload.lookupTargetName());
            // An open map is refreshed rather than replaced, which keeps its selected chunk,
            // chosen profile and typed name.
            if (class_310.method_1551().field_1755 instanceof ClaimMapScreen screen) {
                screen.refresh();
            } else {
                // A new screen asks for its map data the first time it initialises.
                class_310.method_1551().method_1507(new ClaimMapScreen());
            }
        }));
        // Each sync below follows one pattern: store the data, then redraw only if the map is
        // open. Data arriving while it is closed is kept for its next opening.
        ClientPlayNetworking.registerGlobalReceiver(ClaimMapNetwork.SYNC_MAP_DATA_TYPE, (payload, context) -> context.client().execute(() -> {
            ClaimMapClientData.getInstance().setMapData(payload);
            refreshOpenScreen();
        }));
        ClientPlayNetworking.registerGlobalReceiver(ClaimMapNetwork.SYNC_PLAYER_DATA_TYPE, (payload, context) -> context.client().execute(() -> {
            ClaimMapClientData.getInstance().setPlayerData(payload);
            refreshOpenScreen();
        }));
        ClientPlayNetworking.registerGlobalReceiver(ClaimMapNetwork.SYNC_CLAIM_DETAIL_TYPE, (payload, context) -> context.client().execute(() -> {
            ClaimMapClientData.getInstance().setClaimDetail(payload.detail());
            refreshOpenScreen();
        }));
        ClientPlayNetworking.registerGlobalReceiver(ClaimMapNetwork.SYNC_PROFILES_TYPE, (payload, context) -> context.client().execute(() -> {
            ClaimMapClientData.getInstance().setProfiles(payload.profiles());
            refreshOpenScreen();
        }));
        ClientPlayNetworking.registerGlobalReceiver(ClaimMapNetwork.SYNC_PROFILE_DETAIL_TYPE, (payload, context) -> context.client().execute(() -> {
            ClaimMapClientData.getInstance().setProfileDetail(payload.detail());
            refreshOpenScreen();
        }));
        // With no map open, the result is only stored and appears when the map next draws.
        ClientPlayNetworking.registerGlobalReceiver(ClaimMapNetwork.CLAIM_RESULT_TYPE, (payload, context) -> context.client().execute(() -> {
            ClaimMapClientData.getInstance().setResult(payload.success(), payload.message());
            if (class_310.method_1551().field_1755 instanceof ClaimMapScreen screen) {
                screen.onClaimResult();
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(ClaimMapNetwork.SYNC_ADMIN_LOOKUP_TYPE, (payload, context) -> context.client().execute(() -> {
            ClaimMapClientData.getInstance().setAdminMode(payload.adminMode());
            refreshOpenScreen();
        }));
    }

    /**
     * Looks up the current screen at call time, so a map closed before the data arrived is left
     * alone.
     */
    private static void refreshOpenScreen() {
        if (class_310.method_1551().field_1755 instanceof ClaimMapScreen screen) {
            screen.refresh();
        }
    }
}
