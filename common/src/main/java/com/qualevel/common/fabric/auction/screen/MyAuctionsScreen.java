/*
 * The auction house, in its plainest form: three views under a tab row, with the balance beside
 * it. Browse lists the page of listings the server sent (sort, item type and search ask for a new
 * page, as do the page arrows); a click on a listing opens it in AuctionDetailPanel and asks for its
 * detail. My Auctions lists the player's listings, each with Unlist, and the auctions the player
 * bid on, with the slots used; Create Listing asks for the inventory and opens CreateListingPanel.
 * History lists the player's past sales and purchases by page. While a panel is open it fills the
 * frame and takes the drawing, the input and (the detail panel) the ticks; the last create or
 * unlist result shows under the frame. Everything shown comes from AuctionClientData, and the
 * receivers call refresh when new data arrives.
 */
package com.qualevel.common.fabric.auction.screen;

import com.qualevel.common.fabric.auction.data.AuctionClientData;
import com.qualevel.common.fabric.auction.network.AuctionNetwork;
import com.qualevel.common.fabric.ranked.screen.RankedChallengeTextures;
import com.qualevel.common.fabric.ranked.screen.RankedStyledButton;

import java.text.NumberFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_437;

/**
 * Holds only view state: the tab, the sort order, the item type, the open panel and the search
 * field. A new instance starts on Browse with Newest, All and no panel.
 */
@Environment(EnvType.CLIENT)
public class MyAuctionsScreen extends class_437 {

    /**
     * The frame's size in pixels. The frame is centered, so on a window narrower than 440 the
     * value of left goes negative and part of the frame lies off screen.
     */
    private static final int PANEL_W = 440, PANEL_H = 320;
    /**
     * Rows start 48 px below the frame top and are 24 px apart, so ten rows end at 288, above the
     * pager at 298. Entries past the tenth are not drawn; there is no scrolling.
     */
    private static final int ROW_Y = 48, ROW_H = 24, ROWS = 10;
    /** The sort orders and item types a page can be asked for, with their labels. */
    private static final String[] SORTS = {"NEWEST", "PRICE_LOW", "PRICE_HIGH", "ENDING_SOON"};
    /**
     * The labels run parallel to SORTS and TYPES. A single index picks both the label shown and
     * the value sent, so the two arrays must keep the same order and length.
     */
    private static final String[] SORT_LABELS = {"Newest", "Lowest Price", "Highest Price", "Ending Soon"};
    private static final String[] TYPES = {"ALL", "ITEM", "POKEMON"};
    private static final String[] TYPE_LABELS = {"All", "Items", "Pok\u00e9mon"};
    /**
     * Uses US grouping whatever the player's locale. For example, a balance of 12345.5 shows as
     * 12,345.5, and 1500.0 shows as 1,500.
     */
    private static final NumberFormat COIN_FORMAT = NumberFormat.getNumberInstance(Locale.US);

    /**
     * The three tabs. The open panels are not views; they sit over whichever view is current.
     */
    private enum View { BROWSE, MINE, HISTORY }

    private View view = View.BROWSE;
    private int left, top;
    /**
     * Set on the first setup, so later setups from refresh or a window resize do not ask for the
     * first page again.
     */
    private boolean requested;
    /**
     * Index into SORTS and into TYPES. Both start at 0, which is Newest and All.
     */
    private int sortIndex;
    private int typeIndex;
    /** Kept across rebuilds, so text typed before new data arrives stays. */
    private class_342 searchField;

    /**
     * The code keeps at most one panel open, because both are opened only from widgets or rows
     * that exist while no panel is. The detail panel is checked first throughout.
     */
    private AuctionDetailPanel detailPanel;
    private CreateListingPanel createPanel;
    /** Where the open panel was placed; a new window size places it anew. */
    private int panelLeft, panelTop;

    public MyAuctionsScreen() {
        super(class_2561.method_43470("Auction House"));
    }

