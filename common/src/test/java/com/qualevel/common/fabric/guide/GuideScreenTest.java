/*
 * Walks the branded guide screen in a launched session. Opening the screen sends the first page
 * request, and a synced page is drawn. Clicking an entry requests its detail, the search and
 * filter carry into paging and tab requests, and a click opens the wiki address given by the open
 * payload. Client-to-server lines begin with C2S, and c2s keeps only those, so each step's
 * outgoing requests can be compared exactly.
 */
package com.qualevel.common.fabric.guide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class GuideScreenTest {

    private static final String NETWORK = "com.qualevel.common.fabric.guide.network.GuideNetwork";
    /**
     * A page holding a single entry, while totalCount reports more entries than it shows.
     */
    private static final String PAGE = "send " + NETWORK + ".SyncPokedexPagePayload {\"totalCount\":151,\"page\":0,\"entries\":["
            + "{\"id\":25,\"name\":\"Pikachu\",\"slug\":\"pikachu\",\"types\":\"electric\",\"generation\":1,\"implemented\":true}]}";

    private static List<String> c2s(List<String> lines) {
        return lines.stream().filter(line -> line.startsWith("C2S")).toList();
    }

    private static boolean drawn(Session session, String text) {
        // Matches by the line's ending because each drawn text line starts with its position.
        return session.run("render target/guide.png").stream().anyMatch(line -> line.endsWith(" " + text));
    }

    @Test
    void theBrandedGuideSearchesPagesShowsDetailAndGuideDataAndOpensTheWiki() throws Exception {
        try (Session session = Session.start()) {
            assertEquals(List.of("C2S atlas_guide:request_pokedex_page {\"page\":0,\"search\":\"\",\"typeFilter\":\"\"}"),
                    c2s(session.run("send " + NETWORK + ".OpenGuideBrandedPayload {\"networkName\":\"Northwind\",\"wikiUrl\":\"https://wiki.example\"}")));
            session.run(PAGE);
            assertTrue(drawn(session, "Northwind Guide"));
            assertTrue(drawn(session, "#25 Pikachu - electric - Gen 1"));

            // With one entry on the page, this click selects it and requests its detail by slug.
            assertEquals(List.of("C2S atlas_guide:request_pokemon_detail {\"slug\":\"pikachu\"}"), c2s(session.run("click 100 100")));
            session.run("send " + NETWORK + ".SyncPokemonDetailPayload {\"jsonData\":\"{\\\"name\\\":\\\"Pikachu\\\",\\\"abilities\\\":[\\\"Static\\\",\\\"Lightning Rod\\\"]}\"}");
            assertTrue(drawn(session, "abilities: Static, Lightning Rod"));

            // Typing sets the search. The two clicks on the same control change the type filter,
            // and the request below shows it then reads fire.
            session.run("type pika", "click 260 56", "click 260 56");
            assertEquals(List.of("C2S atlas_guide:request_pokedex_page {\"page\":0,\"search\":\"pika\",\"typeFilter\":\"fire\"}"),
                    c2s(session.run("click 380 56")));
            // The page number advances while the search and filter are kept.
            assertEquals(List.of("C2S atlas_guide:request_pokedex_page {\"page\":1,\"search\":\"pika\",\"typeFilter\":\"fire\"}"),
                    c2s(session.run("click 40 76")));

            // Switching tab reports the tab index and then asks for guide data with the same
            // search, the type filter now sent under the key filter.
            assertEquals(List.of("C2S atlas_guide:tab_clicked {\"tabIndex\":1}",
                    "C2S atlas_guide:request_guide_data {\"dataType\":\"guide\",\"page\":0,\"search\":\"pika\",\"filter\":\"fire\"}"),
                    c2s(session.run("click 120 30")));
            session.run("send " + NETWORK + ".SyncGuideDataPayload {\"dataType\":\"guide\",\"jsonData\":\"[{\\\"title\\\":\\\"Catching\\\",\\\"text\\\":\\\"Throw a ball\\\"}]\",\"totalCount\":1,\"page\":0}");
            assertTrue(drawn(session, "Catching - Throw a ball"));

            session.run("click 900 30");
            // The wiki control opens the URL given in the open payload.
            assertTrue(session.run("click 400 195").contains("url https://wiki.example"));
        }
    }
}
