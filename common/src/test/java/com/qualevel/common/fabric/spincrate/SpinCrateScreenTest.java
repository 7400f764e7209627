/*
 * Drives the spin crate screen through a launcher session. After a cosmetic manifest and an open
 * payload, it spins with the one key, plays the result forward in ticks to the reveal, fails a
 * second spin, and buys keys with and without shift. It then walks the reward preview into the
 * Pokémon and cosmetic views. Each step is checked by the C2S lines sent or by the text, sounds
 * and models drawn.
 */
package com.qualevel.common.fabric.spincrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class SpinCrateScreenTest {

    private static final String NETWORK = "com.qualevel.common.fabric.spincrate.network.SpinCrateNetwork";
    /**
     * By index the pools are 0 items, 1 skins and 2 cosmetics; columnPools gives columns 0 and 1
     * to skins, 2 and 3 to cosmetics and the last six to items.
     */
    private static final String OPEN = "send " + NETWORK + ".OpenScreenPayload {\"crateId\":\"premier\",\"displayName\":\"Premier Crate\","
            + "\"keys\":1,\"freeSpins\":0,\"keyPrice1\":250,\"keyPrice10\":2250,\"shinyChancePercent\":5,\"pools\":["
            + "{\"id\":\"items\",\"label\":\"Items\",\"colorId\":\"green\",\"entries\":[" + entry("{\"id\":\"atlas-common-fabric:ultra_crate\",\"count\":3}", "", false)
            + "," + entry("\"minecraft:air\"", "", true) + "]},"
            + "{\"id\":\"skins\",\"label\":\"Skins\",\"colorId\":\"purple\",\"entries\":[" + entry("{\"id\":\"atlas-common-fabric:premier_crate\","
            + "\"components\":{\"cobblemon:pokemon_item\":{\"species\":\"cobblemon:charizard\",\"aspects\":[\"male\",\"halloween\"]}}}", "", false) + "]},"
            + "{\"id\":\"cosmetics\",\"label\":\"Cosmetics\",\"colorId\":\"magenta\",\"entries\":[" + entry("\"atlas-common-fabric:victory_crate\"", "top_hat", false) + "]}],"
            + "\"columnPools\":[1,1,2,2,0,0,0,0,0,0]}";
    /**
     * Declares top_hat, the cosmetic id of the cosmetics pool's entry.
     */
    private static final String MANIFEST = "send com.qualevel.common.fabric.cosmetic.packet.CosmeticManifestPacket {\"cosmetics\":[{\"id\":\"top_hat\","
            + "\"category\":\"HEAD\",\"displayModel\":{\"bedrock\":{\"model\":\"atlas:geo/top_hat\",\"texture\":\"atlas:textures/top_hat.png\"}}}]}";
    // Screen pixels: the 568×268 frame stands at (196, 164) in the 960×540 window.
    private static final String OPEN_BUTTON = "420 350";
    private static final String BUY_BUTTON = "548 350";

    /**
     * Entries differ only in icon JSON, cosmetic id and free-spin flag.
     */
    private static String entry(String icon, String cosmeticId, boolean freeSpin) {
        return "{\"icon\":" + icon + ",\"displayName\":\"Reward\",\"chancePercent\":12,\"shinyEligible\":true,\"cosmeticId\":\"" + cosmeticId
                + "\",\"freeSpin\":" + freeSpin + "}";
    }

    /**
     * Each result names entry 0 of its column's pool; only the legendary flag varies.
     */
    private static String result(boolean legendary) {
        return "{\"poolEntryIndex\":0,\"shiny\":false,\"legendary\":" + legendary + ",\"icon\":\"atlas-common-fabric:premier_crate\"}";
    }

    /** Moves the mouse there, draws a frame (the screen finds what is hovered while it draws) and clicks. */
    private static List<String> click(Session session, String at, String... more) {
        return session.run("mouse " + at, "render target/spincrate.png", "click " + at + String.join("", more), "release " + at);
    }

    private static List<String> sent(List<String> lines) {
        return lines.stream().filter(line -> line.startsWith("C2S")).toList();
    }

    @Test
    void spinsWithAKeyPlaysTheResultToTheRevealBuysKeysAndPreviewsRewards() throws Exception {
        try (Session session = Session.start()) {
            session.run(MANIFEST, OPEN);
            assertEquals(List.of("C2S atlas-common-fabric:spincrate_request_spin {\"crateId\":\"premier\"}"), sent(click(session, OPEN_BUTTON)));

            // Ten results, one per column: two legendary ones first, then eight plain ones.
            String results = String.join(",", Collections.nCopies(8, result(false)));
            session.run("send " + NETWORK + ".SpinResultPayload {\"crateId\":\"premier\",\"results\":[" + result(true) + "," + result(true) + ","
                    + results + "],\"keysRemaining\":0,\"freeSpinsRemaining\":0}");
            // Reel 9 starts to stop 6 s after the result, and its crawl takes under 3 s more.
            List<String> reveal = session.run("render target/spincrate.png", "tick 125", "render target/spincrate.png", "tick 55",
                    "render target/spincrate-reveal.png");
            assertTrue(reveal.contains("sound minecraft:entity.player.levelup 1.1 1.0"), reveal::toString);
            // The key count drawn is now 0, taken from keysRemaining.
            assertTrue(reveal.contains("text 519 397 0"), reveal::toString);

            // With no keys left, the open click sends nothing and shows the no-keys message
            // instead.
            assertEquals(List.of(), sent(click(session, OPEN_BUTTON)));
            assertTrue(session.run("render target/spincrate.png").contains("text 412 145 \u2716 You don't have any keys!"));

            assertEquals(List.of("C2S atlas-common-fabric:spincrate_buy_keys {\"crateId\":\"premier\",\"amount\":1}"), sent(click(session, BUY_BUTTON)));
            // The extra " 0 shift" clicks with shift held, which raises the amount from 1 to 10.
            assertEquals(List.of("C2S atlas-common-fabric:spincrate_buy_keys {\"crateId\":\"premier\",\"amount\":10}"),
                    sent(click(session, BUY_BUTTON, " 0 shift")));
            session.run("send " + NETWORK + ".KeysSyncPayload {\"crateId\":\"premier\",\"keys\":11,\"freeSpins\":0}",
                    "send " + NETWORK + ".ActionResultPayload {\"success\":true,\"action\":\"buy\",\"message\":\"Bought 10 keys\"}");
            List<String> bought = session.run("render target/spincrate.png");
            // The success message and the synced 11 keys replace the earlier state.
            assertTrue(bought.contains("text 436 145 \u2714 Bought 10 keys") && bought.contains("text 515 397 11"), bought::toString);

            click(session, "645 350");
            // 6 guaranteed is the number of columns that columnPools maps to the items pool.
            assertTrue(session.run("render target/spincrate-preview.png").contains("text 354 322 ITEMS - 6 GUARANTEED"));
            click(session, "364 255");
            assertTrue(session.run("render target/spincrate-pokemon.png").contains("model 480 185 cobblemon:charizard halloween"));
            // These two clicks make the model carry the mega_x aspect as well.
            click(session, "393 212");
            click(session, "430 225");
            assertTrue(session.run("render target/spincrate-pokemon.png").contains("model 480 185 cobblemon:charizard halloween mega_x"));
            session.run("key 256");
            click(session, "364 300");
            // Only the entity's position prefix is checked.
            assertTrue(session.run("render target/spincrate-cosmetic.png").stream().anyMatch(line -> line.startsWith("entity 480 330 ")));
        }
    }
}
