/*
 * Drives the raid portal and party screens in a session. Portal state comes from one template, so
 * the same payload can open or sync the screen, with or without an open portal, at different
 * current tiers and with or without the tier-six item. Party state differs only in whether the
 * second member is ready. Each step checks drawn text, model and entity lines, and exactly which
 * client-to-server packets a click sends.
 */
package com.qualevel.common.fabric.personalraid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class RaidScreensTest {

    private static final String NET = "com.qualevel.common.fabric.personalraid.network.PersonalRaidNetwork";
    private static final String CLAN = "com.qualevel.common.fabric.clan.network.ClanNetwork";
    private static final String PLAYER = "a01e3843-e521-3998-958a-f459800e4d11";

    /** A portal of the tier closing in 10 minutes (or none), 20 essence, tier 4 unlocked and 100 essence away. */
    private static String portal(String payload, boolean open, int tier, boolean tierSixItem) {
        return "send " + NET + "." + payload + " {\"state\":{\"hasPortal\":" + open + ",\"naturalTier\":2,\"currentTier\":" + tier
                + ",\"selectedTier\":1,\"expiresInSeconds\":" + (open ? 600 : 0) + ",\"essence\":20,\"completions\":[6,12,3,0,0,0],"
                + "\"unlocked\":[true,true,true,true,false,false],\"nextUpgradeCost\":100,\"hasTierSixItem\":" + tierSixItem
                + ",\"inParty\":false,\"isLeader\":false,\"partySize\":1,\"onArenaServer\":false,\"tierBossSpecies\":[\"cobblemon:eevee\"]}}";
    }

    private static String party(String payload, boolean bobReady) {
        return "send " + NET + "." + payload + " {\"state\":{\"tier\":2,\"bossSpecies\":\"cobblemon:lucario\",\"bossShiny\":true,\"killsRequired\":10,\"members\":["
                + "{\"uuid\":\"" + PLAYER + "\",\"name\":\"Player\",\"leader\":true,\"ready\":true,\"leadPokemonSpecies\":\"\",\"leadPokemonLevel\":30},"
                + "{\"uuid\":\"00000000-0000-0000-0000-000000000002\",\"name\":\"Bob\",\"leader\":false,\"ready\":" + bobReady + "}]}}";
    }

    private static List<String> sent(List<String> out) {
        return out.stream().filter(line -> line.startsWith("C2S")).toList();
    }

    /**
     * Matches a drawn text by its ending, so its coordinates do not matter.
     */
    private static boolean drew(List<String> out, String text) {
        return out.stream().anyMatch(line -> line.startsWith("text ") && line.endsWith(" " + text));
    }

    @Test
    void thePortalScreenSelectsUpgradesUsesTheItemAndStartsOnlyWithAnOpenPortal() throws Exception {
        try (Session s = Session.start()) {
            List<String> out = s.run(portal("OpenPortalScreenPayload", false, 0, false), "render target/raid-portal.png");
            assertTrue(drew(out, "NO ACTIVE PORTAL") && out.contains("model 314 159 cobblemon:eevee") && out.contains("model 402 159 cobblemon:lucario"),
                    out::toString);
            // These are the same spots that later send open party, start raid and select tier;
            // without an open portal none of them sends anything.
            assertEquals(List.of(), sent(s.run("click 300 420", "click 390 420", "click 400 200")));

            // A portal opening while the screen is up counts down from its own arrival.
            out = s.run(portal("SyncPortalPayload", true, 3, true), "render target/raid-portal.png");
            assertTrue(drew(out, "TIER 3 PORTAL OPEN") && drew(out, "Closes in 10:00"), out::toString);
            // The tier card at this spot selects tier 2.
            assertEquals(List.of("C2S atlas_personal_raid:select_tier {\"tier\":2}"), sent(s.run("click 400 200")));
            // One click here sends two packets in order: it selects tier 1 and then starts the
            // raid.
            assertEquals(List.of("C2S atlas_personal_raid:select_tier {\"tier\":1}", "C2S atlas_personal_raid:start_raid {\"dummy\":0}"),
                    sent(s.run("click 300 255")));
            out = s.run("click 600 390", "render target/raid-portal.png");
            // With 20 essence against an upgrade cost of 100, the upgrade is refused on screen and
            // nothing is sent.
            assertTrue(sent(out).isEmpty() && drew(out, "You need 100 Raid Essence to upgrade!"), out::toString);
            assertEquals(List.of("C2S atlas_personal_raid:use_tier_six_item {\"dummy\":0}"), sent(s.run("click 600 370")));
            // At tier 5 the item's button is not drawn, and its place does nothing.
            assertEquals(List.of(), sent(s.run(portal("SyncPortalPayload", true, 5, true), "click 600 370")));
            assertEquals(List.of("C2S atlas_personal_raid:start_raid {\"dummy\":0}"), sent(s.run("click 390 420")));
            assertEquals(List.of("C2S atlas_personal_raid:open_party {\"dummy\":0}"), sent(s.run("click 300 420")));
        }
    }

    @Test
    void theLeaderInvitesByAutocompleteStartsOnceAllAreReadyAndTheServerClosesTheScreen() throws Exception {
        try (Session s = Session.start()) {
            // The second member starts not ready, so starting is blocked until a later sync.
            List<String> out = s.run(party("OpenPartyScreenPayload", false), "render target/raid-party.png");
            // The leader is in the client world and drawn in the first row; Bob is not.
            assertTrue(drew(out, "Player") && drew(out, "Lv. 30") && drew(out, "NOT READY") && out.contains("model 574 143 cobblemon:lucario shiny")
                    && out.stream().filter(line -> line.startsWith("entity ")).toList().equals(List.of("entity 320 182 " + PLAYER)), out::toString);
            // The click at this spot asks for the known player names before any typing.
            assertEquals(List.of("C2S atlas_clan:request_player_names {\"dummy\":0}"), sent(s.run("click 560 340")));
            out = s.run("send " + CLAN + ".SyncPlayerNamesPayload {\"names\":[\"Steve\",\"Alex\",\"bob\",\"alice\"]}", "type al",
                    "render target/raid-party.png");
            // For the typed prefix al, the matches are drawn by their untyped remainders; ex and
            // ice show that the capitalised and the lower-case name both match.
            assertTrue(drew(out, "ex") && drew(out, "ice"), out::toString);
            // Key 258 is Tab and 257 is Enter: Tab takes the first suggestion and Enter sends it
            // with its original capitals.
            assertEquals(List.of("C2S atlas_personal_raid:invite_player {\"playerName\":\"Alex\"}"), sent(s.run("key 258", "key 257")));

            out = s.run("click 600 385", "render target/raid-party.png");
            // Starting is refused on screen while a member is not ready.
            assertTrue(sent(out).isEmpty() && drew(out, "Not everyone is ready yet!"), out::toString);
            // This only toggles ready; the sync that marks everyone ready is what lets the next
            // start click go through.
            assertEquals(List.of("C2S atlas_personal_raid:toggle_ready {\"dummy\":0}"), sent(s.run("click 400 150")));
            assertEquals(List.of("C2S atlas_personal_raid:start_raid {\"dummy\":0}"),
                    sent(s.run(party("SyncPartyPayload", true), "click 600 385")));
            // A close payload leaves no screen open.
            assertEquals(List.of("screen none"), s.run("send " + NET + ".CloseScreenPayload {}"));
        }
    }
}
