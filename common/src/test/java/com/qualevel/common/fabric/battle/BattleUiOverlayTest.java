/*
 * Feeds a battle as JSON through the session's battle command, then checks the text the battle
 * overlay draws, across two turns and after the battle ends. BATTLE is a format string: its first
 * %d is the turn, and its second is the health of the player's first entry. The player's own side
 * shows health as current over max, while the opponent's active entry shows a percentage and its
 * benched entry shows "???". Weather and screen effects come from the contexts in the JSON.
 */
package com.qualevel.common.fabric.battle;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Launcher;
import launcher.Session;

import org.junit.jupiter.api.Test;

class BattleUiOverlayTest {

    /**
     * pokemon is handed the text "%d" as a health value, which leaves a second placeholder for
     * formatted to fill after the turn.
     */
    private static final String BATTLE = "battle {\"battleId\":\"00000000-0000-0000-0000-0000000000b1\",\"turn\":%d,"
            + "\"contextManager\":{\"contexts\":{\"WEATHER\":[{\"id\":\"raindance\",\"turn\":2}]}},"
            + "\"side1\":{\"actors\":[{\"uuid\":\"" + Launcher.PLAYER_UUID + "\",\"name\":\"Player\",\"active\":[0],\"pokemonList\":["
            + pokemon("01", "Pikachu", "electric", "%d", 35) + "," + pokemon("02", "Eevee", "normal", "40", 40) + "]}],"
            + "\"contextManager\":{\"contexts\":{\"SCREEN\":[{\"id\":\"reflect\",\"turn\":3}]}}},"
            + "\"side2\":{\"actors\":[{\"uuid\":\"00000000-0000-0000-0000-0000000000f0\",\"name\":\"Gary\",\"active\":[0],\"pokemonList\":["
            + pokemon("11", "Onix", "rock", "30", 120) + "," + pokemon("12", "Mew", "psychic", "50", 50) + "]}]}}";

    /**
     * The id is the last two digits of the entry's uuid. Every entry shares level 50, a par
     * status, a speed change of +1 and one tackle move, so only name, type and health differ.
     */
    private static String pokemon(String id, String name, String type, String health, int maxHealth) {
        return "{\"health\":" + health + ",\"maxHealth\":" + maxHealth + ",\"statChanges\":{\"SPEED\":1},\"effectedPokemon\":{"
                + "\"uuid\":\"00000000-0000-0000-0000-0000000000" + id + "\",\"species\":{\"name\":\"" + name + "\",\"resourceIdentifier\":\"cobblemon:"
                + name.toLowerCase() + "\"},\"form\":{\"name\":\"Normal\",\"primaryType\":{\"name\":\"" + type + "\"}},\"level\":50,"
                + "\"status\":{\"status\":{\"showdownName\":\"par\"}},\"moveSet\":{\"moves\":[{\"name\":\"tackle\",\"type\":{\"name\":\"normal\"},"
                + "\"currentPp\":30,\"maxPp\":35}]}}}";
    }

    /**
     * Unlike AuctionHouseTest.drew, this does not require the "text " prefix.
     */
    private static boolean drawn(List<String> lines, String text) {
        return lines.stream().anyMatch(line -> line.endsWith(" " + text));
    }

    @Test
    void theServerSyncsARunningBattleToTheOverlayAndClearsItWhenItEnds() throws Exception {
        try (Session session = Session.start()) {
            session.run(BATTLE.formatted(3, 35), "tick");
            List<String> drawn = session.run("render target/battleui.png");
            // Onix has 30 of 120 health, which the overlay shows as 25%. The "> " prefix marks the
            // active entry on each side.
            for (String text : List.of("Turn 3 - raindance", "Player", "> Pikachu Lv. 50  35/35 PAR", "Eevee Lv. 50  40/40 PAR", "reflect",
                    "Gary", "> Onix Lv. 50  25% PAR", "???")) {
                assertTrue(drawn(drawn, text), text + " in " + drawn);
            }

            // Turn 4 with health 12 checks that a later sync replaces what the overlay shows,
            // giving 12/35.
            session.run(BATTLE.formatted(4, 12), "tick");
            drawn = session.run("render target/battleui.png");
            assertTrue(drawn(drawn, "Turn 4 - raindance") && drawn(drawn, "> Pikachu Lv. 50  12/35 PAR"), drawn::toString);

            session.run("battle end 00000000-0000-0000-0000-0000000000b1", "tick");
            // After the battle ends, the render draws no text at all.
            assertTrue(session.run("render target/battleui.png").stream().noneMatch(line -> line.startsWith("text")));
        }
    }
}
