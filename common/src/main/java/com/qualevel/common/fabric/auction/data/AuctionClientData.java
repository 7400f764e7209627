/*
 * Client-side copy of what the server last sent for the auction house: the page of listings with
 * its page numbers, the balance, the listing opened in the detail view with its sale, bid and price
 * histories, the last bid result (shown as a toast for a while), the player's own listings and bids
 * with the slots, the player's history, the last create or unlist result and the inventory offered
 * for a new listing. Lists are empty, never null, until their sync arrives; the bid history is
 * kept newest first, so its first entry is the highest bid.
 */
package com.qualevel.common.fabric.auction.data;

import com.qualevel.common.fabric.auction.network.AuctionNetwork;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;

@Environment(EnvType.CLIENT)
public final class AuctionClientData {

    private static final AuctionClientData INSTANCE = new AuctionClientData();

    private List<AuctionNetwork.AuctionListingEntry> listings = List.of();
    private int totalPages;
    private int currentPage;
    private double balance;

    private AuctionNetwork.AuctionListingEntry selectedListing;
    private boolean detailLoading;
    private List<AuctionNetwork.SaleHistoryEntry> saleHistory = List.of();
    private List<AuctionNetwork.BidHistoryEntry> bidHistory = List.of();
    private List<AuctionNetwork.PricePoint> priceHistory = List.of();

    private boolean bidPending;
    /** Null while no bid result is to be shown. */
    private Boolean lastBidSuccess;
    private long lastBidResultTime;
    private String lastBidError = "";

    private List<AuctionNetwork.MyListingEntry> myListings = List.of();
    private List<AuctionNetwork.ActiveBidEntry> activeBids = List.of();
    private int maxSlots;
    private int usedSlots;
    private List<AuctionNetwork.HistoryEntry> history = List.of();
    private int historyTotalPages;
    private int historyCurrentPage;

    private boolean resultSuccess;
    private String resultMessage;

    private List<class_1799> inventoryItems = List.of();

    private AuctionClientData() {
    }

    public static AuctionClientData getInstance() {
        return INSTANCE;
    }

    public void setPage(AuctionNetwork.SyncAuctionPagePayload payload) {
        this.listings = List.copyOf(payload.listings());
        this.totalPages = payload.totalPages();
        this.currentPage = payload.currentPage();
        this.balance = payload.balance();
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /** Opens a listing in the detail view: its histories are loading until the detail sync arrives. */
    public void selectListing(AuctionNetwork.AuctionListingEntry listing) {
        this.selectedListing = listing;
        this.detailLoading = true;
        this.saleHistory = List.of();
        this.bidHistory = List.of();
        this.priceHistory = List.of();
    }

    public void setDetail(AuctionNetwork.SyncAuctionDetailPayload payload) {
        this.saleHistory = List.copyOf(payload.saleHistory());
        List<AuctionNetwork.BidHistoryEntry> bids = new ArrayList<>(payload.bidHistory());
        bids.sort(Comparator.comparingLong(AuctionNetwork.BidHistoryEntry::timestamp).reversed());
        this.bidHistory = List.copyOf(bids);
        this.priceHistory = List.copyOf(payload.priceHistory());
        this.detailLoading = false;
    }

    /**
     * A bid on the listing in the detail view goes on top of its bid history, and the listing takes
     * the bid as its price and the (possibly extended) end time. Bids on other listings are not
     * shown here.
     */
    public void handleBidUpdate(AuctionNetwork.SyncBidUpdatePayload payload) {
        AuctionNetwork.AuctionListingEntry listing = this.selectedListing;
        if (listing == null || !listing.auctionId().equals(payload.auctionId())) return;
        List<AuctionNetwork.BidHistoryEntry> bids = new ArrayList<>(this.bidHistory.size() + 1);
        bids.add(new AuctionNetwork.BidHistoryEntry(payload.timestamp(), payload.bidderName(), payload.bidderUuid(), payload.amount()));
        bids.addAll(this.bidHistory);
        this.bidHistory = List.copyOf(bids);
        this.selectedListing = new AuctionNetwork.AuctionListingEntry(listing.auctionId(), listing.itemName(), listing.sellerName(),
                payload.amount(), listing.auctionType(), listing.itemType(), listing.remainingSeconds(), listing.itemCount(),
                listing.displayStack(), listing.speciesId(), payload.expiresAt(), listing.ivPercentage());
    }

    public void handleBidResult(AuctionNetwork.SyncBidResultPayload payload) {
        this.bidPending = false;
        this.lastBidSuccess = payload.success();
        this.lastBidError = payload.errorMessage() != null ? payload.errorMessage() : "";
        this.lastBidResultTime = System.currentTimeMillis();
    }

    public void setBidPending(boolean bidPending) {
        this.bidPending = bidPending;
    }

    public void clearBidResult() {
        this.lastBidSuccess = null;
    }

    public void setMyAuctions(AuctionNetwork.SyncMyAuctionsPayload payload) {
        this.myListings = List.copyOf(payload.listings());
        this.activeBids = List.copyOf(payload.activeBids());
        this.maxSlots = payload.maxSlots();
        this.usedSlots = payload.usedSlots();
        this.balance = payload.balance();
    }

    public void setHistory(AuctionNetwork.SyncAuctionHistoryPayload payload) {
        this.history = List.copyOf(payload.entries());
        this.historyTotalPages = payload.totalPages();
        this.historyCurrentPage = payload.currentPage();
    }

    /** The last create or unlist result. */
    public void setResult(boolean success, String message) {
        this.resultSuccess = success;
        this.resultMessage = message;
    }

    /** The inventory in slot order; a slot's index is the one a listing is created from. */
    public void setInventory(List<class_1799> items) {
        this.inventoryItems = List.copyOf(items);
    }

    public List<AuctionNetwork.AuctionListingEntry> getListings() {
        return this.listings;
    }

    public int getTotalPages() {
        return this.totalPages;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public double getBalance() {
        return this.balance;
    }

    /** The listing in the detail view, or null when none is open. */
    public AuctionNetwork.AuctionListingEntry getSelectedListing() {
        return this.selectedListing;
    }

    public boolean isDetailLoading() {
        return this.detailLoading;
    }

    public List<AuctionNetwork.SaleHistoryEntry> getSaleHistory() {
        return this.saleHistory;
    }

    public List<AuctionNetwork.BidHistoryEntry> getBidHistory() {
        return this.bidHistory;
    }

    public List<AuctionNetwork.PricePoint> getPriceHistory() {
        return this.priceHistory;
    }

    public Boolean getLastBidSuccess() {
        return this.lastBidSuccess;
    }

    public long getLastBidResultTime() {
        return this.lastBidResultTime;
    }

    public String getLastBidError() {
        return this.lastBidError;
    }

    public List<AuctionNetwork.MyListingEntry> getMyListings() {
        return this.myListings;
    }

    public List<AuctionNetwork.ActiveBidEntry> getActiveBids() {
        return this.activeBids;
    }

    public int getMaxSlots() {
        return this.maxSlots;
    }

    public int getUsedSlots() {
        return this.usedSlots;
    }

    public List<AuctionNetwork.HistoryEntry> getHistory() {
        return this.history;
    }

    public int getHistoryTotalPages() {
        return this.historyTotalPages;
    }

    public int getHistoryCurrentPage() {
        return this.historyCurrentPage;
    }

    public boolean isResultSuccess() {
        return this.resultSuccess;
    }

    /** The last create or unlist result's message, or null before any. */
    public String getResultMessage() {
        return this.resultMessage;
    }

    public List<class_1799> getInventoryItems() {
        return this.inventoryItems;
    }
}