    /**
     * Runs when the screen opens, on every refresh and on a resize, after its widgets have been
     * dropped. It re-centers the frame and adds the widgets of the current view. While a panel is
     * open it adds none, so no tab, pager or Unlist button can be clicked behind the panel.
     */
    @Override
    protected void method_25426() {
        // For example, on an 854 by 480 window the frame's top-left corner is at (207, 80).
        this.left = (this.field_22789 - PANEL_W) / 2;
        this.top = (this.field_22790 - PANEL_H) / 2;
        if (!this.requested) {
            // The first build asks for the first page; later builds only redraw.
            this.requested = true;
            this.requestPage(0);
        }
        if (this.detailPanel != null || this.createPanel != null) {
            // The panel is rebuilt only when the frame has moved, because placePanel starts it
            // over. A refresh after new data leaves it as it is.
            if (this.panelLeft != this.left || this.panelTop != this.top) this.placePanel();
            return;
        }
        AuctionClientData data = AuctionClientData.getInstance();
        int x = this.left + 8, y = this.top + 6;
        // A tab's button is inactive while its view is shown, which also marks the current tab.
        this.button(x, y, 60, "Browse", this.view != View.BROWSE, () -> this.show(View.BROWSE));
        this.button(x + 64, y, 76, "My Auctions", this.view != View.MINE, () -> this.show(View.MINE));
        this.button(x + 144, y, 60, "History", this.view != View.HISTORY, () -> this.show(View.HISTORY));

        y = this.top + 26;
        int pagerY = this.top + PANEL_H - 22;
        switch (this.view) {
            case BROWSE -> {
                // Each press steps to the next order and wraps, so index 3, Ending Soon, goes back
                // to 0, Newest. The page is then asked for from 0, and refresh rebuilds so the
                // button shows the new label at once.
                this.button(x, y, 96, "Sort: " + SORT_LABELS[this.sortIndex], true, () -> {
                    this.sortIndex = (this.sortIndex + 1) % SORTS.length;
                    this.requestPage(0);
                    this.refresh();
                });
                this.button(x + 100, y, 84, "Type: " + TYPE_LABELS[this.typeIndex], true, () -> {
                    this.typeIndex = (this.typeIndex + 1) % TYPES.length;
                    this.requestPage(0);
                    this.refresh();
                });
                // The field is created once, so its text survives rebuilds. Each setup moves it to
                // the frame's current place and adds it again, because the rebuild dropped it with
                // every other widget.
                if (this.searchField == null) {
                    this.searchField = new class_342(this.field_22793, x + 188, y, 150, 16, class_2561.method_43470("Search"));
                    // Typed search text is capped at 32 characters.
                    this.searchField.method_1880(32);
                }
                this.searchField.method_48229(x + 188, y);
                this.method_37063(this.searchField);
                // Typing alone sends nothing. Only this button sends the search, and it always
                // starts from page 0.
                this.button(x + 342, y, 82, "Search", true, () -> this.requestPage(0));
                // The page comes from the last sync and is captured at build time. On index 1 of 5
                // the arrows ask for pages 0 and 2. The right arrow is off once page + 1 reaches
                // totalPages, including before any sync, when the total is 0.
                int page = data.getCurrentPage();
                this.button(x, pagerY, 20, "<", page > 0, () -> this.requestPage(page - 1));
                this.button(x + 104, pagerY, 20, ">", page + 1 < data.getTotalPages(), () -> this.requestPage(page + 1));
            }
            case MINE -> {
                this.button(x + 324, y, 100, "Create Listing", true, this::openCreateListing);
                List<AuctionNetwork.MyListingEntry> mine = data.getMyListings();
                // Unlist buttons exist only for the first ten listings, matching the rows drawMine
                // draws, and sit at each row's right edge. Each one captures the auction id of its
                // row at build time, and bid rows get none.
                for (int i = 0; i < mine.size() && i < ROWS; i++) {
                    String auctionId = mine.get(i).auctionId();
                    this.button(x + 364, this.top + ROW_Y + i * ROW_H + 4, 60, "Unlist", true, () -> AuctionNetwork.requestUnlist(auctionId));
                }
            }
            case HISTORY -> {
                // The history pager asks the server directly rather than going through
                // requestPage, because history is sent with no sort, type or search.
                int page = data.getHistoryCurrentPage();
                this.button(x, pagerY, 20, "<", page > 0, () -> AuctionNetwork.requestAuctionHistory(page - 1));
                this.button(x + 104, pagerY, 20, ">", page + 1 < data.getHistoryTotalPages(), () -> AuctionNetwork.requestAuctionHistory(page + 1));
            }
        }
    }

