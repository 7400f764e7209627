/*
 * Exercises the safari board screen through its network payloads. OpenScreenPayload opens the
 * screen, which at once requests a sync for the same board type. SyncPayload fills the contracts
 * and hunts that the render shows. Clicks on rerolls and rewards send the matching request
 * packets. ActionResultPayload shows its message, and a tab click requests the other board,
 * showing Loading... until its data arrives. drawn matches only text lines that end with the
 * wanted string after a space, so the checks do not depend on position.
 */
package com.qualevel.common.fabric.safari.board;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class SafariBoardScreenTest {

    private static final String NETWORK = "com.qualevel.common.fabric.safari.board.network.SafariBoardNetwork";
    /**
     * Two contracts and one hunt. Slot 0 is MEDIUM and unfinished, and its burn mission is already
     * past its target. Slot 1 is completed but not rewarded and offers two rewards. The hunt in
     * slot 2 is completed and rewarded.
     */
    private static final String SYNC = "send " + NETWORK + ".SyncPayload {\"boardType\":\"CONTRACTS\",\"nextRefreshAt\":4102444800000,"
            + "\"freeRerollsRemaining\":0,\"nextRerollCost\":250,\"contracts\":["
            + "{\"slot\":0,\"difficulty\":\"MEDIUM\",\"completed\":false,\"rewarded\":false,\"missions\":["
            + "{\"type\":\"CATCH_FISH\",\"label\":\"Catch fish\",\"targetKey\":\"\",\"required\":5,\"progress\":2},"
            + "{\"type\":\"APPLY_BURN\",\"label\":\"\",\"targetKey\":\"\",\"required\":3,\"progress\":4}],"
            + "\"rewards\":[{\"type\":\"POKE_COINS\",\"label\":\"Poke Coins\",\"amount\":500,\"speciesId\":\"\"}]},"
            + "{\"slot\":1,\"difficulty\":\"HARD\",\"completed\":true,\"rewarded\":false,\"missions\":[],\"rewards\":["
            + "{\"type\":\"ITEM\",\"label\":\"Rare Candy\",\"amount\":2,\"speciesId\":\"\"},"
            + "{\"type\":\"POKEMON\",\"label\":\"Dratini\",\"amount\":1,\"speciesId\":\"cobblemon:dratini\"}]}],"
            + "\"hunts\":[{\"slot\":2,\"speciesId\":\"cobblemon:abra\",\"speciesName\":\"Abra\",\"difficulty\":\"EASY\",\"required\":3,"
            + "\"progress\":3,\"completed\":true,\"rewarded\":true,\"rewards\":[]}]}";

    private static boolean drawn(List<String> lines, String text) {
        return lines.stream().anyMatch(line -> line.startsWith("text ") && line.endsWith(" " + text));
    }

    @Test
    void theBoardOpensSyncsAndSendsItsRerollsClaimsAndTabsAndShowsTheResult() throws Exception {
        try (Session session = Session.start()) {
            List<String> opened = session.run("send " + NETWORK + ".OpenScreenPayload {\"boardType\":\"CONTRACTS\"}");
            assertEquals(List.of("screen com.qualevel.common.fabric.safari.board.screen.SafariBoardScreen",
                    "C2S atlas-common-fabric:safari_board_request_sync {\"boardType\":\"CONTRACTS\"}"), opened);

            session.run(SYNC);
            List<String> drawn = session.run("render target/safari-board.png");
            // Unfinished missions start with a dash and finished ones with a tick. Progress 4 of 3
            // is drawn capped as 3/3, and an empty label falls back to the lower-cased type,
            // apply_burn. MEDIUM shows two filled stars of three, and the reroll cost 250 comes
            // from nextRerollCost.
            for (String text : List.of("Safari Contracts", "\u2605\u2605\u2606 Medium", "- Catch fish 2/5", "\u2714 apply_burn 3/3",
                    "Poke Coins x500", "Reroll (250)", "Complete: claim a reward", "Abra", "Caught 3/3", "Claimed")) {
                assertTrue(drawn(drawn, text), text + " in " + drawn);
            }

            // The reroll button of the unfinished contract sends its slot, 0.
            assertTrue(session.run("click 280 260")
                    .contains("C2S atlas-common-fabric:safari_board_request_reroll {\"boardType\":\"CONTRACTS\",\"slot\":0}"));
            // The second reward of completed slot 1 is clicked, so rewardIndex is 1, counting from
            // zero.
            assertTrue(session.run("click 540 157")
                    .contains("C2S atlas-common-fabric:safari_board_request_claim {\"boardType\":\"CONTRACTS\",\"slot\":1,\"rewardIndex\":1}"));
            // The hunt is rewarded, so it offers neither a claim nor a reroll.
            assertEquals(List.of(), session.run("click 670 150", "click 670 260"));

            // A failed action result draws its message on the board.
            drawn = session.run("send " + NETWORK + ".ActionResultPayload {\"success\":false,\"message\":\"Not enough coins\"}",
                    "render target/safari-board-result.png");
            assertTrue(drawn(drawn, "Not enough coins"), drawn::toString);
            // Switching tabs requests a sync for HUNTS, and the board shows Loading... until that
            // sync arrives.
            assertTrue(session.run("click 520 34").contains("C2S atlas-common-fabric:safari_board_request_sync {\"boardType\":\"HUNTS\"}"));
            assertTrue(drawn(session.run("render target/safari-board-hunts.png"), "Loading..."));
        }
    }
}
