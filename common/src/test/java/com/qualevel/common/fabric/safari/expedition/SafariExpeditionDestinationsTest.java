/*
 * Checks the static destination catalogue of SafariExpeditionDestinations: its size, lookup by id,
 * and how pickForArea chooses for an area. picks draws 50 times from a Random seeded with 7 and
 * collects the distinct ids. A one-element set therefore means every draw landed on that single
 * destination.
 */
package com.qualevel.common.fabric.safari.expedition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SafariExpeditionDestinationsTest {

    private static Set<String> picks(String area, boolean preferLegendary) {
        Random random = new Random(7);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            ids.add(SafariExpeditionDestinations.pickForArea(area, preferLegendary, random).id());
        }
        return ids;
    }

    @Test
    void theCatalogueIsIndexedByIdAndByTheAreasItsThemesFeed() {
        assertEquals(7, SafariExpeditionDestinations.all().size());
        // byId takes the upper-case id, while pickForArea returns ids in lower case. A blank id
        // and an unknown id both give null.
        assertEquals("Moonlit Shrine", SafariExpeditionDestinations.byId("MOONLIT_SHRINE").name());
        assertNull(SafariExpeditionDestinations.byId(" "));
        assertNull(SafariExpeditionDestinations.byId("atlantis"));

        // An ancient destination feeds the mystic and dragon pools; legendary is a preference, not a filter.
        assertEquals(Set.of("primeval_ruins"), picks("Mystic", true));
        assertEquals(Set.of("moonlit_shrine"), picks("mystic", false));
        assertEquals(Set.of("skyreach_peak"), picks("dragon", false));
        assertEquals(Set.of("verdant_canopy"), picks("jungle", true));
        // An area no theme feeds draws from the whole catalogue.
        assertEquals(Set.of("primeval_ruins"), picks("tundra", true));
        // Without the legendary preference, 50 seeded draws from the whole catalogue reach 6 of
        // its 7 destinations.
        assertEquals(6, picks("tundra", false).size());
    }
}