    /**
     * Every button is 16 px high. An inactive one is still drawn but ignores clicks.
     */
    private void button(int x, int y, int w, String label, boolean active, Runnable action) {
        RankedStyledButton button = new RankedStyledButton(x, y, w, 16, class_2561.method_43470(label), b -> action.run());
        button.field_22763 = active;
        this.method_37063(button);
    }

    /** Switches the view and asks for its data. */
    private void show(View view) {
        // Browse asks again for the page it last showed, with the current sort, type and search.
        // My Auctions asks for the player's listings and bids. History always starts again at page
        // 0.
        this.view = view;
        switch (view) {
            case BROWSE -> this.requestPage(AuctionClientData.getInstance().getCurrentPage());
            case MINE -> AuctionNetwork.requestMyAuctions();
            case HISTORY -> AuctionNetwork.requestAuctionHistory(0);
        }
        this.refresh();
    }

    private void requestPage(int page) {
        // The text is trimmed, so a search of only spaces is sent as an empty one. The very first
        // request comes before the field exists, so it also sends an empty search.
        String search = this.searchField == null ? "" : this.searchField.method_1882().trim();
        AuctionNetwork.requestAuctionPage(page, SORTS[this.sortIndex], TYPES[this.typeIndex], search);
    }

    /** Rebuilds the widgets from the data, keeping the search field's focus. */
    public void refresh() {
        // A rebuild loses focus, so focus is put back on the search field if the player was typing
        // in it. With a panel open the field is not on screen, so it is left unfocused.
        boolean typing = this.searchField != null && this.method_25399() == this.searchField;
        this.method_41843();
        if (typing && this.detailPanel == null && this.createPanel == null) this.method_25395(this.searchField);
    }

    // ── Panels ──

    private void openListing(AuctionNetwork.AuctionListingEntry listing) {
        this.playClick();
        // Selecting the listing clears the previous histories and marks the detail as loading, so
        // the panel never shows another listing's histories while it waits.
        AuctionClientData.getInstance().selectListing(listing);
        // The panel gets closeDetail to go back and playClick for its own sounds. It is placed on
        // the frame as it stands now, and that place is recorded so a resize can tell that it
        // moved.
        this.detailPanel = new AuctionDetailPanel(this.left, this.top, PANEL_W, PANEL_H, this::closeDetail, this::playClick);
        this.detailPanel.init(listing);
        this.panelLeft = this.left;
        this.panelTop = this.top;
        // The request goes out after the panel exists. The refresh that follows drops the view's
        // widgets, because setup adds none while a panel is open.
        this.requestDetail(listing);
        this.refresh();
    }

    /** Asks for the listing's sale, bid and price history: a Pokémon's by species, an item's by name. */
    private void requestDetail(AuctionNetwork.AuctionListingEntry listing) {
        AuctionNetwork.requestAuctionDetail(listing.auctionId(), listing.itemType(),
                listing.isPokemon() ? listing.speciesId() : listing.itemName());
    }

    private void closeDetail() {
        // Leaves the selected listing stored in AuctionClientData. The refresh brings back the
        // widgets of the view that was showing.
        this.detailPanel = null;
        this.refresh();
    }

