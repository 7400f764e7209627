/*
 * Handles the client side of guide networking: it sends payloads to the server, opens the guide
 * (plain or branded) when the server asks, and stores each page, detail and data sync in
 * GuideClientData, refreshing the guide screen when it is open.
 */
package com.qualevel.common.fabric.guide.network;

import com.qualevel.common.fabric.guide.data.GuideClientData;
import com.qualevel.common.fabric.guide.screen.GuideScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/**
 * Each receiver defers its work with context.client().execute, so GuideClientData and the open
 * screen change only in tasks on the client.
 */
@Environment(EnvType.CLIENT)
public final class GuideNetworkHelperClient {

    private GuideNetworkHelperClient() {
    }

    /**
     * The payload's type must already be registered as client-to-server by
     * GuideNetworkHelper.registerPackets.
     */
    public static void sendToServer(class_8710 payload) {
        ClientPlayNetworking.send(payload);
    }

    public static void registerClientReceivers() {
        // Branding is cleared first so a plain open after a branded one drops the old title and
        // Wiki button. Each open builds a new GuideScreen, whose init asks for page 0 once.
        ClientPlayNetworking.registerGlobalReceiver(GuideNetwork.OPEN_GUIDE_TYPE, (payload, context) -> context.client().execute(() -> {
            GuideClientData.getInstance().setBranding("", "");
            class_310.method_1551().method_1507(new GuideScreen());
        }));
        // The branding is stored before the screen is created, so the new screen's first init
        // already sees the name and wiki link.
        ClientPlayNetworking.registerGlobalReceiver(GuideNetwork.OPEN_GUIDE_BRANDED_TYPE, (payload, context) -> context.client().execute(() -> {
            GuideClientData.getInstance().setBranding(payload.networkName(), payload.wikiUrl());
            class_310.method_1551().method_1507(new GuideScreen());
        }));
        // The data is stored first and then refresh runs, so the rebuilt buttons read the new
        // page.
        ClientPlayNetworking.registerGlobalReceiver(GuideNetwork.SYNC_POKEDEX_PAGE_TYPE, (payload, context) -> context.client().execute(() -> {
            GuideClientData.getInstance().updatePokedexPage(payload);
            refresh();
        }));
        ClientPlayNetworking.registerGlobalReceiver(GuideNetwork.SYNC_POKEMON_DETAIL_TYPE, (payload, context) -> context.client().execute(() -> {
            GuideClientData.getInstance().updatePokemonDetail(payload);
            refresh();
        }));
        ClientPlayNetworking.registerGlobalReceiver(GuideNetwork.SYNC_GUIDE_DATA_TYPE, (payload, context) -> context.client().execute(() -> {
            GuideClientData.getInstance().updateGuideData(payload);
            refresh();
        }));
    }

    /**
     * When the guide is not the current screen, nothing is redrawn; the stored data is read when a
     * GuideScreen next builds its buttons.
     */
    private static void refresh() {
        if (class_310.method_1551().field_1755 instanceof GuideScreen screen) {
            screen.refresh();
        }
    }
}
