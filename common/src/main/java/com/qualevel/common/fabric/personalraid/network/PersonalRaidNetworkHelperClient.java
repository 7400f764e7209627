/*
 * Wires up the client half of the raid networking: it installs the raid HUD overlay and one global
 * receiver per server-to-client raid payload, and sends payloads to the server. Each receiver
 * hands its work to the client thread through context.client().execute. It then writes into the
 * PersonalRaidClientData or RaidHudClientData singleton and, for the open and close payloads,
 * switches the current screen.
 */
package com.qualevel.common.fabric.personalraid.network;

import com.qualevel.common.fabric.personalraid.data.PersonalRaidClientData;
import com.qualevel.common.fabric.personalraid.hud.RaidHudClientData;
import com.qualevel.common.fabric.personalraid.hud.RaidHudOverlay;
import com.qualevel.common.fabric.personalraid.screen.RaidPartyScreen;
import com.qualevel.common.fabric.personalraid.screen.RaidPortalScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public class PersonalRaidNetworkHelperClient {
    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        RaidHudOverlay.register();

        // Receivers are not called on the client thread, so state updates and screen changes are
        // queued onto it rather than done directly in the handler.
        ClientPlayNetworking.registerGlobalReceiver(PersonalRaidNetwork.SYNC_RAID_HUD_TYPE, (payload, context) -> {
            context.client().execute(() -> RaidHudClientData.getInstance().update(payload));
        });

        ClientPlayNetworking.registerGlobalReceiver(PersonalRaidNetwork.OPEN_PORTAL_SCREEN_TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // State is stored before the screen is created, so it is already in
                // PersonalRaidClientData when RaidPortalScreen is constructed; the party handler
                // below keeps the same order.
                PersonalRaidClientData.getInstance().setPortalState(payload.state());
                class_310.method_1551().method_1507(new RaidPortalScreen());
            });
        });
        // Sync payloads only replace the stored state and leave whatever screen is open untouched.
        ClientPlayNetworking.registerGlobalReceiver(PersonalRaidNetwork.SYNC_PORTAL_TYPE, (payload, context) -> {
            context.client().execute(() -> PersonalRaidClientData.getInstance().setPortalState(payload.state()));
        });
        ClientPlayNetworking.registerGlobalReceiver(PersonalRaidNetwork.OPEN_PARTY_SCREEN_TYPE, (payload, context) -> {
            context.client().execute(() -> {
                PersonalRaidClientData.getInstance().setPartyState(payload.state());
                class_310.method_1551().method_1507(new RaidPartyScreen());
            });
        });
        ClientPlayNetworking.registerGlobalReceiver(PersonalRaidNetwork.SYNC_PARTY_TYPE, (payload, context) -> {
            context.client().execute(() -> PersonalRaidClientData.getInstance().setPartyState(payload.state()));
        });
        ClientPlayNetworking.registerGlobalReceiver(PersonalRaidNetwork.CLOSE_SCREEN_TYPE, (payload, context) -> {
            context.client().execute(() -> {
                // Recorded even when no raid screen is open, so the response mark never depends on
                // which screen is showing.
                PersonalRaidClientData.getInstance().markServerResponse();
                class_310 client = class_310.method_1551();
                // Only close our own raid screens
                if (client.field_1755 instanceof RaidPortalScreen || client.field_1755 instanceof RaidPartyScreen)
                    client.method_1507(null);
            });
        });
    }
}