    private void openCreateListing() {
        // The inventory is asked for and the panel is shown at once, without waiting for the
        // inventory sync to return.
        AuctionNetwork.requestInventory();
        this.createPanel = new CreateListingPanel(this, this.left, this.top, PANEL_W, PANEL_H);
        this.panelLeft = this.left;
        this.panelTop = this.top;
        this.refresh();
    }

    /** Hides the create panel and returns to the player's listings. */
    public void closeCreateListing() {
        this.createPanel = null;
        this.refresh();
    }

    /** Puts the open panel at the frame's new place; it starts over there. */
    private void placePanel() {
        // A resize builds the open panel again from scratch at the frame's new place, so whatever
        // was entered in it starts over. If no listing is selected, the old detail panel is kept
        // at its former place.
        AuctionNetwork.AuctionListingEntry listing = AuctionClientData.getInstance().getSelectedListing();
        if (this.detailPanel != null && listing != null) {
            this.detailPanel = new AuctionDetailPanel(this.left, this.top, PANEL_W, PANEL_H, this::closeDetail, this::playClick);
            this.detailPanel.init(listing);
        }
        if (this.createPanel != null) this.createPanel = new CreateListingPanel(this, this.left, this.top, PANEL_W, PANEL_H);
        this.panelLeft = this.left;
        this.panelTop = this.top;
    }

    /** A listing made closes the create panel, and the player's listings are asked for again. */
    public void onCreateResult(boolean success) {
        // On failure the panel stays open. The message stored just before this call shows under
        // the frame in red.
        if (success) {
            this.createPanel = null;
            AuctionNetwork.requestMyAuctions();
        }
        // Refreshes in both cases, so after a success the My Auctions widgets come back now that
        // the panel is closed.
        this.refresh();
    }

    /** A listing taken back leaves the player's listings: they are asked for again. */
    public void onUnlistResult(boolean success) {
        // No rebuild here: the row's Unlist button disappears when the next My Auctions sync
        // refreshes the screen.
        if (success) AuctionNetwork.requestMyAuctions();
    }

    private void playClick() {
        // Used when a listing is opened, and handed to the detail panel for its own clicks.
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
    }

    // ── Drawing ──

    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Draws the frame and its border under everything else. With a panel open the view's rows
        // are skipped, so the panel alone fills the frame.
        super.method_25420(ctx, mouseX, mouseY, delta);
        ctx.method_25294(this.left, this.top, this.left + PANEL_W, this.top + PANEL_H, RankedChallengeTextures.COL_BANNER_BG);
        ctx.method_49601(this.left, this.top, PANEL_W, PANEL_H, RankedChallengeTextures.COL_SLOT_BORDER);
        if (this.detailPanel != null || this.createPanel != null) return;
        // The view's rows go under its buttons.
        AuctionClientData data = AuctionClientData.getInstance();
        String balance = "Balance: " + COIN_FORMAT.format(data.getBalance()) + " Coins";
        // The text's width is subtracted so its right edge stays 8 px inside the frame and longer
        // balances grow to the left.
        ctx.method_51433(this.field_22793, balance, this.left + PANEL_W - 8 - this.field_22793.method_1727(balance), this.top + 10,
                RankedChallengeTextures.COL_GOLD, true);
        switch (this.view) {
            case BROWSE -> this.drawBrowse(ctx, data, mouseX, mouseY);
            case MINE -> this.drawMine(ctx, data);
            case HISTORY -> this.drawHistory(ctx, data);
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        AuctionClientData data = AuctionClientData.getInstance();
        // With a panel open, the screen's own widget drawing is skipped. The background is drawn
        // by hand and the panel is drawn over it.
        if (this.detailPanel != null) {
            this.method_25420(ctx, mouseX, mouseY, delta);
            this.detailPanel.render(ctx, this.field_22793, mouseX, mouseY, delta);
        } else if (this.createPanel != null) {
            this.method_25420(ctx, mouseX, mouseY, delta);
            this.createPanel.render(ctx, mouseX, mouseY, delta);
        } else {
            super.method_25394(ctx, mouseX, mouseY, delta);
        }
        // The last create or unlist result stays under the frame, green for a success and red for
        // a failure, until a later result replaces it. It is drawn whether or not a panel is open.
        if (data.getResultMessage() != null) {
            ctx.method_51433(this.field_22793, data.getResultMessage(), this.left + 8, this.top + PANEL_H + 4,
                    data.isResultSuccess() ? RankedChallengeTextures.COL_GREEN : RankedChallengeTextures.COL_RED, true);
        }
    }

