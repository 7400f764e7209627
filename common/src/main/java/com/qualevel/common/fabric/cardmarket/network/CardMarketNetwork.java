/*
 * Defines the card-market channels, their payload records and the codecs that put each payload on
 * the wire, plus the client calls that build and send requests. Every payload except the buy
 * request carries one string through the shared string() codec, which uses the MAX_JSON cap for
 * both reading and writing. The buy request has its own two-field codec. init() registers the
 * types and codecs through CardMarketNetworkHelper, and initClient() then attaches client
 * receivers. The sender methods depend on both registrations being in place.
 */
package com.qualevel.common.fabric.cardmarket.network;

import com.qualevel.common.fabric.AtlasMod;

import java.util.function.Function;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Card-market wire protocol: channel ids, payload types, string codecs and the
 * client → server senders. Every payload carries its data as a single string (mostly JSON).
 *
 * Server → client:
 *   {@link #OPEN_MARKET_TYPE}  — market snapshot, opens the Marketplace screen
 *   {@link #SYNC_MARKET_TYPE}  — market snapshot, cache only
 *   {@link #RESULT_TYPE}       — result JSON of a market action
 * Client → server:
 *   {@link #REQUEST_MARKET_TYPE} — market request (filter + page)
 *   {@link #LIST_CARD_TYPE}    — list a card
 *   {@link #BUY_TYPE}          — buy a listing
 *   {@link #DELIST_TYPE}       — delist own listing
 */
public final class CardMarketNetwork {

    private CardMarketNetwork() {}

    /**
     * Shared namespace for all seven channel ids, so client and server must use the same value or
     * none of the channels match.
     */
    private static final String NS = "atlas_cardmarket";

    // ─── Channel IDs ──────────────────────────────────────────────────

    public static final class_2960 OPEN_MARKET_ID    = class_2960.method_60655(NS, "open_market");
    public static final class_2960 SYNC_MARKET_ID    = class_2960.method_60655(NS, "sync_market");
    public static final class_2960 RESULT_ID         = class_2960.method_60655(NS, "result");
    public static final class_2960 REQUEST_MARKET_ID = class_2960.method_60655(NS, "request_market");
    public static final class_2960 LIST_CARD_ID      = class_2960.method_60655(NS, "list_card");
    public static final class_2960 BUY_ID            = class_2960.method_60655(NS, "buy");
    public static final class_2960 DELIST_ID         = class_2960.method_60655(NS, "delist");

    // ─── Payload types ────────────────────────────────────────────────

    public static final class_8710.class_9154<OpenMarketPayload>   OPEN_MARKET_TYPE   =
            new class_8710.class_9154<>(OPEN_MARKET_ID);
    public static final class_8710.class_9154<SyncMarketPayload>   SYNC_MARKET_TYPE   =
            new class_8710.class_9154<>(SYNC_MARKET_ID);
    public static final class_8710.class_9154<ResultPayload>       RESULT_TYPE        =
            new class_8710.class_9154<>(RESULT_ID);
    public static final class_8710.class_9154<RequestMarketPayload> REQUEST_MARKET_TYPE =
            new class_8710.class_9154<>(REQUEST_MARKET_ID);
    public static final class_8710.class_9154<ListCardPayload>     LIST_CARD_TYPE     =
            new class_8710.class_9154<>(LIST_CARD_ID);
    public static final class_8710.class_9154<BuyPayload>          BUY_TYPE           =
            new class_8710.class_9154<>(BUY_ID);
    public static final class_8710.class_9154<DelistPayload>       DELIST_TYPE        =
            new class_8710.class_9154<>(DELIST_ID);

    // ─── Stream codecs ────────────────────────────────────────────────

    private static final int MAX_JSON = 256 * 1024;

    /**
     * Each codec moves one string field through string(). The getter pulls the field out for
     * encoding, and the record constructor rebuilds the payload from the decoded string. The
     * request filter and the delist listing id share the same MAX_JSON cap as the snapshots.
     */
    public static final class_9139<class_9129, OpenMarketPayload> OPEN_MARKET_CODEC        = string(OpenMarketPayload::json,    OpenMarketPayload::new);
    public static final class_9139<class_9129, SyncMarketPayload> SYNC_MARKET_CODEC        = string(SyncMarketPayload::json,    SyncMarketPayload::new);
    public static final class_9139<class_9129, ResultPayload>     RESULT_CODEC             = string(ResultPayload::json,        ResultPayload::new);
    public static final class_9139<class_9129, RequestMarketPayload> REQUEST_MARKET_CODEC = string(RequestMarketPayload::filter, RequestMarketPayload::new);
    public static final class_9139<class_9129, ListCardPayload>   LIST_CARD_CODEC          = string(ListCardPayload::json,      ListCardPayload::new);
    public static final class_9139<class_9129, DelistPayload>     DELIST_CODEC             = string(DelistPayload::listingId,   DelistPayload::new);
    /**
     * The buy request carries two fields, so it gets its own codec instead of string(). Both
     * fields use a cap of 64.
     */
    public static final class_9139<class_9129, BuyPayload> BUY_CODEC =
            new class_9139<>() {
                @Override
                public BuyPayload decode(class_9129 buf) {
                    // Constructor arguments are evaluated left to right, so the first read fills
                    // listingId and the second fills code, matching the write order in encode.
                    return new BuyPayload(
                            buf.method_10800(64),
                            buf.method_10800(64));
                }

                @Override
                public void encode(class_9129 buf, BuyPayload p) {
                    // Listing id is written first, then code. Swapping these lines without
                    // swapping the reads would exchange the two values on arrival.
                    buf.method_10788(p.listingId(), 64);
                    buf.method_10788(p.code(),      64);
                }
            };

    /**
     * Single-string codec capped at {@link #MAX_JSON} characters in both directions.
     * A null or oversized string is logged and sent as {@code "{}"} instead.
     */
    private static <T extends class_8710> class_9139<class_9129, T> string(
            java.util.function.Function<T, String> getter,
            java.util.function.Function<String, T> factory) {
        // Each call builds a new codec that closes over the given getter and factory, so one
        // helper serves all six single-string payloads.
        return new class_9139<>() {
            @Override
            public T decode(class_9129 buf) {
                return factory.apply(buf.method_10800(MAX_JSON));
            }

            @Override
            public void encode(class_9129 buf, T p) {
                String json = getter.apply(p);
                // The length check runs before writing so the write below stays within its limit;
                // a null string is logged with length -1. Example: a 300,000-character snapshot
                // exceeds 262,144 (256 * 1024), so 300000 is logged and the receiver gets the
                // empty object "{}" instead.
                if (json == null || json.length() > MAX_JSON) {
                    com.qualevel.common.fabric.AtlasMod.LOGGER.error(
                            "Card market payload too large to send ({} chars, max {}) — sending empty",
                            json == null ? -1 : json.length(), MAX_JSON);
                    json = "{}";
                }
                buf.method_10788(json, MAX_JSON);
            }
        };
    }

    // ─── Payload records ──────────────────────────────────────────────

    /** S → C: market snapshot; the client caches it and opens the Marketplace screen. */
    public record OpenMarketPayload(String json) implements class_8710 {
        /**
         * Returning the type built from this record's own channel id ties the record to the codec
         * and receiver registered for that type. Returning another constant would route it to the
         * wrong channel.
         */
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return OPEN_MARKET_TYPE; }
    }

    /** S → C: market snapshot; the client only caches it. */
    public record SyncMarketPayload(String json) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_MARKET_TYPE; }
    }

    /** S → C: result JSON of a market action. */
    public record ResultPayload(String json) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return RESULT_TYPE; }
    }

    /** C → S: market request, filter and page as JSON. */
    public record RequestMarketPayload(String filter) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_MARKET_TYPE; }
    }

    /** C → S: list a card on the market. */
    public record ListCardPayload(String json) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return LIST_CARD_TYPE; }
    }

    /** C → S: buy a listing. */
    public record BuyPayload(String listingId, String code) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return BUY_TYPE; }
    }

    /** C → S: delist own listing. */
    public record DelistPayload(String listingId) implements class_8710 {
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return DELIST_TYPE; }
    }

    // ─── Init ─────────────────────────────────────────────────────────

    public static void init() {
        // This must run before any of these payloads is sent or received, and before initClient()
        // adds receivers for them.
        CardMarketNetworkHelper.registerPackets();
        com.qualevel.common.fabric.AtlasMod.LOGGER.info("Card market network initialized");
    }

    public static void initClient() {
        // Client-only step, which relies on init() having already registered the server-to-client
        // types.
        CardMarketNetworkHelper.registerClientPackets();
    }

    // ─── Client → server senders ──────────────────────────────────────

    /** Requests a market page; negative pages are clamped to 0. */
    public static void requestMarket(String filter, int page) {
        // Escape the filter so it stays a single JSON string value
        String safeFilter = filter == null ? "null" : filter.replace("\\", "\\\\").replace("\"", "\\\"");
        // Backslashes are doubled before quotes are escaped; in the other order, the backslash
        // added before each quote would itself be doubled. Example: filter a"b with page -3 gives
        // {"filter":"a\"b","page":0}. A null filter becomes the quoted text null.
        CardMarketNetworkHelper.sendToServer(new RequestMarketPayload(
                "{\"filter\":\"" + safeFilter + "\",\"page\":" + Math.max(0, page) + "}"));
    }

    public static void listCard(String json) {
        // The JSON is passed through unchanged; only the string() size check applies, so null or
        // oversized text is sent as "{}".
        CardMarketNetworkHelper.sendToServer(new ListCardPayload(json));
    }

    public static void buy(String listingId, String code) {
        CardMarketNetworkHelper.sendToServer(new BuyPayload(listingId, code));
    }

    public static void delist(String listingId) {
        // The listing id goes through string(), so it gets the MAX_JSON cap and the "{}"
        // replacement for null, not the 64 cap used by buy.
        CardMarketNetworkHelper.sendToServer(new DelistPayload(listingId));
    }

    public static final String CREDIT_CODE = "@credit";
}
