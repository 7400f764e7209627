/*
 * Registers the clan payload types with Fabric's payload registry and routes sending: the nine
 * server-to-client types and the fourteen client-to-server requests of ClanNetwork, each with the
 * codec of the same stem. Client-only work goes to ClanNetworkHelperClient, so this class names no
 * client networking API itself.
 */
package com.qualevel.common.fabric.clan.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

/**
 * Holds no state; every member is static.
 */
public class ClanNetworkHelper {

    /**
     * Runs on both sides, since the sender encodes and the receiver decodes each payload with the
     * codec registered here. It must run before registerClientPackets and before any send, because
     * a receiver or a send for an unregistered type has no codec to use.
     */
    public static void registerPackets() {
        // Each type is paired with the codec of its own payload. The registry keys on the type's
        // id, so registering the same id a second time fails.
        PayloadTypeRegistry.playS2C().register(ClanNetwork.OPEN_SCREEN_TYPE, ClanNetwork.OPEN_SCREEN_CODEC);
        PayloadTypeRegistry.playS2C().register(ClanNetwork.SYNC_CLAN_DATA_TYPE, ClanNetwork.SYNC_CLAN_DATA_CODEC);
        PayloadTypeRegistry.playS2C().register(ClanNetwork.SYNC_NO_CLAN_TYPE, ClanNetwork.SYNC_NO_CLAN_CODEC);
        PayloadTypeRegistry.playS2C().register(ClanNetwork.SYNC_CHALLENGES_TYPE, ClanNetwork.SYNC_CHALLENGES_CODEC);
        PayloadTypeRegistry.playS2C().register(ClanNetwork.SYNC_LEADERBOARD_TYPE, ClanNetwork.SYNC_LEADERBOARD_CODEC);
        PayloadTypeRegistry.playS2C().register(ClanNetwork.SYNC_VALOR_ACTIVITIES_TYPE, ClanNetwork.SYNC_VALOR_ACTIVITIES_CODEC);
        PayloadTypeRegistry.playS2C().register(ClanNetwork.SYNC_VALOR_ACTIVITY_PROGRESS_TYPE, ClanNetwork.SYNC_VALOR_ACTIVITY_PROGRESS_CODEC);
        PayloadTypeRegistry.playS2C().register(ClanNetwork.ACTION_RESULT_TYPE, ClanNetwork.ACTION_RESULT_CODEC);
        PayloadTypeRegistry.playS2C().register(ClanNetwork.SYNC_PLAYER_NAMES_TYPE, ClanNetwork.SYNC_PLAYER_NAMES_CODEC);

        // These are the requests the client sends. The server decodes them with these codecs
        // before any server-side receiver sees them.
        PayloadTypeRegistry.playC2S().register(ClanNetwork.REQUEST_SYNC_TYPE, ClanNetwork.REQUEST_SYNC_CODEC);
        PayloadTypeRegistry.playC2S().register(ClanNetwork.REQUEST_CREATE_CLAN_TYPE, ClanNetwork.REQUEST_CREATE_CLAN_CODEC);
        PayloadTypeRegistry.playC2S().register(ClanNetwork.REQUEST_INVITE_MEMBER_TYPE, ClanNetwork.REQUEST_INVITE_MEMBER_CODEC);
        PayloadTypeRegistry.playC2S().register(ClanNetwork.REQUEST_KICK_MEMBER_TYPE, ClanNetwork.REQUEST_KICK_MEMBER_CODEC);
        PayloadTypeRegistry.playC2S().register(ClanNetwork.REQUEST_PROMOTE_MEMBER_TYPE, ClanNetwork.REQUEST_PROMOTE_MEMBER_CODEC);
        PayloadTypeRegistry.playC2S().register(ClanNetwork.REQUEST_RENAME_CLAN_TYPE, ClanNetwork.REQUEST_RENAME_CLAN_CODEC);
        PayloadTypeRegistry.playC2S().register(ClanNetwork.REQUEST_SET_BANNER_TYPE, ClanNetwork.REQUEST_SET_BANNER_CODEC);
        PayloadTypeRegistry.playC2S().register(ClanNetwork.REQUEST_TOGGLE_PERMISSION_TYPE, ClanNetwork.REQUEST_TOGGLE_PERMISSION_CODEC);
        PayloadTypeRegistry.playC2S().register(ClanNetwork.REQUEST_LEAVE_CLAN_TYPE, ClanNetwork.REQUEST_LEAVE_CLAN_CODEC);
        PayloadTypeRegistry.playC2S().register(ClanNetwork.REQUEST_CHALLENGES_TYPE, ClanNetwork.REQUEST_CHALLENGES_CODEC);
        PayloadTypeRegistry.playC2S().register(ClanNetwork.REQUEST_LEADERBOARD_TYPE, ClanNetwork.REQUEST_LEADERBOARD_CODEC);
        PayloadTypeRegistry.playC2S().register(ClanNetwork.REQUEST_VALOR_ACTIVITIES_TYPE, ClanNetwork.REQUEST_VALOR_ACTIVITIES_CODEC);
        PayloadTypeRegistry.playC2S().register(ClanNetwork.REQUEST_VALOR_ACTIVITY_PROGRESS_TYPE, ClanNetwork.REQUEST_VALOR_ACTIVITY_PROGRESS_CODEC);
        PayloadTypeRegistry.playC2S().register(ClanNetwork.REQUEST_PLAYER_NAMES_TYPE, ClanNetwork.REQUEST_PLAYER_NAMES_CODEC);
    }

    /**
     * Call this only on the client. This call is what first loads ClanNetworkHelperClient, which
     * uses client networking classes that a dedicated server does not have.
     */
    public static void registerClientPackets() {
        ClanNetworkHelperClient.registerClientReceivers();
    }

    /**
     * Client-side only, for the same reason. The payload should be one of the client-to-server
     * types registered above.
     */
    public static void sendToServer(class_8710 payload) {
        ClanNetworkHelperClient.sendToServer(payload);
    }

    /**
     * Server-side only. The payload must be one of the server-to-client types registered above, or
     * the connection has no codec to encode it with.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