    private void drawBrowse(class_332 ctx, AuctionClientData data, int mouseX, int mouseY) {
        List<AuctionNetwork.AuctionListingEntry> listings = data.getListings();
        if (listings.isEmpty()) {
            ctx.method_25300(this.field_22793, "No listings", this.left + PANEL_W / 2, this.top + ROW_Y + 8, RankedChallengeTextures.COL_DIM);
        }
        for (int i = 0; i < listings.size() && i < ROWS; i++) {
            AuctionNetwork.AuctionListingEntry listing = listings.get(i);
            int y = this.top + ROW_Y + i * ROW_H;
            // The hover test uses listingAt, the same test a click uses, so the highlighted row is
            // the one a click would open.
            boolean hovered = this.listingAt(mouseX, mouseY) == i;
            this.drawRow(ctx, y, hovered, listing.displayStack(), listing.itemName(), "by " + listing.sellerName());
            // An auctionType other than BID, in any letter case, is shown as Buy Now.
            boolean bid = "BID".equalsIgnoreCase(listing.auctionType());
            this.column(ctx, bid ? "Bid" : "Buy Now", 200, y, bid ? RankedChallengeTextures.COL_SEASON_BLUE : RankedChallengeTextures.COL_GREEN);
            this.column(ctx, COIN_FORMAT.format(listing.price()) + " Coins", 260, y, RankedChallengeTextures.COL_GOLD);
            // Browse takes the time from computeRemainingSeconds. The player's own listings below
            // use the stored remainingSeconds instead.
            this.column(ctx, timeLeft(listing.computeRemainingSeconds()), 370, y, RankedChallengeTextures.COL_TEXT_SECONDARY);
        }
        // Pages are shown counting from 1. Before any sync the total is 0, so the line reads Page
        // 1/1.
        ctx.method_25300(this.field_22793, "Page " + (data.getCurrentPage() + 1) + "/" + Math.max(1, data.getTotalPages()),
                this.left + 70, this.top + PANEL_H - 18, RankedChallengeTextures.COL_TEXT);
    }

