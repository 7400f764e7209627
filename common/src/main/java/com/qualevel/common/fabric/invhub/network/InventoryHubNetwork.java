/*
 * Defines the four inventory hub packets: two client requests that carry no real data and two
 * server syncs that carry a JSON string. Each identifier becomes a payload type, each payload
 * record returns its type, and each codec turns the record into bytes and back.
 * InventoryHubNetworkHelper pairs the types with their codecs when init or initClient runs.
 */
package com.qualevel.common.fabric.invhub.network;

import com.qualevel.common.fabric.AtlasMod;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class InventoryHubNetwork {

    /**
     * Namespace shared by all four identifiers, so they differ only by path.
     */
    private static final String NS = "atlas_invhub";

    public static final class_2960 SYNC_HUD_ID =
            class_2960.method_60655(NS, "sync_hud");
    public static final class_2960 SYNC_SPAWNS_ID =
            class_2960.method_60655(NS, "sync_spawns");
    public static final class_2960 REQUEST_HUD_ID =
            class_2960.method_60655(NS, "request_hud");
    public static final class_2960 REQUEST_SPAWNS_ID =
            class_2960.method_60655(NS, "request_spawns");

    /**
     * Length limit of 262144 passed to both the string write and the string read, so sender and
     * receiver enforce the same bound on the JSON.
     */
    private static final int MAX_JSON = 256 * 1024;

    public static final class_8710.class_9154<SyncHudPayload>      SYNC_HUD_TYPE =
            new class_8710.class_9154<>(SYNC_HUD_ID);
    public static final class_8710.class_9154<SyncSpawnsPayload>   SYNC_SPAWNS_TYPE =
            new class_8710.class_9154<>(SYNC_SPAWNS_ID);
    public static final class_8710.class_9154<RequestHudPayload>   REQUEST_HUD_TYPE =
            new class_8710.class_9154<>(REQUEST_HUD_ID);
    public static final class_8710.class_9154<RequestSpawnsPayload> REQUEST_SPAWNS_TYPE =
            new class_8710.class_9154<>(REQUEST_SPAWNS_ID);

    /**
     * Sent from server to client, where the receiver stores the JSON.
     */
    public record SyncHudPayload(String json) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_HUD_TYPE; }
    }

    public record SyncSpawnsPayload(String json) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_SPAWNS_TYPE; }
    }

    /**
     * The int field only gives the record a component to encode; the no-arg constructor always
     * sets it to 0.
     */
    public record RequestHudPayload(int dummy) implements class_8710 {
        public RequestHudPayload() { this(0); }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_HUD_TYPE; }
    }

    public record RequestSpawnsPayload(int dummy) implements class_8710 {
        public RequestSpawnsPayload() { this(0); }
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_SPAWNS_TYPE; }
    }

    public static final class_9139<class_9129, SyncHudPayload> SYNC_HUD_CODEC =
            new class_9139<>() {
                @Override public SyncHudPayload decode(class_9129 buf) {
                    // Decode mirrors encode: one string read with the same MAX_JSON limit it was
                    // written with.
                    return new SyncHudPayload(buf.method_10800(MAX_JSON));
                }
                @Override public void encode(class_9129 buf, SyncHudPayload payload) {
                    buf.method_10788(payload.json(), MAX_JSON);
                }
            };

    public static final class_9139<class_9129, SyncSpawnsPayload> SYNC_SPAWNS_CODEC =
            new class_9139<>() {
                @Override public SyncSpawnsPayload decode(class_9129 buf) {
                    return new SyncSpawnsPayload(buf.method_10800(MAX_JSON));
                }
                @Override public void encode(class_9129 buf, SyncSpawnsPayload payload) {
                    buf.method_10788(payload.json(), MAX_JSON);
                }
            };

    public static final class_9139<class_9129, RequestHudPayload> REQUEST_HUD_CODEC =
            new class_9139<>() {
                @Override public RequestHudPayload decode(class_9129 buf) {
                    // Reads back the single int that encode wrote; the value is kept, but nothing
                    // here uses it.
                    return new RequestHudPayload(buf.method_10816());
                }
                @Override public void encode(class_9129 buf, RequestHudPayload payload) {
                    buf.method_10804(payload.dummy());
                }
            };

    public static final class_9139<class_9129, RequestSpawnsPayload> REQUEST_SPAWNS_CODEC =
            new class_9139<>() {
                @Override public RequestSpawnsPayload decode(class_9129 buf) {
                    return new RequestSpawnsPayload(buf.method_10816());
                }
                @Override public void encode(class_9129 buf, RequestSpawnsPayload payload) {
                    buf.method_10804(payload.dummy());
                }
            };

    /**
     * Registers payload types and codecs for both directions. Client receivers are added
     * separately by initClient, which only client code should call because it reaches the
     * client-only helper.
     */
    public static void init() {
        InventoryHubNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("Inventory hub network initialized");
    }

    public static void initClient() {
        InventoryHubNetworkHelper.registerClientPackets();
    }

    private InventoryHubNetwork() {}
}
