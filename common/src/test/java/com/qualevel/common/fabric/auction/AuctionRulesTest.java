/*
 * Checks three client-side auction rules through the AuctionHouseTest helpers. The minimum bid is
 * 10 % over the top bid, rounded up. A player who already holds the top bid is refused with a
 * toast. Listing prices accept suffixes, while an unreadable price leaves the minimum-price
 * notice. None of the refused actions sends a request.
 */
package com.qualevel.common.fabric.auction;

import static com.qualevel.common.fabric.auction.AuctionHouseTest.NET;
import static com.qualevel.common.fabric.auction.AuctionHouseTest.drew;
import static com.qualevel.common.fabric.auction.AuctionHouseTest.listing;
import static com.qualevel.common.fabric.auction.AuctionHouseTest.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import launcher.Session;

import org.junit.jupiter.api.Test;

class AuctionRulesTest {

    /**
     * Builds a detail payload whose only bid is 999. Only the bidder UUID changes, so the same top
     * amount can belong to someone else or to the player.
     */
    private static String bids(String uuid) {
        return "send " + NET + ".SyncAuctionDetailPayload {\"saleHistory\":[],\"bidHistory\":[{\"timestamp\":1,\"bidderName\":\"Top\",\"bidderUuid\":\""
                + uuid + "\",\"amount\":999}],\"priceHistory\":[]}";
    }

    @Test
    void theTopBidderIsRefusedTheMinimumBidRoundsUpAndPricesTakeTheirSuffixes() throws Exception {
        long end = System.currentTimeMillis() + 3_600_000;
        // UUID.nameUUIDFromBytes over "OfflinePlayer:Player" gives the UUID that the later bid
        // history uses to mark the session's player as the top bidder.
        String player = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)).toString();
        try (Session s = Session.start()) {
            // Both listings start at 999, so both have the same 1,099 minimum.
            AuctionHouseTest.open(s, listing("b1", "Spyglass", 999, "BID", "minecraft:spyglass", end), listing("b2", "Emerald", 999, "BID", "minecraft:emerald", end));

            // 10 % over 999 is 1,098.9: the minimum is 1,099.
            s.run("click 400 170", bids("00000000-0000-0000-0000-00000000000a"), "render target/auction-rules.png");
            // A bid of 5 is under the minimum, so Enter sends nothing and the screen shows 1099.
            List<String> out = s.run("click 500 183", "type 5", "key 257", "render target/auction-rules.png");
            assertTrue(sent(out).isEmpty() && drew(out, "1099"), out::toString);

            // The player holds the top bid already: no request, a toast says why.
            s.run("key 256", "click 400 194", bids(player), "render target/auction-rules.png");
            // 5000 is well above 1,099, so the refusal can only come from the top-bidder rule.
            out = s.run("click 500 183", "type 5000", "key 257", "render target/auction-rules.png");
            assertTrue(sent(out).isEmpty() && drew(out, "\u2716 You are already the highest bidder."), out::toString);

            // "1.5m" is 1,500,000 (1,462,500 after the 2.5 % tax); "5kk" reads as no price.
            s.run("key 256", "click 370 122", "click 650 140",
                    "send " + NET + ".SyncInventoryPayload {\"items\":[\"minecraft:emerald\"],\"pokemonUuids\":[],\"pokemonNames\":[],\"pokemonDisplayStacks\":[]}",
                    "mouse 314 278", "render target/auction-rules.png", "click 314 278");
            // The click at 500 142 focuses the price field of the create form for the chosen
            // inventory item.
            out = s.run("click 500 142", "type 1.5m", "render target/auction-rules.png");
            assertTrue(drew(out, "1,462,500") && drew(out, "CONFIRM LISTING"), out::toString);
            // The four key 259 presses clear the four characters of "1.5m".
            out = s.run("key 259", "key 259", "key 259", "key 259", "type 5kk", "render target/auction-rules.png");
            assertTrue(drew(out, "Min price: 100 Coins"), out::toString);
            // With no valid price, hovering and clicking confirm sends nothing.
            assertEquals(List.of(), sent(s.run("mouse 500 227", "render target/auction-rules.png", "click 500 227")));
        }
    }
}
