/*
 * Handles the client end of the card-market channels. It sends payloads to the server and
 * registers receivers for the three server-to-client types, which store the incoming JSON in the
 * CardMarketClientData singleton.
 */
package com.qualevel.common.fabric.cardmarket.network;

import com.qualevel.common.fabric.cardmarket.client.CardMarketClientData;
import com.qualevel.common.fabric.cardmarket.screen.MarketplaceScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public final class CardMarketNetworkHelperClient {

    private CardMarketNetworkHelperClient() {}

    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        // Market snapshot: cache it and open the Marketplace screen.
        ClientPlayNetworking.registerGlobalReceiver(CardMarketNetwork.OPEN_MARKET_TYPE,
                (payload, context) -> context.client().execute(() -> {
                    // The work runs inside context.client().execute so it happens on the client
                    // thread rather than the networking thread that calls the receiver.
                    CardMarketClientData.getInstance().setSnapshotJson(payload.json());
                    // The snapshot is stored before the screen is constructed, so it is already
                    // cached when MarketplaceScreen is built.
                    class_310.method_1551().method_1507(new MarketplaceScreen());
                }));

        // Market snapshot: cache only.
        ClientPlayNetworking.registerGlobalReceiver(CardMarketNetwork.SYNC_MARKET_TYPE,
                (payload, context) -> context.client().execute(() ->
                        CardMarketClientData.getInstance().setSnapshotJson(payload.json())));

        // Action results are stored through setResultJson on the client thread, and no screen is
        // opened.
        ClientPlayNetworking.registerGlobalReceiver(CardMarketNetwork.RESULT_TYPE,
                (payload, context) -> context.client().execute(() ->
                        CardMarketClientData.getInstance().setResultJson(payload.json())));
    }
}
