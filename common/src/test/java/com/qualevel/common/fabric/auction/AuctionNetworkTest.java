/*
 * Checks that the auction and ranked payload codecs write a payload and read it back unchanged,
 * using every written byte. Payloads that carry class_1799 values or nullable texts are compared
 * as Gson JSON against an expected payload in which each null text has become "". The simple
 * request and sync payloads are instead compared with equals, pairing each one with its codec by
 * list index.
 */
package com.qualevel.common.fabric.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.qualevel.common.fabric.auction.network.AuctionNetwork;
import com.qualevel.common.fabric.ranked.network.RankedNetwork;

import io.netty.buffer.Unpooled;

import java.util.List;

import launcher.Json;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.junit.jupiter.api.Test;

class AuctionNetworkTest {

    /**
     * Encodes into a fresh buffer and decodes from the same buffer. The unread-bytes check fails
     * when the decoder reads fewer bytes than the encoder wrote.
     */
    private static <T> T roundTrip(class_9139<class_9129, T> codec, T payload) {
        class_9129 buf = new class_9129(Unpooled.buffer());
        codec.encode(buf, payload);
        T decoded = codec.decode(buf);
        assertFalse(buf.isReadable());
        return decoded;
    }

    /** The payload comes back as {@code expected}: the same, or with its null texts as "". */
    private static <T> void assertRoundTrip(class_9139<class_9129, T> codec, T payload, T expected) {
        // Both sides go through the same Gson instance, so the test compares serialized content
        // rather than object identity or record equals.
        assertEquals(Json.GSON.toJson(expected), Json.GSON.toJson(roundTrip(codec, payload)));
    }

