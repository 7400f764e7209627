/*
 * Scripts a session through the morph screen. Opening it asks the server for a sync, the sync's
 * fields are drawn, and each click or typed entry is expected to send exactly one action packet.
 * The shared sync template has one %s for the defense's active flag, so the same state can be sent
 * inactive and then active, and the defense button's action flips with it.
 */
package com.qualevel.common.fabric.morph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class MorphScreenTest {

    private static final String NETWORK = "com.qualevel.common.fabric.morph.network.MorphNetwork";
    /**
     * Only the active flag varies between uses; the unlocked first species with one equipped move
     * and the locked second species stay fixed.
     */
    private static final String SYNC = "send " + NETWORK + ".SyncPayload {\"selectedMorphId\":\"eevee\",\"activeMorphId\":\"\",\"pokeCoins\":120,"
            + "\"pokeGems\":4,\"progress\":[{\"speciesId\":\"eevee\",\"unlocked\":true,\"level\":5,\"experience\":40,\"attackDamagePoints\":1,"
            + "\"defensePoints\":2,\"healthPoints\":3,\"attackSpeedPoints\":0,\"speedPoints\":1,\"equippedMoves\":[\"tackle\"]},"
            + "{\"speciesId\":\"mew\",\"unlocked\":false,\"level\":0,\"experience\":0,\"attackDamagePoints\":0,\"defensePoints\":0,"
            + "\"healthPoints\":0,\"attackSpeedPoints\":0,\"speedPoints\":0,\"equippedMoves\":[]}],"
            + "\"defense\":{\"active\":%s,\"wave\":2,\"totalWaves\":5,\"enemiesRemaining\":7,\"baseIntegrity\":80,\"nextEventAt\":0,\"status\":\"\"}}";

    private static List<String> c2s(Session session, String... commands) {
        return session.run(commands).stream().filter(line -> line.startsWith("C2S")).toList();
    }

    @Test
    void theMorphScreenShowsTheSyncAndEachButtonSendsItsAction() throws Exception {
        try (Session session = Session.start()) {
            assertEquals(List.of("C2S atlas-common-fabric:morph_request_sync {\"dummy\":0}"),
                    c2s(session, "send " + NETWORK + ".OpenScreenPayload {\"focusSpeciesId\":\"mew\"}"));
            session.run(SYNC.formatted(false));
            List<String> drawn = session.run("render target/morph.png");
            for (String text : List.of("eevee Lv. 5", "mew (locked)", "120 PokéCoins - 4 PokéGems", "Defense: inactive")) {
                assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" " + text)), text + " in " + drawn);
            }

            // The screen opened focused on the locked species, so the button at this spot sends
            // unlock for it.
            assertEquals(List.of("C2S atlas-common-fabric:morph_unlock {\"speciesId\":\"mew\"}"), c2s(session, "click 380 66"));
            // Clicking the first list row selects the unlocked species; its health points then
            // appear in the next render.
            session.run("click 20 45");
            assertTrue(session.run("render target/morph.png").stream().anyMatch(line -> line.endsWith(" Health: 3")));
            assertEquals(List.of("C2S atlas-common-fabric:morph_select {\"speciesId\":\"eevee\"}"), c2s(session, "click 330 66"));
            // The same spot that sent unlock for the locked species now sends activate for the
            // unlocked, selected one.
            assertEquals(List.of("C2S atlas-common-fabric:morph_activate {\"speciesId\":\"eevee\"}"), c2s(session, "click 380 66"));
            assertEquals(List.of("C2S atlas-common-fabric:morph_spend_point {\"speciesId\":\"eevee\",\"statKey\":\"health\"}"), c2s(session, "click 455 120"));
            // The typed move id is sent for slot 1 of the selected species when the equip button
            // is clicked.
            assertEquals(List.of("C2S atlas-common-fabric:morph_equip_move {\"speciesId\":\"eevee\",\"slot\":1,\"moveId\":\"quick_attack\"}"),
                    c2s(session, "type quick_attack", "click 460 195"));
            assertEquals(List.of("C2S atlas-common-fabric:morph_defense_action {\"start\":true}"), c2s(session, "click 660 66"));

            // A failed action's message is expected on screen, and the now active defense shows
            // its enemies left and base integrity.
            session.run(SYNC.formatted(true), "send " + NETWORK + ".ActionResultPayload {\"success\":false,\"message\":\"Not enough points\"}");
            drawn = session.run("render target/morph.png");
            assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" Not enough points")), drawn::toString);
            assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" 7 enemies left - base 80")), drawn::toString);
            // With the defense active, the same button now sends start false.
            assertEquals(List.of("C2S atlas-common-fabric:morph_defense_action {\"start\":false}"), c2s(session, "click 660 66"));
        }
    }
}
