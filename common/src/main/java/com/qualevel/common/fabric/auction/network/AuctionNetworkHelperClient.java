/*
 * The client half of the auction networking: it sends requests to the server and installs one
 * receiver per server-to-client auction payload. Each receiver runs on the client thread and stores
 * what arrived in AuctionClientData; OpenScreen opens the auction house, and the syncs that change
 * its lists or results refresh it when it is open.
 */
package com.qualevel.common.fabric.auction.network;

import com.qualevel.common.fabric.auction.data.AuctionClientData;
import com.qualevel.common.fabric.auction.screen.MyAuctionsScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/**
 * Holds no state. Everything a receiver gets is written to the AuctionClientData singleton, and
 * the screen reads it from there.
 */
@Environment(EnvType.CLIENT)
public class AuctionNetworkHelperClient {

    /**
     * Reached through AuctionNetworkHelper.sendToServer, so auction code outside this class never
     * names the client networking API.
     */
    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    /**
     * Every receiver hands its work to context.client().execute. The network handler runs off the
     * client thread, while AuctionClientData and the screens are read on the client thread, so the
     * stores and screen calls have to happen there.
     */
    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(AuctionNetwork.OPEN_SCREEN_TYPE, (payload, context) -> context.client().execute(() -> {
            // A new auction house opens only when none is already showing, so an OpenScreen sync
            // that arrives while it is open keeps its view, its panels and the text typed into the
            // search field.
            if (!(class_310.method_1551().field_1755 instanceof MyAuctionsScreen)) {
                class_310.method_1551().method_1507(new MyAuctionsScreen());
            }
        }));
        // A page sync stores the page and then rebuilds the open screen's widgets, because the
        // pager arrows are enabled from the page numbers at build time.
        ClientPlayNetworking.registerGlobalReceiver(AuctionNetwork.SYNC_PAGE_TYPE, (payload, context) -> context.client().execute(() -> {
            AuctionClientData.getInstance().setPage(payload);
            refreshOpenScreen();
        }));
        // The balance, detail, bid update, bid result and inventory syncs only store their data
        // with no rebuild. For example, the screen reads the balance again on every frame it
        // draws.
        ClientPlayNetworking.registerGlobalReceiver(AuctionNetwork.SYNC_BALANCE_TYPE, (payload, context) ->
                context.client().execute(() -> AuctionClientData.getInstance().setBalance(payload.balance())));
        ClientPlayNetworking.registerGlobalReceiver(AuctionNetwork.SYNC_DETAIL_TYPE, (payload, context) ->
                context.client().execute(() -> AuctionClientData.getInstance().setDetail(payload)));
        ClientPlayNetworking.registerGlobalReceiver(AuctionNetwork.SYNC_BID_UPDATE_TYPE, (payload, context) ->
                context.client().execute(() -> AuctionClientData.getInstance().handleBidUpdate(payload)));
        ClientPlayNetworking.registerGlobalReceiver(AuctionNetwork.SYNC_BID_RESULT_TYPE, (payload, context) ->
                context.client().execute(() -> AuctionClientData.getInstance().handleBidResult(payload)));
        // The player's listings decide how many Unlist buttons exist, so this sync has to rebuild
        // the open screen.
        ClientPlayNetworking.registerGlobalReceiver(AuctionNetwork.SYNC_MY_AUCTIONS_TYPE, (payload, context) -> context.client().execute(() -> {
            AuctionClientData.getInstance().setMyAuctions(payload);
            refreshOpenScreen();
        }));
        ClientPlayNetworking.registerGlobalReceiver(AuctionNetwork.SYNC_HISTORY_TYPE, (payload, context) -> context.client().execute(() -> {
            AuctionClientData.getInstance().setHistory(payload);
            refreshOpenScreen();
        }));
        // The result is stored first, so the message under the frame is ready. The screen then
        // decides what to do: a success closes the create panel and asks for the player's listings
        // again.
        ClientPlayNetworking.registerGlobalReceiver(AuctionNetwork.SYNC_CREATE_RESULT_TYPE, (payload, context) -> context.client().execute(() -> {
            AuctionClientData.getInstance().setResult(payload.success(), payload.message());
            if (class_310.method_1551().field_1755 instanceof MyAuctionsScreen screen) {
                screen.onCreateResult(payload.success());
            }
        }));
        // Storing the result shows the message under the frame. On success the screen asks for the
        // player's listings, and their sync rebuilds the Unlist buttons.
        ClientPlayNetworking.registerGlobalReceiver(AuctionNetwork.SYNC_UNLIST_RESULT_TYPE, (payload, context) -> context.client().execute(() -> {
            AuctionClientData.getInstance().setResult(payload.success(), payload.message());
            if (class_310.method_1551().field_1755 instanceof MyAuctionsScreen screen) {
                screen.onUnlistResult(payload.success());
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(AuctionNetwork.SYNC_INVENTORY_TYPE, (payload, context) ->
                context.client().execute(() -> AuctionClientData.getInstance().setInventory(payload.items())));
    }

    /**
     * Only a showing MyAuctionsScreen is rebuilt. With any other screen, or none, the data is only
     * stored, and a later open reads it from AuctionClientData.
     */
    private static void refreshOpenScreen() {
        if (class_310.method_1551().field_1755 instanceof MyAuctionsScreen screen) {
            screen.refresh();
        }
    }
}
