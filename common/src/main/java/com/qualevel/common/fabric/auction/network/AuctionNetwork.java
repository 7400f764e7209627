/*
 * Defines the wire protocol for an auction feature: channel identifiers, payload records for each
 * client-to-server request and server-to-client reply, a type constant per payload, a codec per
 * payload, and thin send helpers. A client call such as requestAuctionPage wraps its arguments in
 * a payload record and hands it to AuctionNetworkHelper.sendToServer. Server code can reply
 * through sendToPlayer with one of the Sync or OpenScreen payloads. Each payload's method_56479
 * returns a type constant built from one of the identifiers at the top. Each codec writes
 * components in a fixed order with no field tags, so its decode must read them back in exactly
 * that order. init and initClient hand packet registration to AuctionNetworkHelper.
 */
package com.qualevel.common.fabric.auction.network;

import com.qualevel.common.fabric.AtlasMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Every member is static or a nested record, so callers use this class without creating an
 * instance.
 */
public class AuctionNetwork {

    // Channel IDs
    public static final class_2960 REQUEST_AUCTION_PAGE_ID = class_2960.method_60655("cobblemon_auction", "request_page");
    /**
     * Every identifier here and below shares the cobblemon_auction namespace and differs only by
     * path; each path in the shown set is distinct, so a new channel needs a path none of these
     * uses.
     */
    public static final class_2960 SYNC_AUCTION_PAGE_ID = class_2960.method_60655("cobblemon_auction", "sync_page");
    public static final class_2960 REQUEST_BUY_ID = class_2960.method_60655("cobblemon_auction", "request_buy");
    /**
     * Paired with OpenScreenPayload, which has no matching request identifier in this class.
     */
    public static final class_2960 OPEN_SCREEN_ID = class_2960.method_60655("cobblemon_auction", "open_screen");
    /**
     * Balance also travels inside the page and My Auctions sync payloads; this channel carries it
     * alone.
     */
    public static final class_2960 SYNC_BALANCE_ID = class_2960.method_60655("cobblemon_auction", "sync_balance");
    public static final class_2960 REQUEST_DETAIL_ID = class_2960.method_60655("cobblemon_auction", "request_detail");
    public static final class_2960 SYNC_DETAIL_ID = class_2960.method_60655("cobblemon_auction", "sync_detail");
    public static final class_2960 REQUEST_BID_ID = class_2960.method_60655("cobblemon_auction", "request_bid");
    /**
     * Paired with SyncBidUpdatePayload, which carries the new bid's data; the bid result channel
     * below carries only a success flag and a message.
     */
    public static final class_2960 SYNC_BID_UPDATE_ID = class_2960.method_60655("cobblemon_auction", "sync_bid_update");
    public static final class_2960 SYNC_BID_RESULT_ID = class_2960.method_60655("cobblemon_auction", "sync_bid_result");

    // My Auctions channels
    public static final class_2960 REQUEST_MY_AUCTIONS_ID = class_2960.method_60655("cobblemon_auction", "request_my_auctions");
    /**
     * The two create requests, one by inventory slot and one by Pokémon UUID, have separate
     * identifiers, while only one create-result identifier exists.
     */
    public static final class_2960 SYNC_MY_AUCTIONS_ID = class_2960.method_60655("cobblemon_auction", "sync_my_auctions");
    public static final class_2960 REQUEST_AUCTION_HISTORY_ID = class_2960.method_60655("cobblemon_auction", "request_history");
    public static final class_2960 SYNC_AUCTION_HISTORY_ID = class_2960.method_60655("cobblemon_auction", "sync_history");
    public static final class_2960 REQUEST_CREATE_LISTING_ID = class_2960.method_60655("cobblemon_auction", "request_create");
    public static final class_2960 REQUEST_CREATE_POKEMON_LISTING_ID = class_2960.method_60655("cobblemon_auction", "request_create_pokemon");
    public static final class_2960 SYNC_CREATE_RESULT_ID = class_2960.method_60655("cobblemon_auction", "sync_create_result");
    public static final class_2960 REQUEST_UNLIST_ID = class_2960.method_60655("cobblemon_auction", "request_unlist");
    public static final class_2960 SYNC_UNLIST_RESULT_ID = class_2960.method_60655("cobblemon_auction", "sync_unlist_result");
    public static final class_2960 REQUEST_INVENTORY_ID = class_2960.method_60655("cobblemon_auction", "request_inventory");
    public static final class_2960 SYNC_INVENTORY_ID = class_2960.method_60655("cobblemon_auction", "sync_inventory");

    /**
     * Server-side setup that delegates payload registration to
     * AuctionNetworkHelper.registerPackets.
     */
    public static void init() {
        AuctionNetworkHelper.registerPackets();
        // Runs only after registerPackets returns, so if registration throws, this line is never
        // logged.
        AtlasMod.LOGGER.info("Auction network initialized");
    }

    /**
     * Client-side counterpart of init; it registers nothing itself and writes no log line.
     */
    public static void initClient() {
        AuctionNetworkHelper.registerClientPackets();
    }

    // ===== Data Records =====

    public record AuctionListingEntry(String auctionId, String itemName,
                                      String sellerName, double price,
                                      String auctionType, String itemType,
                                      int remainingSeconds, int itemCount,
                                      class_1799 displayStack,
                                      String speciesId, long expiresAt, int ivPercentage) {
        /**
         * Returns true if this listing is a Pokémon, i.e. it has a non-empty speciesId.
         */
        public boolean isPokemon() {
            // Null and empty both count as not a Pokémon; since the codec sends a null speciesId
            // as an empty string, an entry decoded on the client never holds null here.
            return speciesId != null && !speciesId.isEmpty();
        }

        /**
         * Compute current remaining seconds from the server's expiry timestamp, never below zero.
         */
        public int computeRemainingSeconds() {
            // Converts the millisecond gap to whole seconds with integer division, which truncates
            // toward zero: 90 500 ms left gives 90, 999 ms gives 0, and 1 500 ms past expiry gives
            // -1.
            int secs = (int) ((expiresAt - System.currentTimeMillis()) / 1000);
            // Clamps an expired listing to 0 so callers never see a negative count; the sent
            // remainingSeconds is not used, so this result keeps falling as the local clock
            // advances.
            return Math.max(0, secs);
        }
    }

