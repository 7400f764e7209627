/*
 * Plays a spinner session. With a balance of 150 and a price of 100, only a single roll is sent. A
 * spin result starts the reel, ticks bring the reward reveal, and each later result replaces the
 * history list that is drawn. Results come from one template whose slots, balance, spin count and
 * history vary per call.
 */
package com.qualevel.common.fabric.pokespinner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class PokespinnerScreenTest {

    private static final String NETWORK = "com.qualevel.common.fabric.pokespinner.network.PokespinnerNetwork";
    private static final String OPEN = "send " + NETWORK + ".OpenSpinnerPayload {\"balance\":150,\"shinyPityRemaining\":25,"
            + "\"legendaryPityRemaining\":80,\"shinyPityMax\":100,\"legendaryPityMax\":200,\"shinyRate\":0.05,\"legendaryRate\":0.5,"
            + "\"legendaryShinyRate\":0.01,\"price\":100,\"history\":[],\"totalSpins\":7}";
    /**
     * rewardIndex 1 points at the second slot, which the test fills with the shiny species, so
     * that species is the expected reveal.
     */
    private static final String RESULT = "send " + NETWORK + ".SyncSpinResultPayload {\"slots\":[%s],\"rewardIndex\":1,"
            + "\"newBalance\":%d,\"newShinyPity\":24,\"newLegendaryPity\":79,\"totalSpins\":%d,\"updatedHistory\":[%s]}";
    private static final String ROLL_1 = "380 388";
    private static final String ROLL_10 = "560 388";

    private static String slot(String species, boolean shiny) {
        return "{\"speciesId\":\"cobblemon:" + species + "\",\"form\":\"\",\"isShiny\":" + shiny + ",\"isLegendary\":false}";
    }

    /** A history entry; the launcher leaves its displayStack null, which travels as the empty stack. */
    private static String entry(String species, String name) {
        return "{\"speciesId\":\"cobblemon:" + species + "\",\"speciesName\":\"" + name + "\",\"form\":\"\",\"isShiny\":false,\"isLegendary\":false}";
    }

    /**
     * Moves the mouse onto the button and renders before clicking, then returns only the packets
     * the click sent.
     */
    private static List<String> roll(Session session, String at) {
        return session.run("mouse " + at, "render target/pokespinner.png", "click " + at).stream()
                .filter(line -> line.startsWith("C2S")).toList();
    }

    private static List<String> history(Session session) {
        // History rows are the text lines drawn at x 304; cutting 13 characters drops that prefix
        // and a three-digit y with its space.
        return session.run("render target/pokespinner-history.png").stream()
                .filter(line -> line.startsWith("text 304 ")).map(line -> line.substring(13)).toList();
    }

    @Test
    void rollsWhatTheBalanceCoversRevealsTheRewardAndKeepsTheServersHistory() throws Exception {
        try (Session session = Session.start()) {
            session.run(OPEN);
            // Ten rolls would cost 1000 against a balance of 150, so nothing is sent.
            assertEquals(List.of(), roll(session, ROLL_10));
            assertEquals(List.of("C2S atlas_pokespinner:request_spin {\"count\":1}"), roll(session, ROLL_1));

            String slots = String.join(",", slot("eevee", false), slot("snorlax", true), slot("gengar", false));
            session.run(RESULT.formatted(slots, 1400, 8, String.join(",", entry("snorlax", "Snorlax"), entry("eevee", "Eevee"))));
            List<String> spinning = session.run("render target/pokespinner-reel.png");
            assertTrue(spinning.contains("text 304 296 Snorlax"), spinning::toString);
            // 82 ticks let the reel stop and 12 more bring the reveal; the render in between is
            // not checked.
            session.run("tick 82", "render target/pokespinner-stop.png", "tick 12");
            List<String> reveal = session.run("render target/pokespinner-reveal.png");
            assertTrue(reveal.stream().anyMatch(line -> line.startsWith("text ") && line.endsWith(" Snorlax!")), reveal::toString);
            assertTrue(reveal.stream().anyMatch(line -> line.startsWith("model 480 ") && line.endsWith(" cobblemon:snorlax")), reveal::toString);

            session.run("click 480 300");
            // The result set the balance to 1400, which now covers ten rolls at 100 each.
            assertEquals(List.of("C2S atlas_pokespinner:request_spin {\"count\":10}"), roll(session, ROLL_10));
            session.run(RESULT.formatted(slots, 400, 18,
                    String.join(",", entry("gengar", "Gengar"), entry("snorlax", "Snorlax"), entry("eevee", "Eevee"))));
            // The drawn history follows the server's order, not the order of the rolls.
            assertEquals(List.of("Gengar", "Snorlax", "Eevee"), history(session));
            // A species id that is no identifier draws no model, and the rows below it stay in place.
            session.run(RESULT.formatted(slots, 300, 19, String.join(",", entry("Mr. Mime", "Mr. Mime"), entry("gengar", "Gengar"))));
            assertEquals(List.of("Mr. Mime", "Gengar"), history(session));
        }
    }
}
