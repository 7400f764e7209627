/*
 * Drives the shop screen through a launcher session, sending server payloads, clicking at window
 * pixels and rendering, then checks the drawn text and the C2S lines the clicks produce. The test
 * walks one path: open the screen, pick the gems category, buy two, sell one, show a failed
 * purchase, then page forward and back.
 */
package com.qualevel.common.fabric.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class ShopScreenTest {

    private static final String NETWORK = "com.qualevel.common.fabric.shop.network.ShopNetwork";
    /**
     * One gems item with %d as the page number; totalPages 2 lets the test go forward once and
     * then back.
     */
    private static final String ITEMS = "send " + NETWORK + ".SyncShopItemsPayload {\"categoryId\":\"gems\",\"items\":[{\"identifier\":\"emerald\","
            + "\"name\":\"Emerald\",\"buyPrice\":100,\"sellPrice\":40,\"currency\":\"coins\",\"stockRemaining\":-1,\"displayStack\":\"minecraft:emerald\","
            + "\"playerBuyLimit\":0,\"playerSellLimit\":0,\"playerBuyRemaining\":0,\"playerSellRemaining\":0,\"limitDurationSeconds\":0}],\"page\":%d,\"totalPages\":2}";

    /**
     * Keeps only a run's C2S lines, so other output from the session doesn't break the equality
     * checks.
     */
    private static List<String> c2s(List<String> lines) {
        return lines.stream().filter(line -> line.startsWith("C2S")).toList();
    }

    @Test
    void theShopListsCategoriesAndItemsByPageBuysAndSellsAnAmountAndShowsAFailedPurchase() throws Exception {
        try (Session session = Session.start()) {
            session.run("send " + NETWORK + ".OpenShopScreenPayload {\"dummy\":0}",
                    "send " + NETWORK + ".SyncCategoriesPayload {\"categories\":[{\"id\":\"balls\",\"name\":\"Poke Balls\",\"iconItemId\":\"cobblemon:poke_ball\"},"
                            + "{\"id\":\"gems\",\"name\":\"Gems\",\"iconItemId\":\"minecraft:emerald\"}]}",
                    "send " + NETWORK + ".SyncBalancePayload {\"balance\":1500}");
            // Clicking the second category, gems, must request its first page, index 0.
            assertEquals(List.of("C2S cobblemon_shop:request_items {\"categoryId\":\"gems\",\"page\":0}"), c2s(session.run("click 60 54")));
            session.run(ITEMS.formatted(0));
            List<String> drawn = session.run("render target/shop.png");
            assertTrue(drawn.containsAll(List.of("text 865 8 Balance: 1,500.00", "text 150 52 Emerald", "text 290 52 Buy 100.00 coins   Sell 40.00 coins",
                    "text 163 76 Page 1 / 2")), drawn::toString);

            // Each pair sets the amount and then confirms: after the click at 200 34 the purchase
            // carries quantity 2, and after the one at 140 34 the sale carries 1.
            assertEquals(List.of("C2S cobblemon_shop:request_purchase {\"itemId\":\"emerald\",\"quantity\":2}"), c2s(session.run("click 200 34", "click 880 54")));
            assertEquals(List.of("C2S cobblemon_shop:request_sell {\"itemId\":\"emerald\",\"quantity\":1}"), c2s(session.run("click 140 34", "click 930 54")));
            session.run("send " + NETWORK + ".ShopPurchaseResultPayload {\"success\":false,\"message\":\"Not enough coins\",\"newBalance\":1200}");
            // A failed result still applies newBalance, so 1200 is drawn as 1,200.00 next to the
            // message.
            assertTrue(session.run("render target/shop.png").containsAll(List.of("text 437 520 Not enough coins", "text 865 8 Balance: 1,200.00")));

            // From page 1 of 2, next asks for page index 1; once that page arrives, previous asks
            // for index 0 again.
            assertEquals(List.of("C2S cobblemon_shop:request_items {\"categoryId\":\"gems\",\"page\":1}"), c2s(session.run("click 240 78")));
            session.run(ITEMS.formatted(1));
            assertEquals(List.of("C2S cobblemon_shop:request_items {\"categoryId\":\"gems\",\"page\":0}"), c2s(session.run("click 140 78")));
        }
    }
}
