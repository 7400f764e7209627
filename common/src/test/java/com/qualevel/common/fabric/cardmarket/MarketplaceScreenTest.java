/*
 * Opens the marketplace screen from a server payload and renders it. It clicks buy, delist,
 * search, next page and list card, checking each client-to-server line the screen sends. Finally
 * it feeds a page sync and a result payload and checks that the message, the empty-page text and
 * the page label are drawn. Every payload carries JSON as a string field, so nested quotes are
 * escaped twice.
 */
package com.qualevel.common.fabric.cardmarket;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class MarketplaceScreenTest {

    private static final String NETWORK = "com.qualevel.common.fabric.cardmarket.network.CardMarketNetwork";

    @Test
    void theMarketShowsItsListingsBuysWithCreditSearchesListsAndShowsTheResult() throws Exception {
        try (Session session = Session.start()) {
            // The listing L7 for Pikachu at 120 is the one the buy and delist clicks below act on.
            List<String> opened = session.run("send " + NETWORK + ".OpenMarketPayload "
                    + "{\"json\":\"{\\\"page\\\":0,\\\"listings\\\":[{\\\"id\\\":\\\"L7\\\",\\\"card\\\":\\\"Pikachu\\\",\\\"price\\\":120}]}\"}");
            assertTrue(opened.contains("screen com.qualevel.common.fabric.cardmarket.screen.MarketplaceScreen"), opened::toString);
            List<String> drawn = session.run("render target/marketplace.png");
            assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" card: Pikachu  price: 120")), drawn::toString);

            // Buying sends the listing id with the code "@credit".
            assertTrue(session.run("click 600 62").contains("C2S atlas_cardmarket:buy {\"listingId\":\"L7\",\"code\":\"@credit\"}"));
            assertTrue(session.run("click 640 62").contains("C2S atlas_cardmarket:delist {\"listingId\":\"L7\"}"));
            // The typed search text contains a quote. The filter is JSON inside the payload's
            // string field, so that quote ends up escaped twice over.
            assertTrue(session.run("click 300 35", "type pika\"chu", "click 500 35")
                    .contains("C2S atlas_cardmarket:request_market {\"filter\":\"{\\\"filter\\\":\\\"pika\\\\\\\"chu\\\",\\\"page\\\":0}\"}"));
            // The next page click resends the same filter with page 1.
            assertTrue(session.run("click 680 35").contains("C2S atlas_cardmarket:request_market {\"filter\":\"{\\\"filter\\\":\\\"pika\\\\\\\"chu\\\",\\\"page\\\":1}\"}"));
            // Typed card id and price become a list_card request whose price is a number, 250.
            assertTrue(session.run("click 300 290", "type base1-58", "click 500 290", "type 250", "click 600 290")
                    .contains("C2S atlas_cardmarket:list_card {\"json\":\"{\\\"cardId\\\":\\\"base1-58\\\",\\\"price\\\":250}\"}"));

            // A page 1 sync with no listings is followed by a success result.
            session.run("send " + NETWORK + ".SyncMarketPayload {\"json\":\"{\\\"page\\\":1,\\\"listings\\\":[]}\"}",
                    "send " + NETWORK + ".ResultPayload {\"json\":\"{\\\"success\\\":true,\\\"message\\\":\\\"Bought Pikachu\\\"}\"}");
            drawn = session.run("render target/marketplace-result.png");
            assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" Bought Pikachu")), drawn::toString);
            assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" No listings")), drawn::toString);
            // Page 1 from the server is shown as "Page 2".
            assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" Page 2")), drawn::toString);
        }
    }
}
