/*
 * Opens the gym circuit screen from one payload holding every section, then checks that the screen
 * class opens and that one expected line per section is drawn.
 */
package com.qualevel.common.fabric.gymcircuit;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class GymCircuitScreenTest {

    /**
     * Each list holds a single entry, so each expected line below can come only from that entry.
     * The empty bonus string does not appear in the reward preview line.
     */
    private static final String OPEN = "send com.qualevel.common.fabric.gymcircuit.network.GymCircuitNetwork.OpenCircuitPayload "
            + "{\"playerName\":\"Player\",\"currentCircuit\":2,\"completedCircuits\":1,\"badgeCount\":3,\"totalBadges\":8,"
            + "\"repeatUnlocked\":true,\"badgeSetConsumed\":false,\"nextObjective\":\"Beat the Cerulean gym\","
            + "\"badges\":[{\"id\":\"boulder\",\"name\":\"Boulder Badge\",\"color\":8421504,\"icon\":\"minecraft:air\",\"earned\":true}],"
            + "\"league\":[{\"id\":\"e1\",\"name\":\"Elite One\",\"completed\":true,\"champion\":false}],"
            + "\"rules\":[{\"title\":\"Level cap\",\"detail\":\"50\",\"active\":true}],"
            + "\"rewards\":[{\"label\":\"Coins\",\"value\":\"500\",\"milestone\":false}],"
            + "\"rewardPreview\":[{\"circuit\":3,\"coins\":\"600\",\"gems\":\"5\",\"bonus\":\"\",\"milestone\":\"Crown\",\"current\":false,\"milestoneCircuit\":true}],"
            + "\"leaderboard\":[{\"rank\":1,\"playerUUID\":\"00000000-0000-0000-0000-000000000001\",\"playerName\":\"Ash\",\"completedCircuits\":9,\"currentPlayer\":false}]}";

    @Test
    void theCircuitOpensWithItsCountersBadgesLeagueRulesRewardsAndLeaderboard() throws Exception {
        try (Session session = Session.start()) {
            List<String> opened = session.run(OPEN);
            assertTrue(opened.contains("screen com.qualevel.common.fabric.gymcircuit.screen.GymCircuitScreen"), opened::toString);
            // Joining and splitting again turns any output entry holding newlines into separate
            // lines, so each drawn text is matched on its own.
            List<String> drawn = String.join("\n", session.run("render target/gymcircuit.png")).lines().toList();
            // The first line combines currentCircuit and completedCircuits, and the badge line
            // shows badgeCount over totalBadges.
            for (String text : List.of("Circuit 2 - completed 1", "Badges 3/8", "Next: Beat the Cerulean gym", "Boulder Badge (earned)",
                    "Elite One - completed", "Level cap: 50", "Coins: 500", "Circuit 3: 600 coins, 5 gems, Crown", "#1 Ash - 9")) {
                // Each text is matched at the end of a line, after the position prefix, and the
                // failure message lists everything drawn.
                assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" " + text)), text + " in " + drawn);
            }
        }
    }
}
