/*
 * Drives the auction house screen end to end through a launcher Session, where each run call takes
 * commands (send a payload, click, type, key, mouse, render, tick) and returns output lines. In
 * those lines, drawn text starts with "text " and packets the client sent start with "C2S". The
 * static helpers are shared with AuctionRulesTest: open feeds the open-screen and first-page
 * payloads and checks the opening request, listing builds one listing's JSON, and drew and sent
 * filter the output. Every click is a hard-coded pixel position, so the tests assume the screen's
 * current layout.
 */
package com.qualevel.common.fabric.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class AuctionHouseTest {

    static final String NET = "com.qualevel.common.fabric.auction.network.AuctionNetwork";

    /**
     * The match needs a space right before the text, so "1,500 Coins" does not match a line
     * drawing "21,500 Coins".
     */
    static boolean drew(List<String> out, String text) {
        return out.stream().anyMatch(line -> line.startsWith("text ") && line.endsWith(" " + text));
    }

    /**
     * Keeps the sent packets in their order, so tests can compare whole request sequences with
     * assertEquals.
     */
    static List<String> sent(List<String> out) {
        return out.stream().filter(line -> line.startsWith("C2S")).toList();
    }

    /**
     * The seller, item type, count and remaining seconds are fixed. The price is a double, so 1500
     * is written as 1500.0. expiresAt is an absolute millisecond time, which is why callers add an
     * offset to System.currentTimeMillis().
     */
    static String listing(String id, String name, double price, String type, String stack, long expiresAt) {
        return "{\"auctionId\":\"" + id + "\",\"itemName\":\"" + name + "\",\"sellerName\":\"Bob\",\"price\":" + price + ",\"auctionType\":\"" + type
                + "\",\"itemType\":\"ITEM\",\"remainingSeconds\":0,\"itemCount\":1,\"displayStack\":\"" + stack + "\",\"speciesId\":\"\",\"expiresAt\":"
                + expiresAt + ",\"ivPercentage\":0}";
    }

    /** Opens the auction house on a page of the given listings; the first row is at y 170, the second at 194. */
    static void open(Session s, String... listings) {
        // totalPages 3 and balance 25000 are what the browse render later shows as "Page 1/3" and
        // "Balance: 25,000 Coins".
        List<String> out = s.run("send " + NET + ".OpenScreenPayload {\"dummy\":0}",
                "send " + NET + ".SyncAuctionPagePayload {\"listings\":[" + String.join(",", listings) + "],\"totalPages\":3,\"currentPage\":0,\"balance\":25000}");
        // Opening the screen sends exactly one request: page 0, sort NEWEST, type ALL and an empty
        // search.
        assertEquals(List.of("C2S cobblemon_auction:request_page {\"page\":0,\"sortBy\":\"NEWEST\",\"itemType\":\"ALL\",\"search\":\"\"}"), sent(out));
    }

    @Test
    void aBuyNowListingIsBoughtAfterTheConfirmationAndABidAboveTheMinimumIsPlaced() throws Exception {
        // Taken once, so the two listings expire one hour and two minutes after the same instant.
        long now = System.currentTimeMillis();
        try (Session s = Session.start()) {
            open(s, listing("a1", "Emerald", 1500, "BUY_NOW", "minecraft:emerald", now + 3_600_000), listing("a2", "Spyglass", 1000, "BID", "minecraft:spyglass", now + 120_000));
            List<String> out = s.run("render target/auction-browse.png");
            assertTrue(drew(out, "Balance: 25,000 Coins") && drew(out, "1,500 Coins") && drew(out, "Page 1/3"), out::toString);
            // These five inputs send exactly three requests: the PRICE_LOW sort, the "eme" search,
            // and then page 1. Each request keeps the choices made before it.
            assertEquals(List.of("C2S cobblemon_auction:request_page {\"page\":0,\"sortBy\":\"PRICE_LOW\",\"itemType\":\"ALL\",\"search\":\"\"}",
                    "C2S cobblemon_auction:request_page {\"page\":0,\"sortBy\":\"PRICE_LOW\",\"itemType\":\"ALL\",\"search\":\"eme\"}",
                    "C2S cobblemon_auction:request_page {\"page\":1,\"sortBy\":\"PRICE_LOW\",\"itemType\":\"ALL\",\"search\":\"eme\"}"),
                    sent(s.run("click 320 144", "click 500 144", "type eme", "click 650 144", "click 383 415")));

            // Clicking the first row asks for a1's detail, with the item name sent as filterKey.
            assertEquals(List.of("C2S cobblemon_auction:request_detail {\"auctionId\":\"a1\",\"itemType\":\"ITEM\",\"filterKey\":\"Emerald\"}"), sent(s.run("click 400 170")));
            // The sale is two hours old, and two price points give the price history chart
            // something to plot.
            s.run("send " + NET + ".SyncAuctionDetailPayload {\"saleHistory\":[{\"timestamp\":" + (now - 7_200_000) + ",\"sellerName\":\"Cid\",\"buyerName\":\"Dan\","
                    + "\"price\":480,\"displayStack\":\"minecraft:emerald\"}],\"bidHistory\":[],\"priceHistory\":[{\"timestamp\":1,\"price\":450},{\"timestamp\":2,\"price\":500}]}");
            // The second mouse command hovers the confirm button before the render, so that
            // screenshot shows the hovered state of the buy confirmation.
            out = s.run("mouse 660 122", "render target/auction-detail.png", "click 660 122", "mouse 435 287", "render target/auction-confirm.png");
            assertTrue(drew(out, "Price History (per item)") && drew(out, "Dan") && drew(out, "Buy for 1,500 coins?"), out::toString);
            // Only the confirm click sends the buy request; the earlier click at 660 122 sent
            // nothing.
            assertEquals(List.of("C2S cobblemon_auction:request_buy {\"auctionId\":\"a1\"}"), sent(s.run("click 435 287")));

            // Escape goes back to the page; the bid listing asks for a bid of at least 1,100.
            s.run("key 256", "click 400 194", "send " + NET + ".SyncAuctionDetailPayload {\"saleHistory\":[],\"bidHistory\":[{\"timestamp\":" + (now - 30_000)
                    + ",\"bidderName\":\"Ann\",\"bidderUuid\":\"00000000-0000-0000-0000-00000000000a\",\"amount\":1000}],\"priceHistory\":[]}");
            // Enter on a 500 bid sends nothing, and the screen then shows 1100, which is 10 % over
            // the top bid of 1,000.
            out = s.run("render target/auction-bid.png", "click 500 183", "type 500", "key 257", "render target/auction-bid.png");
            assertTrue(sent(out).isEmpty() && drew(out, "1100"), out::toString);
            // The four key 259 presses clear the four characters of "1100" before 2000 is typed.
            s.run("key 259", "key 259", "key 259", "key 259", "type 2000", "key 257", "mouse 435 287", "render target/auction-bid.png");
            // The amount goes out as a double, hence 2000.0.
            assertEquals(List.of("C2S cobblemon_auction:request_bid {\"auctionId\":\"a2\",\"amount\":2000.0}"), sent(s.run("click 435 287")));

            // The bid comes back: on top of the bid history, as the listing's price, and as a toast.
            out = s.run("tick", "send " + NET + ".SyncBidUpdatePayload {\"auctionId\":\"a2\",\"bidderName\":\"Player\",\"bidderUuid\":\"x\",\"amount\":2000,"
                            + "\"timestamp\":" + now + ",\"expiresAt\":" + (now + 300_000) + "}",
                    "send " + NET + ".SyncBidResultPayload {\"success\":true,\"errorMessage\":\"\"}", "tick", "mouse 370 290", "render target/auction-bid.png",
                    "click 370 290", "render target/auction-bid.png");
            // One output covers the toast, the listing's new price of 2,000 Coins and "Player" at
            // the top of the bid history.
            assertTrue(drew(out, "\u2714 Bid placed successfully!") && drew(out, "2,000 Coins") && drew(out, "Player"), out::toString);
        }
    }

    @Test
    void aListingIsCreatedFromAnInventorySlotAtAParsedPriceOfAtLeast100() throws Exception {
        long now = System.currentTimeMillis();
        try (Session s = Session.start()) {
            open(s);
            assertEquals(List.of("C2S cobblemon_auction:request_my_auctions {\"dummy\":0}"), sent(s.run("click 370 122")));
            s.run("send " + NET + ".SyncMyAuctionsPayload {\"listings\":[{\"auctionId\":\"m1\",\"itemName\":\"Emerald\",\"price\":700,\"auctionType\":\"BID\","
                    + "\"remainingSeconds\":600,\"expiresAt\":" + (now + 600_000) + ",\"displayStack\":\"minecraft:emerald\",\"speciesId\":\"\",\"highestBidder\":\"Bob\","
                    + "\"highestBid\":700}],\"activeBids\":[],\"maxSlots\":5,\"usedSlots\":1,\"balance\":23000}");
            assertEquals(List.of("C2S cobblemon_auction:request_unlist {\"auctionId\":\"m1\"}"), sent(s.run("click 650 165")));
            List<String> out = s.run("send " + NET + ".SyncUnlistResultPayload {\"success\":false,\"message\":\"Has bids\"}", "render target/auction-mine.png");
            assertTrue(drew(out, "Slots: 1/5") && drew(out, "Top: 700 by Bob") && drew(out, "Has bids"), out::toString);

            assertEquals(List.of("C2S cobblemon_auction:request_inventory {\"dummy\":0}"), sent(s.run("click 650 140")));
            s.run("send " + NET + ".SyncInventoryPayload {\"items\":[\"minecraft:air\",\"minecraft:spyglass\",{\"id\":\"minecraft:emerald\",\"count\":12}],"
                    + "\"pokemonUuids\":[],\"pokemonNames\":[],\"pokemonDisplayStacks\":[]}");
            out = s.run("mouse 396 278", "render target/auction-create.png", "click 396 278", "click 500 142", "type 50", "mouse 500 227", "render target/auction-create.png");
            assertTrue(drew(out, "Min price: 100 Coins") && drew(out, "Buy Now (2.5% tax) \u25BC"), out::toString);
            assertTrue(sent(s.run("click 500 227")).isEmpty());

            // "50k" for a day as a bid: 5 % tax of 50,000.
            out = s.run("click 500 142", "key 259", "key 259", "type 50k", "click 460 180", "click 460 207", "click 460 160", "click 460 258",
                    "mouse 500 227", "render target/auction-create.png");
            assertTrue(drew(out, "1 day \u25BC") && drew(out, "Bid (5% tax) \u25BC") && drew(out, "47,500"), out::toString);
            assertEquals(List.of("C2S cobblemon_auction:request_create {\"inventorySlot\":2,\"price\":50000.0,\"duration\":\"1d\",\"auctionType\":\"BID\"}"),
                    sent(s.run("click 500 227")));
            out = s.run("send " + NET + ".SyncCreateResultPayload {\"success\":true,\"message\":\"Listed!\"}", "render target/auction-mine.png");
            assertTrue(out.contains("C2S cobblemon_auction:request_my_auctions {\"dummy\":0}") && drew(out, "Listed!") && drew(out, "Create Listing"), out::toString);
        }
    }
}
