/*
 * Routes guide networking between shared and client-only code: registers the payload types with
 * Fabric's PayloadTypeRegistry and passes client-side calls to GuideNetworkHelperClient.
 */
package com.qualevel.common.fabric.guide.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;

/**
 * Shared code reaches the client-only GuideNetworkHelperClient through just two forwarding methods
 * here.
 */
public final class GuideNetworkHelper {

    private GuideNetworkHelper() {
    }

    /**
     * Fabric needs each payload type registered with its codec here before a receiver for it is
     * registered or the payload is sent. This therefore runs before registerClientPackets and
     * before any sendToServer.
     */
    public static void registerPackets() {
        PayloadTypeRegistry.playS2C().register(GuideNetwork.OPEN_GUIDE_TYPE, GuideNetwork.OPEN_GUIDE_CODEC);
        PayloadTypeRegistry.playS2C().register(GuideNetwork.OPEN_GUIDE_BRANDED_TYPE, GuideNetwork.OPEN_GUIDE_BRANDED_CODEC);
        // The three sync types carry the Pokédex page, the Pokémon detail and the guide data that
        // GuideClientData stores.
        PayloadTypeRegistry.playS2C().register(GuideNetwork.SYNC_POKEDEX_PAGE_TYPE, GuideNetwork.SYNC_POKEDEX_PAGE_CODEC);
        PayloadTypeRegistry.playS2C().register(GuideNetwork.SYNC_POKEMON_DETAIL_TYPE, GuideNetwork.SYNC_POKEMON_DETAIL_CODEC);
        PayloadTypeRegistry.playS2C().register(GuideNetwork.SYNC_GUIDE_DATA_TYPE, GuideNetwork.SYNC_GUIDE_DATA_CODEC);
        // These client-to-server types are the page, detail and data requests and the tab click
        // that the guide screen sends.
        PayloadTypeRegistry.playC2S().register(GuideNetwork.REQUEST_POKEDEX_PAGE_TYPE, GuideNetwork.REQUEST_POKEDEX_PAGE_CODEC);
        PayloadTypeRegistry.playC2S().register(GuideNetwork.REQUEST_POKEMON_DETAIL_TYPE, GuideNetwork.REQUEST_POKEMON_DETAIL_CODEC);
        PayloadTypeRegistry.playC2S().register(GuideNetwork.REQUEST_GUIDE_DATA_TYPE, GuideNetwork.REQUEST_GUIDE_DATA_CODEC);
        PayloadTypeRegistry.playC2S().register(GuideNetwork.TAB_CLICKED_TYPE, GuideNetwork.TAB_CLICKED_CODEC);
    }

    /**
     * Only meaningful on the client, where it hooks the open and sync receivers.
     */
    public static void registerClientPackets() {
        GuideNetworkHelperClient.registerClientReceivers();
    }

    /**
     * The payload must be one of the playC2S types registered above.
     */
    public static void sendToServer(class_8710 payload) {
        GuideNetworkHelperClient.sendToServer(payload);
    }
}
