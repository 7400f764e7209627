/*
 * Drives a client session through the possession HUD. A possession state is sent first for a
 * different player id and then for Launcher.PLAYER_UUID, and each time the screen is rendered. Key
 * presses followed by a tick are then matched against the packets the client sends. The c2s helper
 * keeps only output lines that begin with C2S, so that sounds and other lines never break the
 * exact list comparisons.
 */
package com.qualevel.common.fabric.possession;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Launcher;
import launcher.Session;

import org.junit.jupiter.api.Test;

class PossessionHudTest {

    private static final String NETWORK = "com.qualevel.common.fabric.possession.network.PossessionNetwork";
    /**
     * The moves field has a blank middle entry. The HUD numbers only the two real moves, so
     * airslash is drawn as [2] and not [3].
     */
    private static final String STATE = "send " + NETWORK + ".PossessionStatePayload {\"playerId\":\"%s\",\"active\":true,"
            + "\"species\":\"charizard\",\"aspects\":\"\",\"moves\":\"flamethrower, ,airslash\",\"mountEntityId\":12}";

    private static List<String> c2s(Session session, String... commands) {
        return session.run(commands).stream().filter(line -> line.startsWith("C2S")).toList();
    }

    @Test
    void theOwnStateShowsOnTheHudAndTheKeysSendExitAndUseMove() throws Exception {
        try (Session session = Session.start()) {
            // A state addressed to another player's id must leave the HUD free of the species
            // name.
            session.run(STATE.formatted("00000000-0000-0000-0000-000000000009"));
            assertTrue(session.run("render target/possession.png").stream().noneMatch(line -> line.contains("charizard")));

            session.run(STATE.formatted(Launcher.PLAYER_UUID));
            List<String> drawn = session.run("render target/possession.png");
            for (String text : List.of("Possessing charizard", "[1] flamethrower", "[2] airslash", "Sneak to exit")) {
                assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" " + text)), text + " in " + drawn);
            }

            // Two key presses and one tick give exactly one use_move packet, for slot 1, with
            // zeroed look and target vectors and targetEntityId -1.
            assertEquals(List.of("C2S atlas_possession:use_move {\"slot\":1,\"lookDirection\":{\"field_1352\":-0.0,\"field_1351\":-0.0,"
                    + "\"field_1350\":1.0},\"targetPos\":{\"field_1352\":0.0,\"field_1351\":0.0,\"field_1350\":0.0},\"targetEntityId\":-1}"),
                    c2s(session, "key 50", "key 51", "tick"));
            assertEquals(List.of("C2S atlas_possession:request_exit {\"dummy\":0}"), c2s(session, "key 340", "tick"));
        }
    }
}
