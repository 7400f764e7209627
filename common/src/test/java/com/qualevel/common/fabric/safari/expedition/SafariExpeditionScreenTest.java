/*
 * Runs the expedition screens through their payloads. The client party is seeded first.
 * OpenScreenPayload opens the screen and sends request_sync, and SyncPayload fills the overview.
 * Clicking an opportunity asks for its builder, and BuilderOpenPayload shows it. Each builder
 * control then sends its own request. Launch works only after a BuilderSyncPayload reports
 * canLaunch true. BuilderClosePayload returns to the overview, where ActionResultPayload shows its
 * message. payload nests the raw JSON as an escaped string in the json field.
 */
package com.qualevel.common.fabric.safari.expedition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonPrimitive;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class SafariExpeditionScreenTest {

    private static final String NETWORK = "com.qualevel.common.fabric.safari.expedition.network.SafariExpeditionNetwork";
    private static final String PREFIX = "C2S atlas-common-fabric:safari_expedition_";
    /**
     * The profile has one active slot used of three. There is one startable opportunity on balloon
     * b1, one active COMMON run at two stars, and no returned runs.
     */
    private static final String SYNC = """
            {"profile":{"rank":2,"rankXp":40,"nextRankXp":100,"availableSlots":3,"activeSlotsUsed":1,"returnedSlotsUsed":0,"boosters":[]},
             "opportunities":[{"balloon":{"balloonId":"b1","areaName":"Jungle","expedition":{"displayName":"Canopy Survey","tier":"RARE"}},
               "canStart":true,"statusText":"Ready"}],
             "activeRuns":[{"expedition":{"displayName":"Reef Dive","tier":"COMMON"},"starLevel":2,"completesAt":4102444800000,"successChance":80}],
             "returnedRuns":[]}""";
    /**
     * Two placeholders, canLaunch and statusText, are filled by formatted: first false with an
     * incomplete team, later true. The team already holds the party member ending in a.
     */
    private static final String BUILDER = """
            {"balloon":{"balloonId":"b1","expedition":{"displayName":"Canopy Survey","description":"Survey the canopy.","areaName":"Jungle",
               "locationHint":"North","tier":"RARE","portraitId":"verdant_canopy","destinationName":"Verdant Canopy","destinationRegion":"Southern Wilds",
               "rewardPackages":[{"index":0,"items":[{"displayName":"Diamond","amount":2}]},{"index":1,"items":[{"displayName":"Rare Candy","amount":5}]}]}},
             "starLevel":3,"requirements":[{"label":"Average level 65","met":false}],
             "boosterSlots":[{"slot":"SUCCESS","availableItems":[{"item":"EXPEDITION_CHARM","count":2}]},{"slot":"SPEED","availableItems":[]}],
             "chosenPackageIndex":0,"selectedCount":1,"requiredTeamSize":6,"baseSuccessChance":75,"finalSuccessChance":75,
             "baseDurationMinutes":480,"finalDurationMinutes":432,"canLaunch":%s,"statusText":"%s",
             "selectedTeam":[{"pokemonId":"00000000-0000-0000-0000-00000000000a","displayName":"Bulbasaur","level":30}]}""";

    private static String payload(String name, String json) {
        return "send " + NETWORK + "." + name + " {\"json\":" + new JsonPrimitive(json) + "}";
    }

    private static boolean drawn(List<String> lines, String text) {
        return lines.stream().anyMatch(line -> line.startsWith("text ") && line.endsWith(" " + text));
    }

    @Test
    void theExpeditionOpensSyncsBuildsALaunchAndShowsTheResult() throws Exception {
        try (Session session = Session.start()) {
            // The party holds two Pokémon. The one ending in a is also in the builder's team, and
            // the one ending in b is not.
            session.run("pokemon party {\"uuid\":\"00000000-0000-0000-0000-00000000000a\",\"species\":{\"resourceIdentifier\":\"cobblemon:bulbasaur\"},\"level\":30}",
                    "pokemon party {\"uuid\":\"00000000-0000-0000-0000-00000000000b\",\"species\":{\"resourceIdentifier\":\"cobblemon:charmander\"},\"level\":25}");
            assertEquals(List.of("screen com.qualevel.common.fabric.safari.expedition.screen.SafariExpeditionScreen", PREFIX + "request_sync {}"),
                    session.run("send " + NETWORK + ".OpenScreenPayload {}"));
            List<String> drawn = session.run(payload("SyncPayload", SYNC), "render target/safari-expedition.png");
            // The slots text comes from activeSlotsUsed 1 over availableSlots 3. RARE is shown as
            // [Rare], starLevel 2 as two stars, and the empty returnedRuns as None returned.
            for (String text : List.of("Rank 2   XP 40/100   Slots 1/3", "Canopy Survey [Rare]", "Jungle - Ready", "Reef Dive \u2605\u2605", "None returned")) {
                assertTrue(drawn(drawn, text), text + " in " + drawn);
            }
            // Clicking the opportunity asks the server for the builder of balloon b1.
            assertTrue(session.run("click 280 80").contains(PREFIX + "request_open_builder {\"balloonId\":\"b1\"}"));

            drawn = session.run(payload("BuilderOpenPayload", BUILDER.formatted(false, "Team incomplete")), "render target/safari-expedition-builder.png");
            // The unmet requirement is marked with a cross. Team 1/6 is selectedCount over
            // requiredTeamSize. Durations are split into hours and minutes: 480 gives 8h 0m, and
            // 432 gives 7h 12m because 432 = 7 × 60 + 12.
            for (String text : List.of("Verdant Canopy", "\u2718 Average level 65", "Team 1/6", "Bulbasaur Lv 30", "Charmander Lv 25",
                    "Success 75% \u2192 75%", "Duration 8h 0m \u2192 7h 12m", "Team incomplete")) {
                assertTrue(drawn(drawn, text), text + " in " + drawn);
            }
            // The party lists only the Pokémon not in the team yet.
            assertEquals(1, drawn.stream().filter(line -> line.endsWith(" Bulbasaur Lv 30")).count());
            // Adding sends the id of the party member that is not yet in the team.
            assertTrue(session.run("click 900 104").contains(PREFIX + "request_builder_add {\"pokemonId\":\"00000000-0000-0000-0000-00000000000b\"}"));
            // Removing sends the id of the team member, Bulbasaur.
            assertTrue(session.run("click 900 64").contains(PREFIX + "request_builder_remove {\"pokemonId\":\"00000000-0000-0000-0000-00000000000a\"}"));
            assertTrue(session.run("click 910 40").contains(PREFIX + "request_builder_clear {}"));
            // The builder holds star level 3, and this click asks for 4.
            assertTrue(session.run("click 164 117").contains(PREFIX + "request_builder_set_star {\"starLevel\":4}"));
            // slotOrdinal 0 is SUCCESS, the first entry in boosterSlots, and the item sent is its
            // only available one.
            assertTrue(session.run("click 160 184").contains(PREFIX + "request_builder_set_booster {\"slotOrdinal\":0,\"itemName\":\"EXPEDITION_CHARM\"}"));
            // Package 0 is chosen, and this click asks for the other package, index 1.
            assertTrue(session.run("click 40 267").contains(PREFIX + "request_builder_choose_package {\"packageIndex\":1}"));
            // Launch waits for the server to say the team can go.
            assertEquals(List.of(), session.run("click 540 168"));
            // Only this sync sets canLaunch to true, so the same click that did nothing before now
            // sends launch.
            session.run(payload("BuilderSyncPayload", BUILDER.formatted(true, "Ready to launch")));
            assertTrue(session.run("click 540 168").contains(PREFIX + "request_builder_launch {}"));

            // After the builder closes, the overview still shows Canopy Survey from the last
            // SyncPayload next to the result message.
            drawn = session.run("send " + NETWORK + ".BuilderClosePayload {}",
                    "send " + NETWORK + ".ActionResultPayload {\"success\":true,\"message\":\"Expedition launched\"}", "render target/safari-expedition-result.png");
            assertTrue(drawn(drawn, "Canopy Survey [Rare]") && drawn(drawn, "Expedition launched"), drawn::toString);
        }
    }
}