    // ===== Packet Payloads =====

    // Client → Server
    public record RequestAuctionPagePayload(int page, String sortBy, String itemType, String search) implements class_8710 {
        /**
         * Returns the static REQUEST_PAGE_TYPE declared further down; that field is read only when
         * this method runs, after the class's static initialisation, so placing the type constants
         * after the records is harmless.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_PAGE_TYPE; }
    }

    // Server → Client
    public record SyncAuctionPagePayload(List<AuctionListingEntry> listings, int totalPages, int currentPage, double balance) implements class_8710 {
        /**
         * Listings, paging and balance travel together in one packet, laid out by SYNC_PAGE_CODEC.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_PAGE_TYPE; }
    }

    // Client → Server
    public record RequestBuyPayload(String auctionId) implements class_8710 {
        /**
         * Carries only the auction's identifier; REQUEST_BUY_CODEC writes it as a single string.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_BUY_TYPE; }
    }

    // Server → Client: signal client to open the auction screen
    public record OpenScreenPayload(int dummy) implements class_8710 {
        /**
         * Convenience constructor used by senders: the codec needs one int component, so this
         * fills it with 0.
         */
        public OpenScreenPayload() { this(0); }

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return OPEN_SCREEN_TYPE; }
    }

    // Server → Client: sync the player's current balance
    public record SyncBalancePayload(double balance) implements class_8710 {
        /**
         * Carries only a balance; the same figure also appears inside SyncAuctionPagePayload and
         * SyncMyAuctionsPayload.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_BALANCE_TYPE; }
    }

    // ===== Detail Data Records =====

    /**
     * A past sale for an auction's item.
     */
    public record SaleHistoryEntry(long timestamp, String sellerName, String buyerName,
                                   double price, class_1799 displayStack) {}

    /**
     * A single bid entry in the bid history.
     */
    public record BidHistoryEntry(long timestamp, String bidderName, String bidderUuid, double amount) {}

    /**
     * A price point in the price history.
     */
    public record PricePoint(long timestamp, double price) {}

    /**
     * Client → Server: request detail data for a specific auction.
     */
    public record RequestAuctionDetailPayload(String auctionId, String itemType, String filterKey) implements class_8710 {
        /**
         * All three components are strings, sent by REQUEST_DETAIL_CODEC in declaration order.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_DETAIL_TYPE; }
    }

    /**
     * Server → Client: sync detail data for an auction.
     */
    public record SyncAuctionDetailPayload(List<SaleHistoryEntry> saleHistory,
                                           List<BidHistoryEntry> bidHistory,
                                           List<PricePoint> priceHistory) implements class_8710 {
        /**
         * Three independent lists; the codec writes them one after another, each preceded by its
         * own count.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_DETAIL_TYPE; }
    }

    /**
     * Client → Server: place a bid on an auction.
     */
    public record RequestBidPayload(String auctionId, double amount) implements class_8710 {
        /**
         * Neither this record nor REQUEST_BID_CODEC applies any range check to amount; it is
         * written as the double it holds.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_BID_TYPE; }
    }

    /**
     * Server → Client: live bid update for an auction.
     */
    public record SyncBidUpdatePayload(String auctionId, String bidderName, String bidderUuid,
                                       double amount, long timestamp, long expiresAt) implements class_8710 {
        /**
         * Carries both the bid's timestamp and the auction's expiresAt, so a receiver can update
         * the deadline together with the bid.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_BID_UPDATE_TYPE; }
    }

    /**
     * Server → Client: response to a bid attempt (success or error).
     */
    public record SyncBidResultPayload(boolean success, String errorMessage) implements class_8710 {
        /**
         * errorMessage may be null when built; the codec sends it as an empty string, so after
         * decoding it is never null.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_BID_RESULT_TYPE; }
    }

    // ===== My Auctions Data Records =====

    /** A listing the player created. */
    public record MyListingEntry(String auctionId, String itemName,
                                  double price, String auctionType, int remainingSeconds,
                                  long expiresAt,
                                  class_1799 displayStack,
                                  String speciesId, String highestBidder, double highestBid) {}

    /** An auction the player has bid on, with the player's own bid and the current highest bid. */
    public record ActiveBidEntry(String auctionId, String itemName,
                                  double price, String auctionType, int remainingSeconds,
                                  long expiresAt,
                                  class_1799 displayStack,
                                  String speciesId,
                                  double yourBid, boolean isWinning,
                                  String highestBidder, double highestBid) {
        /**
         * Same truncate-then-clamp rule as AuctionListingEntry.computeRemainingSeconds: 61 999 ms
         * left gives 61, and any time past expiresAt gives 0.
         */
        public int computeRemainingSeconds() {
            int secs = (int) ((expiresAt - System.currentTimeMillis()) / 1000);
            return Math.max(0, secs);
        }
    }

    /** An entry in the player's auction history. */
    public record HistoryEntry(long timestamp, String action, String itemName,
                                double price, String otherPlayer,
                                class_1799 displayStack) {}

    // ===== My Auctions & Detail Packet Payloads =====

    // Client → Server
    public record RequestMyAuctionsPayload(int dummy) implements class_8710 {
        /**
         * Has no real arguments; requestMyAuctions always puts 0 in dummy so the single-int codec
         * has a component to write.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_MY_AUCTIONS_TYPE; }
    }

    // Server → Client
    public record SyncMyAuctionsPayload(List<MyListingEntry> listings,
                                         List<ActiveBidEntry> activeBids,
                                         int maxSlots, int usedSlots,
                                         double balance) implements class_8710 {
        /**
         * usedSlots and maxSlots are sent as given; nothing in this record or its codec checks
         * that usedSlots stays at or below maxSlots.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_MY_AUCTIONS_TYPE; }
    }

    // Client → Server
    public record RequestAuctionHistoryPayload(int page) implements class_8710 {
        /**
         * Only the page index travels; no bounds are applied to it here.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_HISTORY_TYPE; }
    }

    // Server → Client
    public record SyncAuctionHistoryPayload(List<HistoryEntry> entries,
                                              int totalPages, int currentPage) implements class_8710 {
        /**
         * totalPages and currentPage follow the entry list on the wire and are copied as sent,
         * with no range check.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_HISTORY_TYPE; }
    }

    // Client → Server: create a listing from an inventory slot
    public record RequestCreateListingPayload(int inventorySlot, double price,
                                                String duration, String auctionType) implements class_8710 {
        /**
         * inventorySlot is a raw index supplied by the sender; duration and auctionType travel as
         * free-form strings.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_CREATE_TYPE; }
    }

    // Client → Server: create a Pokémon listing by UUID
    public record RequestCreatePokemonListingPayload(String pokemonUuid, double price,
                                                      String duration, String auctionType) implements class_8710 {
        /**
         * Identifies the Pokémon by its UUID in string form instead of by slot, unlike
         * RequestCreateListingPayload.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_CREATE_POKEMON_TYPE; }
    }

    // Server → Client
    public record SyncCreateResultPayload(boolean success, String message) implements class_8710 {
        /**
         * A null message is sent as an empty string by SYNC_CREATE_RESULT_CODEC.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_CREATE_RESULT_TYPE; }
    }

    // Client → Server
    public record RequestUnlistPayload(String auctionId) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_UNLIST_TYPE; }
    }

    // Server → Client
    public record SyncUnlistResultPayload(boolean success, String message) implements class_8710 {
        /**
         * Same success-plus-message shape as SyncCreateResultPayload, with the same null-to-empty
         * rule for message.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_UNLIST_RESULT_TYPE; }
    }

    // Client → Server
    public record RequestInventoryPayload(int dummy) implements class_8710 {
        /**
         * requestInventory always sends 0 here; the int exists so the single-int codec has
         * something to write.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return REQUEST_INVENTORY_TYPE; }
    }

    // Server → Client: player inventory snapshot.
    // items: inventory item stacks.
    // pokemonUuids: UUID string for each Pokémon.
    // pokemonNames: display name for each Pokémon, same order as pokemonUuids.
    // pokemonDisplayStacks: display ItemStack for each Pokémon, same order as pokemonUuids.
    public record SyncInventoryPayload(List<class_1799> items,
                                        List<String> pokemonUuids,
                                        List<String> pokemonNames,
                                        List<class_1799> pokemonDisplayStacks) implements class_8710 {
        /**
         * The three Pokémon lists are parallel: index i in each describes the same Pokémon, and
         * the encoder walks them by pokemonUuids' size, so names and stacks must be at least that
         * long.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() { return SYNC_INVENTORY_TYPE; }
    }

    // ===== Packet Types =====

    public static final class_8710.class_9154<RequestAuctionPagePayload> REQUEST_PAGE_TYPE =
            new class_8710.class_9154<>(REQUEST_AUCTION_PAGE_ID);

    /**
     * Each type constant wraps one identifier declared at the top; those identifiers must stay
     * above these fields, because static fields initialise in textual order and a type built
     * before its identifier would receive null.
     */
    public static final class_8710.class_9154<SyncAuctionPagePayload> SYNC_PAGE_TYPE =
            new class_8710.class_9154<>(SYNC_AUCTION_PAGE_ID);

    public static final class_8710.class_9154<RequestBuyPayload> REQUEST_BUY_TYPE =
            new class_8710.class_9154<>(REQUEST_BUY_ID);

    /**
     * OpenScreenPayload's method_56479 returns this constant; the identifier it wraps is
     * OPEN_SCREEN_ID.
     */
    public static final class_8710.class_9154<OpenScreenPayload> OPEN_SCREEN_TYPE =
            new class_8710.class_9154<>(OPEN_SCREEN_ID);

    public static final class_8710.class_9154<SyncBalancePayload> SYNC_BALANCE_TYPE =
            new class_8710.class_9154<>(SYNC_BALANCE_ID);

    public static final class_8710.class_9154<RequestAuctionDetailPayload> REQUEST_DETAIL_TYPE =
            new class_8710.class_9154<>(REQUEST_DETAIL_ID);

    public static final class_8710.class_9154<SyncAuctionDetailPayload> SYNC_DETAIL_TYPE =
            new class_8710.class_9154<>(SYNC_DETAIL_ID);

    public static final class_8710.class_9154<RequestBidPayload> REQUEST_BID_TYPE =
            new class_8710.class_9154<>(REQUEST_BID_ID);

    public static final class_8710.class_9154<SyncBidUpdatePayload> SYNC_BID_UPDATE_TYPE =
            new class_8710.class_9154<>(SYNC_BID_UPDATE_ID);

    public static final class_8710.class_9154<SyncBidResultPayload> SYNC_BID_RESULT_TYPE =
            new class_8710.class_9154<>(SYNC_BID_RESULT_ID);

    // My Auctions & Detail payload type IDs
    public static final class_8710.class_9154<RequestMyAuctionsPayload> REQUEST_MY_AUCTIONS_TYPE =
            new class_8710.class_9154<>(REQUEST_MY_AUCTIONS_ID);

    /**
     * The request and reply types for My Auctions use distinct identifiers, so each direction has
     * its own constant.
     */
    public static final class_8710.class_9154<SyncMyAuctionsPayload> SYNC_MY_AUCTIONS_TYPE =
            new class_8710.class_9154<>(SYNC_MY_AUCTIONS_ID);

    public static final class_8710.class_9154<RequestAuctionHistoryPayload> REQUEST_HISTORY_TYPE =
            new class_8710.class_9154<>(REQUEST_AUCTION_HISTORY_ID);

    public static final class_8710.class_9154<SyncAuctionHistoryPayload> SYNC_HISTORY_TYPE =
            new class_8710.class_9154<>(SYNC_AUCTION_HISTORY_ID);

    public static final class_8710.class_9154<RequestCreateListingPayload> REQUEST_CREATE_TYPE =
            new class_8710.class_9154<>(REQUEST_CREATE_LISTING_ID);

    public static final class_8710.class_9154<RequestCreatePokemonListingPayload> REQUEST_CREATE_POKEMON_TYPE =
            new class_8710.class_9154<>(REQUEST_CREATE_POKEMON_LISTING_ID);

    public static final class_8710.class_9154<SyncCreateResultPayload> SYNC_CREATE_RESULT_TYPE =
            new class_8710.class_9154<>(SYNC_CREATE_RESULT_ID);

    public static final class_8710.class_9154<RequestUnlistPayload> REQUEST_UNLIST_TYPE =
            new class_8710.class_9154<>(REQUEST_UNLIST_ID);

    public static final class_8710.class_9154<SyncUnlistResultPayload> SYNC_UNLIST_RESULT_TYPE =
            new class_8710.class_9154<>(SYNC_UNLIST_RESULT_ID);

    public static final class_8710.class_9154<RequestInventoryPayload> REQUEST_INVENTORY_TYPE =
            new class_8710.class_9154<>(REQUEST_INVENTORY_ID);

    public static final class_8710.class_9154<SyncInventoryPayload> SYNC_INVENTORY_TYPE =
            new class_8710.class_9154<>(SYNC_INVENTORY_ID);

    // ===== Packet Codecs =====

    public static final class_9139<class_9129, AuctionListingEntry> LISTING_ENTRY_CODEC =
            new class_9139<>() {
                // Reads the twelve components in the order encode writes them: auctionId,
                // itemName, sellerName, price, auctionType, itemType, remainingSeconds, itemCount,
                // displayStack, speciesId, expiresAt, ivPercentage.
                @Override
                public AuctionListingEntry decode(class_9129 buf) {
                    // Java evaluates constructor arguments left to right, which is what makes this
                    // inline form consume the buffer in the required order.
                    return new AuctionListingEntry(
                            buf.method_19772(), buf.method_19772(), buf.method_19772(),
                            buf.readDouble(), buf.method_19772(), buf.method_19772(),
                            buf.readInt(), buf.readInt(),
                            class_1799.field_48349.decode(buf),
                            buf.method_19772(), buf.readLong(), buf.readInt()
                    );
                }

                // Any change to component order or type here must be mirrored in decode above,
                // since the stream carries no field tags.
                @Override
                public void encode(class_9129 buf, AuctionListingEntry e) {
                    buf.method_10814(e.auctionId());
                    buf.method_10814(e.itemName());
                    buf.method_10814(e.sellerName());
                    buf.method_52940(e.price());
                    buf.method_10814(e.auctionType());
                    buf.method_10814(e.itemType());
                    buf.method_53002(e.remainingSeconds());
                    buf.method_53002(e.itemCount());
                    // The stack goes through class_1799.field_48349, the same codec decode uses,
                    // and sits between itemCount and speciesId on the wire.
                    class_1799.field_48349.encode(buf, e.displayStack());
                    // speciesId is the only component this encoder replaces when null, sending an
                    // empty string so that isPokemon on the decoded entry returns false.
                    buf.method_10814(e.speciesId() != null ? e.speciesId() : "");
                    // expiresAt is sent as a long alongside the int remainingSeconds, letting the
                    // client recompute time left later through computeRemainingSeconds.
                    buf.method_52974(e.expiresAt());
                    buf.method_53002(e.ivPercentage());
                }
            };

    /**
     * Composite codec over four components: page and the three string components, each with the
     * codec paired to it, rebuilt through the record's canonical constructor in the same order.
     */
    public static final class_9139<class_9129, RequestAuctionPagePayload> REQUEST_PAGE_CODEC =
            class_9139.method_56905(
                    class_9135.field_49675, RequestAuctionPagePayload::page,
                    class_9135.field_48554, RequestAuctionPagePayload::sortBy,
                    class_9135.field_48554, RequestAuctionPagePayload::itemType,
                    class_9135.field_48554, RequestAuctionPagePayload::search,
                    RequestAuctionPagePayload::new
            );

    /**
     * Layout: an int count, that many listing entries, then totalPages, currentPage and balance.
     */
    public static final class_9139<class_9129, SyncAuctionPagePayload> SYNC_PAGE_CODEC =
            new class_9139<>() {
                @Override
                public SyncAuctionPagePayload decode(class_9129 buf) {
                    // The count read here sizes the list directly; 0 yields an empty list and
                    // skips the loop, while a negative count makes the ArrayList constructor throw
                    // IllegalArgumentException.
                    int listSize = buf.readInt();
                    List<AuctionListingEntry> listings = new ArrayList<>(listSize);
                    for (int i = 0; i < listSize; i++) {
                        // Delegates each element to LISTING_ENTRY_CODEC, so the entry layout is
                        // defined in one place for both directions.
                        listings.add(LISTING_ENTRY_CODEC.decode(buf));
                    }
                    // The trailing fields are read only after every entry, matching encode's
                    // order.
                    int totalPages = buf.readInt();
                    int currentPage = buf.readInt();
                    double balance = buf.readDouble();
                    return new SyncAuctionPagePayload(listings, totalPages, currentPage, balance);
                }

                @Override
                public void encode(class_9129 buf, SyncAuctionPagePayload p) {
                    // The size prefix must equal the number of entries written next, or decode
                    // would read trailing bytes as entry data.
                    buf.method_53002(p.listings().size());
                    for (AuctionListingEntry entry : p.listings()) {
                        LISTING_ENTRY_CODEC.encode(buf, entry);
                    }
                    buf.method_53002(p.totalPages());
                    buf.method_53002(p.currentPage());
                    buf.method_52940(p.balance());
                }
            };

    /**
     * Single-string codec: only auctionId is written and read.
     */
    public static final class_9139<class_9129, RequestBuyPayload> REQUEST_BUY_CODEC =
            class_9139.method_56434(class_9135.field_48554, RequestBuyPayload::auctionId, RequestBuyPayload::new);

    /**
     * Writes the dummy int; decoding feeds it back through the canonical int constructor, not the
     * no-argument one.
     */
    public static final class_9139<class_9129, OpenScreenPayload> OPEN_SCREEN_CODEC =
            class_9139.method_56434(class_9135.field_49675, OpenScreenPayload::dummy, OpenScreenPayload::new);

    /**
     * balance is the only component, paired with class_9135.field_48553.
     */
    public static final class_9139<class_9129, SyncBalancePayload> SYNC_BALANCE_CODEC =
            class_9139.method_56434(class_9135.field_48553, SyncBalancePayload::balance, SyncBalancePayload::new);

    /**
     * Three string components in record order; method_56436 takes three codec–getter pairs here,
     * where method_56905 above takes four.
     */
    public static final class_9139<class_9129, RequestAuctionDetailPayload> REQUEST_DETAIL_CODEC =
            class_9139.method_56436(
                    class_9135.field_48554, RequestAuctionDetailPayload::auctionId,
                    class_9135.field_48554, RequestAuctionDetailPayload::itemType,
                    class_9135.field_48554, RequestAuctionDetailPayload::filterKey,
                    RequestAuctionDetailPayload::new
            );

    /**
     * Layout: sale count and sales, bid count and bids, price count and points, each section
     * complete before the next begins.
     */
    public static final class_9139<class_9129, SyncAuctionDetailPayload> SYNC_DETAIL_CODEC =
            new class_9139<>() {
                @Override
                public SyncAuctionDetailPayload decode(class_9129 buf) {
                    // Sale entries are read field by field rather than through a separate codec,
                    // so this loop and the matching encode loop must agree on order.
                    int saleCount = buf.readInt();
                    List<SaleHistoryEntry> saleHistory = new ArrayList<>(saleCount);
                    for (int i = 0; i < saleCount; i++) {
                        long timestamp = buf.readLong();
                        String sellerName = buf.method_19772();
                        String buyerName = buf.method_19772();
                        double price = buf.readDouble();
                        // The presence flag decides whether a stack follows on the wire; when it
                        // is false no stack bytes were written, so reading one would misalign
                        // every field after it.
                        boolean hasStack = buf.readBoolean();
                        class_1799 displayStack = hasStack
                                ? class_1799.field_48349.decode(buf)
                                : class_1799.field_8037;
                        saleHistory.add(new SaleHistoryEntry(timestamp, sellerName, buyerName, price, displayStack));
                    }

                    // The bid section begins immediately after the last sale entry; bidderUuid
                    // travels as a plain string.
                    int bidCount = buf.readInt();
                    List<BidHistoryEntry> bidHistory = new ArrayList<>(bidCount);
                    for (int i = 0; i < bidCount; i++) {
                        long timestamp = buf.readLong();
                        String bidderName = buf.method_19772();
                        String bidderUuid = buf.method_19772();
                        double amount = buf.readDouble();
                        bidHistory.add(new BidHistoryEntry(timestamp, bidderName, bidderUuid, amount));
                    }

                    // Price points are the smallest entries: one long timestamp and one double.
                    int priceCount = buf.readInt();
                    List<PricePoint> priceHistory = new ArrayList<>(priceCount);
                    for (int i = 0; i < priceCount; i++) {
                        long timestamp = buf.readLong();
                        double price = buf.readDouble();
                        priceHistory.add(new PricePoint(timestamp, price));
                    }

                    return new SyncAuctionDetailPayload(saleHistory, bidHistory, priceHistory);
                }

                @Override
                public void encode(class_9129 buf, SyncAuctionDetailPayload p) {
                    // Each section is prefixed with its list size so decode can presize its list
                    // and know when to stop.
                    buf.method_53002(p.saleHistory().size());
                    for (SaleHistoryEntry s : p.saleHistory()) {
                        buf.method_52974(s.timestamp());
                        buf.method_10814(s.sellerName());
                        buf.method_10814(s.buyerName());
                        buf.method_52940(s.price());
                        // A stack counts as present only when it is non-null and method_7960
                        // returns false for it; otherwise only the false flag is written.
                        boolean hasStack = s.displayStack() != null && !s.displayStack().method_7960();
                        buf.method_52964(hasStack);
                        if (hasStack) {
                            class_1799.field_48349.encode(buf, s.displayStack());
                        }
                    }

                    buf.method_53002(p.bidHistory().size());
                    for (BidHistoryEntry b : p.bidHistory()) {
                        buf.method_52974(b.timestamp());
                        buf.method_10814(b.bidderName());
                        buf.method_10814(b.bidderUuid());
                        buf.method_52940(b.amount());
                    }

                    // Points are written in list order and decode keeps that order, so any sorting
                    // must happen before encoding.
                    buf.method_53002(p.priceHistory().size());
                    for (PricePoint pp : p.priceHistory()) {
                        buf.method_52974(pp.timestamp());
                        buf.method_52940(pp.price());
                    }
                }
            };

    /**
     * Two components, auctionId then amount; decode reads them in that order because constructor
     * arguments evaluate left to right.
     */
    public static final class_9139<class_9129, RequestBidPayload> REQUEST_BID_CODEC =
            new class_9139<>() {
                @Override
                public RequestBidPayload decode(class_9129 buf) {
                    return new RequestBidPayload(buf.method_19772(), buf.readDouble());
                }

                @Override
                public void encode(class_9129 buf, RequestBidPayload p) {
                    buf.method_10814(p.auctionId());
                    buf.method_52940(p.amount());
                }
            };

    /**
     * Six components: three strings, the bid amount, then timestamp and expiresAt as longs;
     * swapping the two longs in only one method would silently exchange them, since both have the
     * same type.
     */
    public static final class_9139<class_9129, SyncBidUpdatePayload> SYNC_BID_UPDATE_CODEC =
            new class_9139<>() {
                @Override
                public SyncBidUpdatePayload decode(class_9129 buf) {
                    return new SyncBidUpdatePayload(
                            buf.method_19772(),
                            buf.method_19772(),
                            buf.method_19772(),
                            buf.readDouble(),
                            buf.readLong(),
                            buf.readLong());
                }

                @Override
                public void encode(class_9129 buf, SyncBidUpdatePayload p) {
                    buf.method_10814(p.auctionId());
                    buf.method_10814(p.bidderName());
                    buf.method_10814(p.bidderUuid());
                    buf.method_52940(p.amount());
                    buf.method_52974(p.timestamp());
                    buf.method_52974(p.expiresAt());
                }
            };

    /**
     * Boolean first, then the message string.
     */
    public static final class_9139<class_9129, SyncBidResultPayload> SYNC_BID_RESULT_CODEC =
            new class_9139<>() {
                @Override
                public SyncBidResultPayload decode(class_9129 buf) {
                    return new SyncBidResultPayload(buf.readBoolean(), buf.method_19772());
                }

                @Override
                public void encode(class_9129 buf, SyncBidResultPayload p) {
                    buf.method_52964(p.success());
                    // A null errorMessage goes out as an empty string, so a decoded result never
                    // carries null.
                    buf.method_10814(p.errorMessage() != null ? p.errorMessage() : "");
                }
            };

    // ===== My Auctions & Detail Packet Codecs =====

    public static final class_9139<class_9129, MyListingEntry> MY_LISTING_ENTRY_CODEC =
            new class_9139<>() {
                // Reads ten components in the order encode writes them: auctionId, itemName,
                // price, auctionType, remainingSeconds, expiresAt, displayStack, speciesId,
                // highestBidder, highestBid.
                @Override
                public MyListingEntry decode(class_9129 buf) {
                    return new MyListingEntry(
                            buf.method_19772(), buf.method_19772(),
                            buf.readDouble(), buf.method_19772(), buf.readInt(),
                            buf.readLong(),
                            class_1799.field_48349.decode(buf),
                            buf.method_19772(), buf.method_19772(), buf.readDouble()
                    );
                }

                @Override
                public void encode(class_9129 buf, MyListingEntry e) {
                    buf.method_10814(e.auctionId());
                    buf.method_10814(e.itemName());
                    buf.method_52940(e.price());
                    buf.method_10814(e.auctionType());
                    buf.method_53002(e.remainingSeconds());
                    buf.method_52974(e.expiresAt());
                    class_1799.field_48349.encode(buf, e.displayStack());
                    buf.method_10814(e.speciesId() != null ? e.speciesId() : "");
                    // A null highestBidder is sent as an empty string, so the decoded entry holds
                    // an empty string in that case, not null.
                    buf.method_10814(e.highestBidder() != null ? e.highestBidder() : "");
                    buf.method_52940(e.highestBid());
                }
            };

    public static final class_9139<class_9129, ActiveBidEntry> ACTIVE_BID_ENTRY_CODEC =
            new class_9139<>() {
                // Shares its first eight components and their order with MY_LISTING_ENTRY_CODEC,
                // then reads yourBid, isWinning, highestBidder and highestBid.
                @Override
                public ActiveBidEntry decode(class_9129 buf) {
                    return new ActiveBidEntry(
                            buf.method_19772(), buf.method_19772(),
                            buf.readDouble(), buf.method_19772(), buf.readInt(),
                            buf.readLong(),
                            class_1799.field_48349.decode(buf),
                            buf.method_19772(),
                            buf.readDouble(), buf.readBoolean(),
                            buf.method_19772(), buf.readDouble()
                    );
                }

                @Override
                public void encode(class_9129 buf, ActiveBidEntry e) {
                    buf.method_10814(e.auctionId());
                    buf.method_10814(e.itemName());
                    buf.method_52940(e.price());
                    buf.method_10814(e.auctionType());
                    buf.method_53002(e.remainingSeconds());
                    buf.method_52974(e.expiresAt());
                    class_1799.field_48349.encode(buf, e.displayStack());
                    buf.method_10814(e.speciesId() != null ? e.speciesId() : "");
                    buf.method_52940(e.yourBid());
                    // isWinning is sent as the sender set it; the decoder does not derive it from
                    // yourBid and highestBid.
                    buf.method_52964(e.isWinning());
                    buf.method_10814(e.highestBidder() != null ? e.highestBidder() : "");
                    buf.method_52940(e.highestBid());
                }
            };

    public static final class_9139<class_9129, HistoryEntry> HISTORY_ENTRY_CODEC =
            new class_9139<>() {
                // The presence flag is read inside the argument list after otherPlayer, matching
                // encode; when it is false class_1799.field_8037 is substituted and no stack is
                // read.
                @Override
                public HistoryEntry decode(class_9129 buf) {
                    return new HistoryEntry(
                            buf.readLong(), buf.method_19772(), buf.method_19772(),
                            buf.readDouble(), buf.method_19772(),
                            buf.readBoolean() ? class_1799.field_48349.decode(buf) : class_1799.field_8037
                    );
                }

                @Override
                public void encode(class_9129 buf, HistoryEntry e) {
                    buf.method_52974(e.timestamp());
                    buf.method_10814(e.action());
                    buf.method_10814(e.itemName());
                    buf.method_52940(e.price());
                    // otherPlayer may be null and goes out as an empty string; action and itemName
                    // get no such substitute.
                    buf.method_10814(e.otherPlayer() != null ? e.otherPlayer() : "");
                    // Same presence rule as the sale-history stack: a null stack, or one for which
                    // method_7960 returns true, writes only a false flag.
                    boolean hasStack = e.displayStack() != null && !e.displayStack().method_7960();
                    buf.method_52964(hasStack);
                    if (hasStack) {
                        class_1799.field_48349.encode(buf, e.displayStack());
                    }
                }
            };

    /**
     * requestMyAuctions fills dummy with 0; the int is written and read but nothing in the shown
     * code uses it.
     */
    public static final class_9139<class_9129, RequestMyAuctionsPayload> REQUEST_MY_AUCTIONS_CODEC =
            class_9139.method_56434(class_9135.field_49675, RequestMyAuctionsPayload::dummy, RequestMyAuctionsPayload::new);

    /**
     * Layout: listing count and listings, active-bid count and bids, then maxSlots, usedSlots and
     * balance.
     */
    public static final class_9139<class_9129, SyncMyAuctionsPayload> SYNC_MY_AUCTIONS_CODEC =
            new class_9139<>() {
                @Override
                public SyncMyAuctionsPayload decode(class_9129 buf) {
                    int listCount = buf.readInt();
                    List<MyListingEntry> listings = new ArrayList<>(listCount);
                    for (int i = 0; i < listCount; i++) {
                        // Each listing is decoded by MY_LISTING_ENTRY_CODEC and each active bid by
                        // ACTIVE_BID_ENTRY_CODEC below, keeping entry layouts in one place.
                        listings.add(MY_LISTING_ENTRY_CODEC.decode(buf));
                    }
                    int bidCount = buf.readInt();
                    List<ActiveBidEntry> activeBids = new ArrayList<>(bidCount);
                    for (int i = 0; i < bidCount; i++) {
                        activeBids.add(ACTIVE_BID_ENTRY_CODEC.decode(buf));
                    }
                    int maxSlots = buf.readInt();
                    int usedSlots = buf.readInt();
                    double balance = buf.readDouble();
                    return new SyncMyAuctionsPayload(listings, activeBids, maxSlots, usedSlots, balance);
                }

                @Override
                public void encode(class_9129 buf, SyncMyAuctionsPayload p) {
                    // Both list sections are written before the three trailing numbers, mirroring
                    // decode.
                    buf.method_53002(p.listings().size());
                    for (MyListingEntry e : p.listings()) {
                        MY_LISTING_ENTRY_CODEC.encode(buf, e);
                    }
                    buf.method_53002(p.activeBids().size());
                    for (ActiveBidEntry e : p.activeBids()) {
                        ACTIVE_BID_ENTRY_CODEC.encode(buf, e);
                    }
                    buf.method_53002(p.maxSlots());
                    buf.method_53002(p.usedSlots());
                    buf.method_52940(p.balance());
                }
            };

    /**
     * Only the requested page index travels, through the codec paired with the int component.
     */
    public static final class_9139<class_9129, RequestAuctionHistoryPayload> REQUEST_HISTORY_CODEC =
            class_9139.method_56434(class_9135.field_49675, RequestAuctionHistoryPayload::page, RequestAuctionHistoryPayload::new);

    /**
     * Layout: entry count and entries first, then totalPages and currentPage.
     */
    public static final class_9139<class_9129, SyncAuctionHistoryPayload> SYNC_HISTORY_CODEC =
            new class_9139<>() {
                @Override
                public SyncAuctionHistoryPayload decode(class_9129 buf) {
                    int size = buf.readInt();
                    List<HistoryEntry> entries = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        entries.add(HISTORY_ENTRY_CODEC.decode(buf));
                    }
                    int totalPages = buf.readInt();
                    int currentPage = buf.readInt();
                    return new SyncAuctionHistoryPayload(entries, totalPages, currentPage);
                }

                @Override
                public void encode(class_9129 buf, SyncAuctionHistoryPayload p) {
                    buf.method_53002(p.entries().size());
                    for (HistoryEntry e : p.entries()) {
                        HISTORY_ENTRY_CODEC.encode(buf, e);
                    }
                    buf.method_53002(p.totalPages());
                    buf.method_53002(p.currentPage());
                }
            };

    /**
     * Slot index, price, then duration and auctionType; both trailing components are strings, so
     * swapping them in only one method would go unnoticed on the wire.
     */
    public static final class_9139<class_9129, RequestCreateListingPayload> REQUEST_CREATE_CODEC =
            new class_9139<>() {
                @Override
                public RequestCreateListingPayload decode(class_9129 buf) {
                    return new RequestCreateListingPayload(
                            buf.readInt(), buf.readDouble(), buf.method_19772(), buf.method_19772()
                    );
                }

                @Override
                public void encode(class_9129 buf, RequestCreateListingPayload p) {
                    buf.method_53002(p.inventorySlot());
                    buf.method_52940(p.price());
                    buf.method_10814(p.duration());
                    buf.method_10814(p.auctionType());
                }
            };

    /**
     * Same layout as REQUEST_CREATE_CODEC except that the leading int slot is replaced by the
     * Pokémon UUID string.
     */
    public static final class_9139<class_9129, RequestCreatePokemonListingPayload> REQUEST_CREATE_POKEMON_CODEC =
            new class_9139<>() {
                @Override
                public RequestCreatePokemonListingPayload decode(class_9129 buf) {
                    return new RequestCreatePokemonListingPayload(
                            buf.method_19772(), buf.readDouble(), buf.method_19772(), buf.method_19772()
                    );
                }

                @Override
                public void encode(class_9129 buf, RequestCreatePokemonListingPayload p) {
                    buf.method_10814(p.pokemonUuid());
                    buf.method_52940(p.price());
                    buf.method_10814(p.duration());
                    buf.method_10814(p.auctionType());
                }
            };

    public static final class_9139<class_9129, SyncCreateResultPayload> SYNC_CREATE_RESULT_CODEC =
            new class_9139<>() {
                @Override
                public SyncCreateResultPayload decode(class_9129 buf) {
                    return new SyncCreateResultPayload(buf.readBoolean(), buf.method_19772());
                }

                @Override
                public void encode(class_9129 buf, SyncCreateResultPayload p) {
                    buf.method_52964(p.success());
                    // A null message is sent as an empty string, so a decoded result never carries
                    // null.
                    buf.method_10814(p.message() != null ? p.message() : "");
                }
            };

    public static final class_9139<class_9129, RequestUnlistPayload> REQUEST_UNLIST_CODEC =
            class_9139.method_56434(class_9135.field_48554, RequestUnlistPayload::auctionId, RequestUnlistPayload::new);

    /**
     * Same boolean-then-string layout as the create and bid result codecs.
     */
    public static final class_9139<class_9129, SyncUnlistResultPayload> SYNC_UNLIST_RESULT_CODEC =
            new class_9139<>() {
                @Override
                public SyncUnlistResultPayload decode(class_9129 buf) {
                    return new SyncUnlistResultPayload(buf.readBoolean(), buf.method_19772());
                }

                @Override
                public void encode(class_9129 buf, SyncUnlistResultPayload p) {
                    buf.method_52964(p.success());
                    buf.method_10814(p.message() != null ? p.message() : "");
                }
            };

    /**
     * The dummy int is the whole payload; requestInventory always sends 0.
     */
    public static final class_9139<class_9129, RequestInventoryPayload> REQUEST_INVENTORY_CODEC =
            class_9139.method_56434(class_9135.field_49675, RequestInventoryPayload::dummy, RequestInventoryPayload::new);

    /**
     * Layout: item count and items, then one Pokémon count followed by uuid, name and stack
     * triples.
     */
    public static final class_9139<class_9129, SyncInventoryPayload> SYNC_INVENTORY_CODEC =
            new class_9139<>() {
                @Override
                public SyncInventoryPayload decode(class_9129 buf) {
                    int itemCount = buf.readInt();
                    List<class_1799> items = new ArrayList<>(itemCount);
                    for (int i = 0; i < itemCount; i++) {
                        // Inventory items use class_1799.field_49268, while Pokémon display stacks
                        // below use field_48349; each list must be decoded with the same codec its
                        // encoder used.
                        items.add(class_1799.field_49268.decode(buf));
                    }
                    // A single count covers all three Pokémon lists, so decode always rebuilds
                    // them with equal lengths.
                    int pokemonCount = buf.readInt();
                    List<String> uuids = new ArrayList<>(pokemonCount);
                    List<String> names = new ArrayList<>(pokemonCount);
                    List<class_1799> stacks = new ArrayList<>(pokemonCount);
                    // Each iteration reads one uuid, name and stack triple, interleaved as encode
                    // wrote them.
                    for (int i = 0; i < pokemonCount; i++) {
                        uuids.add(buf.method_19772());
                        names.add(buf.method_19772());
                        stacks.add(class_1799.field_48349.decode(buf));
                    }
                    return new SyncInventoryPayload(items, uuids, names, stacks);
                }

                @Override
                public void encode(class_9129 buf, SyncInventoryPayload p) {
                    buf.method_53002(p.items().size());
                    for (class_1799 item : p.items()) {
                        class_1799.field_49268.encode(buf, item);
                    }
                    // Only pokemonUuids' size is written; if names or stacks were shorter, get(i)
                    // would throw IndexOutOfBoundsException, and any extra elements in them are
                    // not sent.
                    buf.method_53002(p.pokemonUuids().size());
                    for (int i = 0; i < p.pokemonUuids().size(); i++) {
                        buf.method_10814(p.pokemonUuids().get(i));
                        buf.method_10814(p.pokemonNames().get(i));
                        class_1799.field_48349.encode(buf, p.pokemonDisplayStacks().get(i));
                    }
                }
            };

    // ===== Send Helpers =====

    /**
     * Client → Server: request an auction page
     */
    public static void requestAuctionPage(int page, String sortBy, String itemType, String search) {
        // Builds the payload from the arguments unchanged and hands it to
        // AuctionNetworkHelper.sendToServer; no argument is validated here.
        AuctionNetworkHelper.sendToServer(new RequestAuctionPagePayload(page, sortBy, itemType, search));
    }

    /**
     * Client → Server: request to buy an auction
     */
    public static void requestBuy(String auctionId) {
        // The auction identifier is passed through as given.
        AuctionNetworkHelper.sendToServer(new RequestBuyPayload(auctionId));
    }

    /**
     * Client → Server: request detail data for an auction
     */
    public static void requestAuctionDetail(String auctionId, String itemType, String filterKey) {
        AuctionNetworkHelper.sendToServer(new RequestAuctionDetailPayload(auctionId, itemType, filterKey));
    }

    /**
     * Client → Server: request to place a bid on an auction
     */
    public static void requestBid(String auctionId, double amount) {
        // The amount is sent as the caller's double, with no rounding or range check here.
        AuctionNetworkHelper.sendToServer(new RequestBidPayload(auctionId, amount));
    }

    /**
     * Client → Server: request the player's own listings + active bids.
     */
    public static void requestMyAuctions() {
        // Sends 0 in the dummy component, matching REQUEST_MY_AUCTIONS_CODEC's single int.
        AuctionNetworkHelper.sendToServer(new RequestMyAuctionsPayload(0));
    }

    /**
     * Client → Server: request a page of the player's auction history.
     */
    public static void requestAuctionHistory(int page) {
        AuctionNetworkHelper.sendToServer(new RequestAuctionHistoryPayload(page));
    }

    /**
     * Client → Server: request listing creation from inventory slot.
     */
    public static void requestCreateListing(int inventorySlot, double price,
                                             String duration, String auctionType) {
        // The slot index and price pass through unchecked, together with the duration and auction
        // type strings.
        AuctionNetworkHelper.sendToServer(new RequestCreateListingPayload(inventorySlot, price, duration, auctionType));
    }

    /**
     * Client → Server: request a Pokémon listing by UUID.
     */
    public static void requestCreatePokemonListing(String pokemonUuid, double price,
                                                    String duration, String auctionType) {
        // The UUID travels as a string; its format is not checked here.
        AuctionNetworkHelper.sendToServer(new RequestCreatePokemonListingPayload(pokemonUuid, price, duration, auctionType));
    }

    /**
     * Client → Server: request unlisting an auction.
     */
    public static void requestUnlist(String auctionId) {
        AuctionNetworkHelper.sendToServer(new RequestUnlistPayload(auctionId));
    }

    /**
     * Client → Server: request the player's inventory snapshot.
     */
    public static void requestInventory() {
        // Sends 0 in the dummy component, matching REQUEST_INVENTORY_CODEC.
        AuctionNetworkHelper.sendToServer(new RequestInventoryPayload(0));
    }

    /**
     * Send any payload to a specific player
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        // Forwards the given payload, whatever its type, to AuctionNetworkHelper.sendToPlayer for
        // that player.
        AuctionNetworkHelper.sendToPlayer(player, payload);
    }
}
