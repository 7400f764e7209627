/*
 * The ranked panels' network: the two requests the tab strip sends, the leaderboard of a scope
 * ("global") and the player's match history, and the one sync the client reads, the player's
 * trophies, which PlayerRankedData keeps for the panels' frame. init registers the types;
 * initClient installs the receiver through RankedNetworkHelperClient.
 */
package com.qualevel.common.fabric.ranked.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class RankedNetwork {

    /**
     * All three ids share the atlas_ranked namespace. Each backs one payload type below, and each
     * record's method_56479 returns the matching type.
     */
    public static final class_2960 REQUEST_LEADERBOARD_ID = class_2960.method_60655("atlas_ranked", "request_leaderboard");
    public static final class_2960 REQUEST_HISTORY_ID = class_2960.method_60655("atlas_ranked", "request_history");
    public static final class_2960 SYNC_TROPHIES_ID = class_2960.method_60655("atlas_ranked", "sync_trophies");

    public static final class_8710.class_9154<RequestLeaderboardPayload> REQUEST_LEADERBOARD_TYPE = new class_8710.class_9154<>(REQUEST_LEADERBOARD_ID);
    public static final class_8710.class_9154<RequestHistoryPayload> REQUEST_HISTORY_TYPE = new class_8710.class_9154<>(REQUEST_HISTORY_ID);
    public static final class_8710.class_9154<SyncTrophiesPayload> SYNC_TROPHIES_TYPE = new class_8710.class_9154<>(SYNC_TROPHIES_ID);

    /**
     * The leaderboard request carries only its scope string and the trophies sync one int. The
     * history request has no fields, so its codec is built from one fixed instance.
     */
    public static final class_9139<class_9129, RequestLeaderboardPayload> REQUEST_LEADERBOARD_CODEC =
            class_9139.method_56434(class_9135.field_48554, RequestLeaderboardPayload::scope, RequestLeaderboardPayload::new);
    public static final class_9139<class_9129, RequestHistoryPayload> REQUEST_HISTORY_CODEC = class_9139.method_56431(new RequestHistoryPayload());
    public static final class_9139<class_9129, SyncTrophiesPayload> SYNC_TROPHIES_CODEC =
            class_9139.method_56434(class_9135.field_49675, SyncTrophiesPayload::trophies, SyncTrophiesPayload::new);

    /**
     * Registers the two requests as client-to-server and the trophies sync as server-to-client.
     * This must run before initClient installs its receiver and before either request method
     * sends, since a payload's type must be registered first.
     */
    public static void init() {
        PayloadTypeRegistry.playC2S().register(REQUEST_LEADERBOARD_TYPE, REQUEST_LEADERBOARD_CODEC);
        PayloadTypeRegistry.playC2S().register(REQUEST_HISTORY_TYPE, REQUEST_HISTORY_CODEC);
        PayloadTypeRegistry.playS2C().register(SYNC_TROPHIES_TYPE, SYNC_TROPHIES_CODEC);
    }

    public static void initClient() {
        RankedNetworkHelperClient.registerClientReceivers();
    }

    /** Client → Server: the leaderboard of a scope. */
    public static void requestLeaderboard(String scope) {
        RankedNetworkHelperClient.sendToServer(new RequestLeaderboardPayload(scope));
    }

    /** Client → Server: the player's match history. */
    public static void requestHistory() {
        RankedNetworkHelperClient.sendToServer(new RequestHistoryPayload());
    }

    /**
     * method_56479 ties each instance to its registered type, and that type selects the codec that
     * writes it.
     */
    public record RequestLeaderboardPayload(String scope) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_LEADERBOARD_TYPE;
        }
    }

    public record RequestHistoryPayload() implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_HISTORY_TYPE;
        }
    }

    /**
     * Server → Client: the trophy count that RankedNetworkHelperClient stores in PlayerRankedData
     * on the client thread, replacing the previous value.
     */
    public record SyncTrophiesPayload(int trophies) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return SYNC_TROPHIES_TYPE;
        }
    }
}