    private void drawMine(class_332 ctx, AuctionClientData data) {
        ctx.method_51433(this.field_22793, "Slots: " + data.getUsedSlots() + "/" + data.getMaxSlots(), this.left + 8, this.top + 30,
                RankedChallengeTextures.COL_TEXT, true);
        List<AuctionNetwork.MyListingEntry> mine = data.getMyListings();
        List<AuctionNetwork.ActiveBidEntry> bids = data.getActiveBids();
        if (mine.isEmpty() && bids.isEmpty()) {
            ctx.method_25300(this.field_22793, "No listings or bids", this.left + PANEL_W / 2, this.top + ROW_Y + 8, RankedChallengeTextures.COL_DIM);
        }
        int row = 0;
        // Listings fill the rows first and bids take the rest, all sharing one counter across the
        // ten rows. For example, with 7 listings only the first 3 bids show.
        for (int i = 0; i < mine.size() && row < ROWS; i++, row++) {
            AuctionNetwork.MyListingEntry listing = mine.get(i);
            int y = this.top + ROW_Y + row * ROW_H;
            // An empty bidder name means the listing has no bid yet.
            String topBid = listing.highestBidder().isEmpty() ? "No bids"
                    : "Top: " + COIN_FORMAT.format(listing.highestBid()) + " by " + listing.highestBidder();
            this.drawRow(ctx, y, false, listing.displayStack(), listing.itemName(),
                    "BID".equalsIgnoreCase(listing.auctionType()) ? topBid : "Buy Now");
            this.column(ctx, COIN_FORMAT.format(listing.price()) + " Coins", 200, y, RankedChallengeTextures.COL_GOLD);
            this.column(ctx, timeLeft(listing.remainingSeconds()), 300, y, RankedChallengeTextures.COL_TEXT_SECONDARY);
        }
        for (int i = 0; i < bids.size() && row < ROWS; i++, row++) {
            AuctionNetwork.ActiveBidEntry bid = bids.get(i);
            int y = this.top + ROW_Y + row * ROW_H;
            this.drawRow(ctx, y, false, bid.displayStack(), bid.itemName(), "Your bid: " + COIN_FORMAT.format(bid.yourBid()));
            this.column(ctx, "Top: " + COIN_FORMAT.format(bid.highestBid()), 200, y, RankedChallengeTextures.COL_GOLD);
            this.column(ctx, bid.isWinning() ? "Winning" : "Outbid", 300, y,
                    bid.isWinning() ? RankedChallengeTextures.COL_GREEN : RankedChallengeTextures.COL_RED);
            this.column(ctx, timeLeft(bid.computeRemainingSeconds()), 360, y, RankedChallengeTextures.COL_TEXT_SECONDARY);
        }
    }

    private void drawHistory(class_332 ctx, AuctionClientData data) {
        List<AuctionNetwork.HistoryEntry> history = data.getHistory();
        if (history.isEmpty()) {
            ctx.method_25300(this.field_22793, "No history", this.left + PANEL_W / 2, this.top + ROW_Y + 8, RankedChallengeTextures.COL_DIM);
        }
        for (int i = 0; i < history.size() && i < ROWS; i++) {
            AuctionNetwork.HistoryEntry entry = history.get(i);
            int y = this.top + ROW_Y + i * ROW_H;
            // The date is written year-month-day for the local day in the player's time zone, so
            // the same sale can show different days in different zones.
            String date = Instant.ofEpochMilli(entry.timestamp()).atZone(ZoneId.systemDefault()).toLocalDate().toString();
            this.drawRow(ctx, y, false, entry.displayStack(), entry.itemName(), entry.action() + " \u00b7 " + date);
            this.column(ctx, COIN_FORMAT.format(entry.price()) + " Coins", 200, y, RankedChallengeTextures.COL_GOLD);
            this.column(ctx, entry.otherPlayer(), 300, y, RankedChallengeTextures.COL_TEXT_SECONDARY);
        }
        ctx.method_25300(this.field_22793, "Page " + (data.getHistoryCurrentPage() + 1) + "/" + Math.max(1, data.getHistoryTotalPages()),
                this.left + 70, this.top + PANEL_H - 18, RankedChallengeTextures.COL_TEXT);
    }

    /** A row's card with the item, its name and a second line under it. */
    private void drawRow(class_332 ctx, int y, boolean hovered, class_1799 stack, String name, String detail) {
        int x = this.left + 8;
        // A row is 22 px tall within its 24 px spacing, which leaves a 2 px gap between cards.
        ctx.method_25294(x, y, x + PANEL_W - 16, y + ROW_H - 2, hovered ? RankedChallengeTextures.COL_BTN_BG_HOVER : RankedChallengeTextures.COL_SLOT_BG);
        ctx.method_49601(x, y, PANEL_W - 16, ROW_H - 2, RankedChallengeTextures.COL_SLOT_BORDER);
        // The item icon goes 3 px in from the card's corner. The name and the second line start 24
        // px in, to the right of the icon.
        ctx.method_51427(stack, x + 3, y + 3);
        ctx.method_51433(this.field_22793, name, x + 24, y + 2, RankedChallengeTextures.COL_TEXT, true);
        ctx.method_51433(this.field_22793, detail, x + 24, y + 12, RankedChallengeTextures.COL_DIM, false);
    }