    @Test
    void everyAuctionAndRankedPayloadComesBackWithItsStacksAndNullTextsAsEmpty() {
        // A count of 3 lets the comparison confirm that the stack count survives the round trip.
        class_1799 emerald = new class_1799(class_1802.field_8687, 3);
        // The tenth argument, null here, is expected to arrive as "".
        assertRoundTrip(AuctionNetwork.SYNC_PAGE_CODEC,
                new AuctionNetwork.SyncAuctionPagePayload(List.of(new AuctionNetwork.AuctionListingEntry("a1", "Emerald", "Bob", 1.5, "BID", "ITEM", 60, 3, emerald, null, 7L, 80)), 4, 2, 99.5),
                new AuctionNetwork.SyncAuctionPagePayload(List.of(new AuctionNetwork.AuctionListingEntry("a1", "Emerald", "Bob", 1.5, "BID", "ITEM", 60, 3, emerald, "", 7L, 80)), 4, 2, 99.5));
        // The detail payload has no null texts, so it is its own expected value. It mixes the
        // emerald stack with class_1799.field_8037.
        AuctionNetwork.SyncAuctionDetailPayload detail = new AuctionNetwork.SyncAuctionDetailPayload(
                List.of(new AuctionNetwork.SaleHistoryEntry(1L, "Cid", "Dan", 480, emerald), new AuctionNetwork.SaleHistoryEntry(2L, "Cid", "Eve", 490, class_1799.field_8037)),
                List.of(new AuctionNetwork.BidHistoryEntry(3L, "Ann", "u1", 900)), List.of(new AuctionNetwork.PricePoint(4L, 450)));
        assertRoundTrip(AuctionNetwork.SYNC_DETAIL_CODEC, detail, detail);
        // The second nullable text is null in mine; the expected payload below has "" in its
        // place.
        AuctionNetwork.MyListingEntry mine = new AuctionNetwork.MyListingEntry("m1", "Emerald", 700, "BID", 600, 8L, emerald, "", null, 0);
        // Both null texts in the bid entry become "" in the expected payload.
        AuctionNetwork.ActiveBidEntry bid = new AuctionNetwork.ActiveBidEntry("a2", "Spyglass", 2000, "BID", 100, 9L, emerald, null, 2000, true, null, 2000);
        assertRoundTrip(AuctionNetwork.SYNC_MY_AUCTIONS_CODEC, new AuctionNetwork.SyncMyAuctionsPayload(List.of(mine), List.of(bid), 5, 1, 23000),
                new AuctionNetwork.SyncMyAuctionsPayload(List.of(new AuctionNetwork.MyListingEntry("m1", "Emerald", 700, "BID", 600, 8L, emerald, "", "", 0)),
                        List.of(new AuctionNetwork.ActiveBidEntry("a2", "Spyglass", 2000, "BID", 100, 9L, emerald, "", 2000, true, "", 2000)), 5, 1, 23000));
        assertRoundTrip(AuctionNetwork.SYNC_HISTORY_CODEC,
                new AuctionNetwork.SyncAuctionHistoryPayload(List.of(new AuctionNetwork.HistoryEntry(1L, "SOLD", "Emerald", 480, null, class_1799.field_8037)), 2, 0),
                new AuctionNetwork.SyncAuctionHistoryPayload(List.of(new AuctionNetwork.HistoryEntry(1L, "SOLD", "Emerald", 480, "", class_1799.field_8037)), 2, 0));
        AuctionNetwork.SyncInventoryPayload inventory = new AuctionNetwork.SyncInventoryPayload(List.of(class_1799.field_8037, emerald), List.of("p1"), List.of("Pikachu"), List.of(emerald));
        assertRoundTrip(AuctionNetwork.SYNC_INVENTORY_CODEC, inventory, inventory);
        // A null errorMessage arrives as "".
        assertRoundTrip(AuctionNetwork.SYNC_BID_RESULT_CODEC, new AuctionNetwork.SyncBidResultPayload(false, null), new AuctionNetwork.SyncBidResultPayload(false, ""));

        // payloads and codecs are paired by index only, so both lists must keep the same length
        // and order.
        List<Object> payloads = List.of(new AuctionNetwork.RequestAuctionPagePayload(2, "NEWEST", "ALL", "dia"),
                new AuctionNetwork.RequestAuctionDetailPayload("a1", "ITEM", "Emerald"), new AuctionNetwork.RequestBidPayload("a1", 1100.5),
                new AuctionNetwork.RequestCreateListingPayload(2, 50000, "1d", "BID"), new AuctionNetwork.RequestCreatePokemonListingPayload("p1", 100, "3d", "BUY_NOW"),
                new AuctionNetwork.SyncBidUpdatePayload("a1", "Eve", "u4", 1200, 4L, 8000L), new RankedNetwork.RequestLeaderboardPayload("global"),
                new RankedNetwork.RequestHistoryPayload(), new RankedNetwork.SyncTrophiesPayload(1234));
        List<class_9139<class_9129, ?>> codecs = List.of(AuctionNetwork.REQUEST_PAGE_CODEC, AuctionNetwork.REQUEST_DETAIL_CODEC, AuctionNetwork.REQUEST_BID_CODEC,
                AuctionNetwork.REQUEST_CREATE_CODEC, AuctionNetwork.REQUEST_CREATE_POKEMON_CODEC, AuctionNetwork.SYNC_BID_UPDATE_CODEC,
                RankedNetwork.REQUEST_LEADERBOARD_CODEC, RankedNetwork.REQUEST_HISTORY_CODEC, RankedNetwork.SYNC_TROPHIES_CODEC);
        for (int i = 0; i < payloads.size(); i++) {
            // None of these payloads carries a null text or a stack, so record equals can compare
            // them directly.
            assertEquals(payloads.get(i), roundTripAny(codecs.get(i), payloads.get(i)));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T roundTripAny(class_9139<class_9129, T> codec, Object payload) {
        // The cast only satisfies the generic type and is not checked at runtime, so the index
        // pairing above is what keeps the types matched.
        return roundTrip(codec, (T) payload);
    }
}
