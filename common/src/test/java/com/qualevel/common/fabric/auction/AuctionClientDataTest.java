/*
 * Checks how AuctionClientData tracks the selected listing: its loading state, the order of its
 * bid history, bid updates, and the last bid result.
 */
package com.qualevel.common.fabric.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualevel.common.fabric.auction.data.AuctionClientData;
import com.qualevel.common.fabric.auction.network.AuctionNetwork;

import java.util.List;

import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

class AuctionClientDataTest {

    private static List<String> bidders(AuctionClientData data) {
        return data.getBidHistory().stream().map(AuctionNetwork.BidHistoryEntry::bidderName).toList();
    }

    @Test
    void aBidOnTheOpenListingGoesOnTopAndBecomesItsPriceAndEnd() {
        // The instance is shared, so state left by earlier calls in this JVM can carry over.
        AuctionClientData data = AuctionClientData.getInstance();
        // Positional fields; as the later assertion shows, 1000 is the price and 5000L the end,
        // both of which a bid update replaces.
        AuctionNetwork.AuctionListingEntry listing = new AuctionNetwork.AuctionListingEntry("a1", "Emerald", "Bob", 1000, "BID", "ITEM", 60, 2,
                class_1799.field_8037, "", 5000L, 0);
        data.selectListing(listing);
        assertTrue(data.isDetailLoading() && data.getBidHistory().isEmpty());

        // The server's order does not matter: the newest bid comes first.
        data.setDetail(new AuctionNetwork.SyncAuctionDetailPayload(List.of(), List.of(
                new AuctionNetwork.BidHistoryEntry(1L, "Ann", "u1", 900), new AuctionNetwork.BidHistoryEntry(2L, "Bob", "u2", 1000)), List.of()));
        assertFalse(data.isDetailLoading());
        assertEquals(List.of("Bob", "Ann"), bidders(data));

        // This update names listing "other", so neither the history nor the selected listing
        // changes.
        data.handleBidUpdate(new AuctionNetwork.SyncBidUpdatePayload("other", "Cid", "u3", 5000, 3L, 9000L));
        assertEquals(List.of("Bob", "Ann"), bidders(data));
        assertEquals(listing, data.getSelectedListing());

        // A matching update puts Eve first and copies 1200 and 8000L into the selected listing,
        // keeping every other field.
        data.handleBidUpdate(new AuctionNetwork.SyncBidUpdatePayload("a1", "Eve", "u4", 1200, 4L, 8000L));
        assertEquals(List.of("Eve", "Bob", "Ann"), bidders(data));
        assertEquals(new AuctionNetwork.AuctionListingEntry("a1", "Emerald", "Bob", 1200, "BID", "ITEM", 60, 2, class_1799.field_8037, "", 8000L, 0),
                data.getSelectedListing());

        data.setBidPending(true);
        data.handleBidResult(new AuctionNetwork.SyncBidResultPayload(false, "Too low"));
        // A failed result stores FALSE, its message and a time above zero. clearBidResult then
        // resets success to null.
        assertEquals(Boolean.FALSE, data.getLastBidSuccess());
        assertEquals("Too low", data.getLastBidError());
        assertTrue(data.getLastBidResultTime() > 0);
        data.clearBidResult();
        assertNull(data.getLastBidSuccess());
    }
}