    private void column(class_332 ctx, String text, int x, int y, int color) {
        // A column's x is measured from the frame's left edge. Adding 7 to y places one line of
        // text level with the row's middle.
        ctx.method_51433(this.field_22793, text, this.left + x, y + 7, color, true);
    }

    /**
     * Some examples: 3725 gives "1h 2m", 125 gives "2m 5s" and 45 gives "45s". Zero or a negative
     * time gives "Ended".
     */
    private static String timeLeft(int seconds) {
        if (seconds <= 0) return "Ended";
        if (seconds >= 3600) return seconds / 3600 + "h " + seconds % 3600 / 60 + "m";
        return seconds >= 60 ? seconds / 60 + "m " + seconds % 60 + "s" : seconds + "s";
    }

    /** The index of the browse row under the mouse, or -1. */
    private int listingAt(double mouseX, double mouseY) {
        int x = this.left + 8;
        // Outside the row column, or above the first row, there is no row.
        if (mouseX < x || mouseX >= x + PANEL_W - 16 || mouseY < this.top + ROW_Y) return -1;
        // Integer division maps offsets 0 to 23 below the first row's top to row 0, so the 2 px
        // gap counts as part of the row above it.
        int row = (int) (mouseY - this.top - ROW_Y) / ROW_H;
        // A row past the last listing, or past the tenth, gives -1, so the blank part of the list
        // opens nothing.
        int rows = Math.min(ROWS, AuctionClientData.getInstance().getListings().size());
        return row < rows ? row : -1;
    }

    // ── Input: the open panel takes it ──

    @Override
    public void method_25393() {
        // The detail panel asks every few seconds for a live bid auction's data again.
        if (this.detailPanel != null && this.detailPanel.tick()) {
            AuctionNetwork.AuctionListingEntry listing = AuctionClientData.getInstance().getSelectedListing();
            // Asks again with the stored selection. Bid updates keep its id, type and species and
            // change only the price and end time.
            if (listing != null) this.requestDetail(listing);
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The open panel takes the click first, so no widget or row behind it reacts while a panel
        // is open.
        if (this.detailPanel != null) return this.detailPanel.mouseClicked(mouseX, mouseY, button);
        if (this.createPanel != null) return this.createPanel.mouseClicked(mouseX, mouseY, button);
        // Widgets are given the click before the rows, so a button lying over a row wins.
        if (super.method_25402(mouseX, mouseY, button)) return true;
        // Only a left click on the Browse view can open a listing. Any other case returns false.
        int row = this.view == View.BROWSE && button == 0 ? this.listingAt(mouseX, mouseY) : -1;
        if (row < 0) return false;
        this.openListing(AuctionClientData.getInstance().getListings().get(row));
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Drag, release and scroll go to the detail panel. The create panel gets only clicks, keys
        // and typed characters, so these three events reach the screen while it is open.
        if (this.detailPanel != null) return this.detailPanel.mouseDragged(mouseX, mouseY, button, deltaX, deltaY);
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (this.detailPanel != null) return this.detailPanel.mouseReleased(mouseX, mouseY, button);
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (this.detailPanel != null) return this.detailPanel.mouseScrolled(mouseX, mouseY, verticalAmount);
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape in a panel goes back to the list; only without one does it close the screen.
        if (this.detailPanel != null) return this.detailPanel.keyPressed(keyCode, scanCode, modifiers);
        // With the create panel open, every key goes to it, including those the screen would
        // otherwise handle.
        if (this.createPanel != null) return this.createPanel.keyPressed(keyCode, scanCode, modifiers);
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Typed characters go to the open panel, so letters never reach the search field behind
        // it.
        if (this.detailPanel != null) return this.detailPanel.charTyped(chr, modifiers);
        if (this.createPanel != null) return this.createPanel.charTyped(chr, modifiers);
        return super.method_25400(chr, modifiers);
    }
}
