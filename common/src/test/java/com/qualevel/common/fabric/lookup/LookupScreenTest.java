/*
 * Runs a launched client session through the lookup screen. An open payload naming a data type
 * makes the client request page 0 with an empty filter. A sync payload's rows are then drawn as
 * key-value text with the page and total count. Clicks and typing each send one new request.
 */
package com.qualevel.common.fabric.lookup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class LookupScreenTest {

    private static final String NETWORK = "com.qualevel.common.fabric.lookup.network.LookupNetwork";

    /**
     * Keeps only the client-to-server packet lines, so the assertions ignore drawing and other
     * output.
     */
    private static List<String> c2s(List<String> lines) {
        return lines.stream().filter(line -> line.startsWith("C2S")).toList();
    }

    @Test
    void theLookupOpensOnItsDataTypeShowsThePageRowsAndAsksForOtherPagesAndFilters() throws Exception {
        try (Session session = Session.start()) {
            assertEquals(List.of("C2S atlas_lookup:request_lookup_data {\"dataType\":\"players\",\"page\":0,\"filter\":\"\"}"),
                    c2s(session.run("send " + NETWORK + ".OpenLookupPayload {\"jsonData\":\"{\\\"dataType\\\":\\\"players\\\"}\"}")));
            session.run("send " + NETWORK + ".SyncLookupDataPayload {\"dataType\":\"players\",\"jsonData\":\"[{\\\"name\\\":\\\"Ash\\\",\\\"rank\\\":3},"
                    + "{\\\"name\\\":\\\"Misty\\\",\\\"badges\\\":[1,2]}]\",\"totalCount\":42,\"page\":0}");
            List<String> drawn = session.run("render target/lookup.png");
            assertTrue(drawn.containsAll(List.of("text 440 8 Lookup: players", "text 60 40 Page 1 - 42 entries", "text 10 56 name: Ash  rank: 3",
                    "text 10 68 name: Misty  badges: [1,2]")), drawn::toString);

            // The click at this spot is expected to ask for page 1 with the filter still empty.
            assertEquals(List.of("C2S atlas_lookup:request_lookup_data {\"dataType\":\"players\",\"page\":1,\"filter\":\"\"}"), c2s(session.run("click 40 42")));
            // Key 257 is the Enter key code; submitting a typed filter sends the request back at
            // page 0 with the typed text as the filter.
            assertEquals(List.of("C2S atlas_lookup:request_lookup_data {\"dataType\":\"players\",\"page\":0,\"filter\":\"mis\"}"),
                    c2s(session.run("type mis", "key 257")));
        }
    }
}
