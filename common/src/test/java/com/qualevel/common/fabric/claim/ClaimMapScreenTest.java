/*
 * Drives the claim map screen. Opening it sends a map request, and server syncs fill in the
 * chunks, the player's claim counts and the profiles. The test then selects and claims a free
 * chunk, opens the player's own claim to toggle a permission and add a member, and finally opens
 * an admin lookup of another player. drew finds text the screen drew and sent keeps only outgoing
 * lines, so each step checks exactly what the screen requested.
 */
package com.qualevel.common.fabric.claim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class ClaimMapScreenTest {

    private static final String NET = "com.qualevel.common.fabric.claim.network.ClaimMapNetwork.";
    /**
     * Requests the area with radius 7 around chunk 0, 0.
     */
    private static final String MAP_REQUEST = "C2S atlas_claims:request_map_data {\"centerX\":0,\"centerZ\":0,\"radius\":7}";

    /**
     * Matches only text lines whose drawn string ends with the given text after a space.
     */
    private static boolean drew(List<String> out, String text) {
        return out.stream().anyMatch(line -> line.startsWith("text ") && line.endsWith(" " + text));
    }

    private static List<String> sent(List<String> out) {
        return out.stream().filter(line -> line.startsWith("C2S")).toList();
    }

    @Test
    void theMapShowsTheChunksClaimsOneAndTogglesAPermissionOfTheDetail() throws Exception {
        try (Session s = Session.start()) {
            // Opening the screen sends the map request and no other outgoing line.
            List<String> out = s.run("send " + NET + "OpenClaimScreenPayload {\"lookupMode\":false,\"lookupTargetUuid\":\"\",\"lookupTargetName\":\"\"}");
            assertEquals(List.of(MAP_REQUEST), sent(out));
            // Syncs two chunks, the player's claim at 0, 0 named Home and a free chunk at -1, 0,
            // along with claims 1 of 10 at a next price of 500 coins and one profile.
            s.run("send " + NET + "SyncMapDataPayload {\"playerChunkX\":0,\"playerChunkZ\":0,\"chunks\":["
                            + "{\"x\":0,\"z\":0,\"state\":1,\"ownerName\":\"Player\",\"claimName\":\"Home\",\"profileName\":\"default\"},"
                            + "{\"x\":-1,\"z\":0,\"state\":0,\"ownerName\":\"\",\"claimName\":\"\",\"profileName\":\"\"}]}",
                    "send " + NET + "SyncPlayerDataPayload {\"credits\":1500,\"totalClaims\":1,\"maxClaims\":10,\"nextPriceCurrency\":\"coins\","
                            + "\"nextPriceAmount\":500,\"nextPriceFormatted\":\"500 coins\",\"upcomingPrices\":[]}",
                    "send " + NET + "SyncProfilesPayload {\"profiles\":[{\"name\":\"default\",\"displayName\":\"Default\"}]}");

            // The free chunk west of the player: select it and claim it.
            out = s.run("click 278 231", "render target/claim.png");
            // The panel shows the selected chunk, the claim count and the next price.
            assertTrue(drew(out, "Chunk -1, 0: unclaimed") && drew(out, "Claims: 1/10") && drew(out, "Next claim: 500 coins"), out::toString);
            // Claiming sends the selected chunk with the profile from the sync.
            assertEquals(List.of("C2S atlas_claims:request_claim_chunks {\"chunks\":[{\"x\":-1,\"z\":0}],\"profileName\":\"default\"}"),
                    sent(s.run("click 440 150")));
            // A successful result makes the screen request the map again and show the message.
            out = s.run("send " + NET + "ClaimResultPayload {\"success\":true,\"message\":\"Claimed!\"}", "render target/claim.png");
            assertTrue(out.contains(MAP_REQUEST) && drew(out, "Claimed!"), out::toString);

            // The player's own claim: its detail, and a permission of its first rank toggled.
            s.run("click 292 231");
            // With the own chunk selected, this click asks the server for that claim's detail.
            assertEquals(List.of("C2S atlas_claims:request_claim_detail {\"chunkX\":0,\"chunkZ\":0}"), sent(s.run("click 580 150")));
            s.run("send " + NET + "SyncClaimDetailPayload {\"detail\":{\"x\":0,\"z\":0,\"name\":\"Home\",\"ownerName\":\"Player\",\"ownerUuid\":\"u1\","
                    + "\"profileName\":\"default\",\"profileDisplayName\":\"Default\",\"createdAt\":0,\"members\":[],\"rankPermissions\":["
                    + "{\"rankName\":\"TRUSTED\",\"rankDisplayName\":\"Trusted\",\"permissions\":[{\"name\":\"BUILD\",\"displayName\":\"Build\","
                    + "\"enabled\":true,\"iconItem\":\"minecraft:air\"}]}],\"settings\":[]}}");
            // The synced detail has one rank, TRUSTED, whose BUILD permission is enabled.
            out = s.run("render target/claim.png");
            assertTrue(drew(out, "Home at 0, 0, owned by Player") && drew(out, "Build: ON"), out::toString);
            // The toggle request names the detail's profile, the rank type and the permission by
            // their internal names, not their display names.
            assertEquals(List.of("C2S atlas_claims:request_toggle_permission {\"profileName\":\"default\",\"rankType\":\"TRUSTED\",\"permission\":\"BUILD\"}"),
                    sent(s.run("click 460 281")));

            // An empty name adds nobody; a typed one is added to the detail's profile.
            assertTrue(sent(s.run("click 720 193")).isEmpty());
            // The typed name goes out with the detail's profile, "default".
            assertEquals(List.of("C2S atlas_claims:request_add_member {\"profileName\":\"default\",\"playerName\":\"Steve\"}"),
                    sent(s.run("click 470 193", "type Steve", "click 720 193")));

            // An admin looking up another player's claims.
            out = s.run("send " + NET + "OpenClaimScreenPayload {\"lookupMode\":true,\"lookupTargetUuid\":\"u3\",\"lookupTargetName\":\"Bob\"}",
                    "send " + NET + "SyncAdminLookupPayload {\"adminMode\":true}", "render target/claim.png");
            // The lookup target's name and the admin flag both appear in the title.
            assertTrue(drew(out, "Claims of Bob [Admin]"), out::toString);
        }
    }
}
