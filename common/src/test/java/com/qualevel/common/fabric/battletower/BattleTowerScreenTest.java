/*
 * Opens the battle tower screen by sending the open payload and five sync payloads, then checks
 * the lines the screen draws from them. It then clicks each button and checks that each click
 * sends exactly one request. Once a snapshot marks the party as locked in, the lock-in button
 * sends unlock_team instead. A failed lock-in result is drawn with its reason.
 */
package com.qualevel.common.fabric.battletower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class BattleTowerScreenTest {

    private static final String NETWORK = "com.qualevel.common.fabric.battletower.network.BattleTowerNetwork";

    /**
     * Runs one command and keeps only the packets it caused, so each click is checked on its own.
     */
    private static List<String> c2s(Session session, String command) {
        return session.run(command).stream().filter(line -> line.startsWith("C2S")).toList();
    }

    @Test
    void theTowerShowsItsSyncsAndEachButtonSendsItsRequest() throws Exception {
        try (Session session = Session.start()) {
            session.run("send " + NETWORK + ".OpenScreenPayload {\"dummy\":0}",
                    "send " + NETWORK + ".SyncDataPayload {\"currentFloor\":7,\"highestFloor\":12,\"currentStreak\":6,\"bpBalance\":40,\"season\":3,\"seasonEndEpoch\":0}",
                    "send " + NETWORK + ".SyncPartyPayload {\"entries\":[{\"slot\":0,\"speciesName\":\"Garchomp\",\"speciesId\":\"cobblemon:garchomp\","
                            + "\"level\":50,\"shiny\":true,\"heldItem\":\"Choice Scarf\",\"caughtBall\":\"poke_ball\",\"aspects\":\"\",\"pokemonData\":\"{}\"}]}",
                    "send " + NETWORK + ".SyncShopItemsPayload {\"items\":[{\"id\":\"rare_candy\",\"displayName\":\"Rare Candy\",\"bpCost\":5,"
                            + "\"itemId\":\"cobblemon:rare_candy\",\"quantity\":3,\"command\":\"\"}]}",
                    "send " + NETWORK + ".SyncLeaderboardPayload {\"floorEntries\":[{\"playerUUID\":\"00000000-0000-0000-0000-000000000001\","
                            + "\"playerName\":\"Ash\",\"value\":30,\"rank\":1,\"isCurrentPlayer\":false}],\"playerFloorRank\":{\"playerUUID\":"
                            + "\"00000000-0000-0000-0000-000000000002\",\"playerName\":\"Player\",\"value\":12,\"rank\":4,\"isCurrentPlayer\":true},"
                            + "\"seasonRewards\":[{\"rank\":1,\"description\":\"Gold crown\"}]}",
                    "send " + NETWORK + ".SyncActivePlayersPayload {\"activePlayers\":[{\"playerName\":\"Misty\",\"floor\":9}]}");
            List<String> drawn = session.run("render target/battletower.png");
            // Each expected line combines sync fields. For example, "Floor 7 (best 12)" comes from
            // currentFloor and highestFloor, "Rare Candy x3 - 5 BP" from displayName, quantity and
            // bpCost, and "You: #4 - floor 12" from playerFloorRank.
            for (String text : List.of("Floor 7 (best 12)", "Streak 6 - 40 BP", "Garchomp Lv. 50 (shiny) @ Choice Scarf",
                    "Rare Candy x3 - 5 BP", "#1 Ash - floor 30", "You: #4 - floor 12", "#1: Gold crown", "Misty - floor 9")) {
                assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" " + text)), text + " in " + drawn);
            }

            // The start request carries currentFloor, 7, from the data sync.
            assertEquals(List.of("C2S cobblemon_battle_tower:start_battle {\"floor\":7}"), c2s(session, "click 20 30"));
            assertEquals(List.of("C2S cobblemon_battle_tower:lock_in_team {\"dummy\":0}"), c2s(session, "click 110 30"));
            assertEquals(List.of("C2S cobblemon_battle_tower:forfeit_run {\"dummy\":0}"), c2s(session, "click 190 30"));
            assertEquals(List.of("C2S cobblemon_battle_tower:request_sync {\"dummy\":0}"), c2s(session, "click 260 30"));
            assertEquals(List.of("C2S cobblemon_battle_tower:request_leaderboard {\"dummy\":0}"), c2s(session, "click 320 30"));
            // The purchase names the shop entry's id, rare_candy, not its itemId.
            assertEquals(List.of("C2S cobblemon_battle_tower:purchase {\"itemId\":\"rare_candy\"}"), c2s(session, "click 340 70"));

            // The snapshot sets partyLockedIn, and the failed lock-in result carries the reason
            // that is drawn next.
            session.run("send " + NETWORK + ".SyncSnapshotPayload {\"snapshotTeam\":[],\"partyLockedIn\":true,\"runActive\":true}",
                    "send " + NETWORK + ".LockInResultPayload {\"success\":false,\"reason\":\"Party too large\"}");
            assertTrue(session.run("render target/battletower.png").stream().anyMatch(line -> line.endsWith(" Lock-in failed: Party too large")));
            // The same button at 110 30 now sends unlock_team instead of lock_in_team.
            assertEquals(List.of("C2S cobblemon_battle_tower:unlock_team {\"dummy\":0}"), c2s(session, "click 110 30"));
        }
    }
}
