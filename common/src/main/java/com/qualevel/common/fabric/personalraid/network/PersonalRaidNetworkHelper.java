/*
 * Registers the personal raid payload types with Fabric's payload registry and gives common code
 * one place to send them in either direction. registerPackets declares eleven client-to-server and
 * six server-to-client types, each paired with its codec from PersonalRaidNetwork. The
 * server-to-client types are the ones PersonalRaidNetworkHelperClient installs receivers for.
 * Client-only work is forwarded to PersonalRaidNetworkHelperClient, so this class names no client
 * networking API itself.
 */
package com.qualevel.common.fabric.personalraid.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public class PersonalRaidNetworkHelper {
    /**
     * Each type must be registered once, in the direction it travels, before any payload of that
     * type is sent or received. A type registered only under playC2S cannot be sent from the
     * server.
     */
    public static void registerPackets() {
        PayloadTypeRegistry.playC2S().register(PersonalRaidNetwork.REQUEST_SYNC_TYPE, PersonalRaidNetwork.REQUEST_SYNC_CODEC);
        PayloadTypeRegistry.playC2S().register(PersonalRaidNetwork.SELECT_TIER_TYPE, PersonalRaidNetwork.SELECT_TIER_CODEC);
        PayloadTypeRegistry.playC2S().register(PersonalRaidNetwork.UPGRADE_PORTAL_TYPE, PersonalRaidNetwork.UPGRADE_PORTAL_CODEC);
        PayloadTypeRegistry.playC2S().register(PersonalRaidNetwork.USE_TIER_SIX_ITEM_TYPE, PersonalRaidNetwork.USE_TIER_SIX_ITEM_CODEC);
        PayloadTypeRegistry.playC2S().register(PersonalRaidNetwork.OPEN_PARTY_TYPE, PersonalRaidNetwork.OPEN_PARTY_CODEC);
        PayloadTypeRegistry.playC2S().register(PersonalRaidNetwork.INVITE_PLAYER_TYPE, PersonalRaidNetwork.INVITE_PLAYER_CODEC);
        PayloadTypeRegistry.playC2S().register(PersonalRaidNetwork.KICK_MEMBER_TYPE, PersonalRaidNetwork.KICK_MEMBER_CODEC);
        PayloadTypeRegistry.playC2S().register(PersonalRaidNetwork.TOGGLE_READY_TYPE, PersonalRaidNetwork.TOGGLE_READY_CODEC);
        PayloadTypeRegistry.playC2S().register(PersonalRaidNetwork.READY_CHECK_TYPE, PersonalRaidNetwork.READY_CHECK_CODEC);
        PayloadTypeRegistry.playC2S().register(PersonalRaidNetwork.START_RAID_TYPE, PersonalRaidNetwork.START_RAID_CODEC);
        PayloadTypeRegistry.playC2S().register(PersonalRaidNetwork.LEAVE_PARTY_TYPE, PersonalRaidNetwork.LEAVE_PARTY_CODEC);

        PayloadTypeRegistry.playS2C().register(PersonalRaidNetwork.OPEN_PORTAL_SCREEN_TYPE, PersonalRaidNetwork.OPEN_PORTAL_SCREEN_CODEC);
        PayloadTypeRegistry.playS2C().register(PersonalRaidNetwork.SYNC_PORTAL_TYPE, PersonalRaidNetwork.SYNC_PORTAL_CODEC);
        PayloadTypeRegistry.playS2C().register(PersonalRaidNetwork.OPEN_PARTY_SCREEN_TYPE, PersonalRaidNetwork.OPEN_PARTY_SCREEN_CODEC);
        PayloadTypeRegistry.playS2C().register(PersonalRaidNetwork.SYNC_PARTY_TYPE, PersonalRaidNetwork.SYNC_PARTY_CODEC);
        PayloadTypeRegistry.playS2C().register(PersonalRaidNetwork.CLOSE_SCREEN_TYPE, PersonalRaidNetwork.CLOSE_SCREEN_CODEC);
        PayloadTypeRegistry.playS2C().register(PersonalRaidNetwork.SYNC_RAID_HUD_TYPE, PersonalRaidNetwork.SYNC_RAID_HUD_CODEC);
    }

    /**
     * Delegates to the client class, so call it only on the client side and after registerPackets,
     * since it installs the receivers and the HUD overlay.
     */
    public static void registerClientPackets() {
        PersonalRaidNetworkHelperClient.registerClientReceivers();
    }

    public static void sendToServer(class_8710 payload) {
        PersonalRaidNetworkHelperClient.sendToServer(payload);
    }

    /**
     * payload should be one of the six types registered under playS2C above, because those are the
     * only ones registered for sending in this direction.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
