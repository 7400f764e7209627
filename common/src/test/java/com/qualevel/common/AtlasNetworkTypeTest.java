/*
 * Checks how AtlasNetworkType picks a network from an environment value and what each network
 * resolves. Blank, null or unmatched values fall back to COBBLEMON_GG.
 */
package com.qualevel.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AtlasNetworkTypeTest {

    @Test
    void environmentValueIsNormalisedAndFallsBackToTheDefaultNetwork() {
        assertEquals(AtlasNetworkType.COBBLEMON_GG, AtlasNetworkType.fromEnvironmentValue(null));
        assertEquals(AtlasNetworkType.COBBLEMON_GG, AtlasNetworkType.fromEnvironmentValue("  "));
        // Surrounding spaces are ignored. As this line and the next show, a value containing
        // kooplemon, even inside other text, selects KOOPLEMON.
        assertEquals(AtlasNetworkType.KOOPLEMON, AtlasNetworkType.fromEnvironmentValue(" play.kooplemon.gg "));
        assertEquals(AtlasNetworkType.KOOPLEMON, AtlasNetworkType.fromEnvironmentValue("my-kooplemon-2"));
        assertEquals(AtlasNetworkType.COBBLEMON_GG, AtlasNetworkType.fromEnvironmentValue("somewhere-else"));
    }

    @Test
    void hubIsResolvedPerNetworkAndOnlyTheDefaultNetworkUsesRainbow() {
        // "HUB" in capitals still maps to kooplemon-hub. Other identifiers, and the hub on
        // COBBLEMON_GG, come back unchanged.
        assertEquals("kooplemon-hub", AtlasNetworkType.KOOPLEMON.resolveServerIdentifier("HUB"));
        assertEquals("hub", AtlasNetworkType.COBBLEMON_GG.resolveServerIdentifier("hub"));
        assertEquals("survival", AtlasNetworkType.KOOPLEMON.resolveServerIdentifier("survival"));
        assertTrue(AtlasNetworkType.COBBLEMON_GG.useRainbow());
        assertFalse(AtlasNetworkType.KOOPLEMON.useRainbow());
    }
}
