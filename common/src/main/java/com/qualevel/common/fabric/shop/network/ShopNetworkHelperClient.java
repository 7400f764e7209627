/*
 * Handles the client side of shop networking: it sends payloads to the server, opens the shop
 * screen when the server asks, and stores the categories, the items page, the balance and the
 * last purchase result in ShopClientData, refreshing the screen when it is open.
 */
package com.qualevel.common.fabric.shop.network;

import com.qualevel.common.fabric.shop.data.ShopClientData;
import com.qualevel.common.fabric.shop.screen.ShopScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

@Environment(EnvType.CLIENT)
public final class ShopNetworkHelperClient {

    private ShopNetworkHelperClient() {
    }

    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(ShopNetwork.OPEN_SCREEN_TYPE, (payload, context) -> context.client().execute(() -> {
            if (!(class_310.method_1551().field_1755 instanceof ShopScreen)) {
                class_310.method_1551().method_1507(new ShopScreen());
            }
        }));
        ClientPlayNetworking.registerGlobalReceiver(ShopNetwork.SYNC_CATEGORIES_TYPE, (payload, context) -> context.client().execute(() -> {
            ShopClientData.getInstance().setCategories(payload.categories());
            refresh();
        }));
        ClientPlayNetworking.registerGlobalReceiver(ShopNetwork.SYNC_ITEMS_TYPE, (payload, context) -> context.client().execute(() -> {
            ShopClientData.getInstance().updateItems(payload);
            refresh();
        }));
        ClientPlayNetworking.registerGlobalReceiver(ShopNetwork.SYNC_BALANCE_TYPE, (payload, context) -> context.client().execute(() ->
                ShopClientData.getInstance().setBalance(payload.balance())));
        ClientPlayNetworking.registerGlobalReceiver(ShopNetwork.PURCHASE_RESULT_TYPE, (payload, context) -> context.client().execute(() -> {
            ShopClientData.getInstance().setPurchaseResult(payload);
            refresh();
        }));
    }

    private static void refresh() {
        if (class_310.method_1551().field_1755 instanceof ShopScreen screen) {
            screen.refresh();
        }
    }
}
