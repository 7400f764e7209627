/*
 * Opens the clan screen and checks the five requests it sends, then feeds SYNC with the player as
 * officer. It walks the challenges, leaderboard and valor tabs, feeding each tab its payload, and
 * checks the text drawn. Next it invites with autocomplete, promotes and kicks Bob, then re-syncs
 * the player as a plain member, whose invite click sends nothing. Finally a no-clan sync shows
 * Create Clan. Clicks go through click, because the screen reads hover state from the last frame.
 */
package com.qualevel.common.fabric.clan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class ClanScreenTest {

    private static final String NET = "com.qualevel.common.fabric.clan.network.ClanNetwork.";
    /** The launcher's player, as the clan's OFFICER (rank %s), with Bob and Carol. */
    private static final String SYNC = "send " + NET + "SyncClanDataPayload {\"clanName\":\"Dragons\",\"clanIdentifier\":\"dragons\","
            + "\"totalValor\":12345,\"clanValor\":100,\"ownerUuid\":\"00000000-0000-0000-0000-000000000009\",\"ownerName\":\"Olga\","
            + "\"banner\":\"minecraft:air\",\"members\":["
            + "{\"uuid\":\"a01e3843-e521-3998-958a-f459800e4d11\",\"name\":\"Player\",\"rankType\":\"%1$s\",\"totalValor\":1200,\"biWeeklyValor\":300,\"online\":true},"
            + "{\"uuid\":\"00000000-0000-0000-0000-000000000002\",\"name\":\"Bob\",\"rankType\":\"MEMBER\",\"totalValor\":500,\"biWeeklyValor\":100,\"online\":false}],"
            + "\"rankPermissions\":[{\"rankType\":\"OFFICER\",\"permissions\":[\"INVITE_MEMBERS\",\"KICK_MEMBERS\",\"PROMOTE_MEMBERS\"]},"
            + "{\"rankType\":\"MEMBER\",\"permissions\":[]}],\"isOwner\":false,\"playerRankType\":\"%1$s\",\"disqualifiedUntil\":0}";
    /**
     * One leaderboard row for the challenge tops, a clan named Wolves with score 900.
     */
    private static final String ENTRY = "{\"rank\":1,\"clanName\":\"Wolves\",\"score\":900,\"banner\":\"minecraft:air\"}";

    private static boolean drew(List<String> out, String text) {
        return out.stream().anyMatch(line -> line.startsWith("text ") && line.endsWith(" " + text));
    }

    private static List<String> sent(List<String> out) {
        return out.stream().filter(line -> line.startsWith("C2S")).toList();
    }

    /** Hovers, draws (the screen takes its hover state from the frame drawn) and clicks. */
    private static List<String> click(Session s, int x, int y) {
        // Returns the output of all three commands, so callers filter it with sent to see what the
        // click sent.
        return s.run("mouse " + x + " " + y, "render target/clan.png", "click " + x + " " + y);
    }

    @Test
    void theClanScreenSyncsSwitchesTabsManagesMembersAndCreatesAClan() throws Exception {
        try (Session s = Session.start()) {
            // Opening sends five requests in this order, each with a dummy field.
            List<String> out = s.run("send " + NET + "OpenScreenPayload {}");
            assertEquals(List.of("C2S atlas_clan:request_sync {\"dummy\":0}", "C2S atlas_clan:request_challenges {\"dummy\":0}",
                    "C2S atlas_clan:request_leaderboard {\"dummy\":0}", "C2S atlas_clan:request_valor_activities {\"dummy\":0}",
                    "C2S atlas_clan:request_valor_activity_progress {\"dummy\":0}"), sent(out));
            // SYNC's %1$s fills both the member's rankType and playerRankType, here OFFICER.
            s.run(SYNC.formatted("OFFICER"));
            out = s.run("render target/clan.png");
            // The two synced members give "2/10 Members", and Bob shows as Offline.
            assertTrue(drew(out, "Dragons") && drew(out, "2/10 Members") && drew(out, "Offline"), out::toString);

            // Tabs: challenges, leaderboard, valor activities, each shown once its data arrives.
            assertTrue(click(s, 370, 112).contains("C2S atlas_clan:request_challenges {\"dummy\":0}"));
            // The daily top five holds the Wolves entry, and the weekly top five is empty.
            s.run("send " + NET + "SyncChallengesPayload {\"dailyTaskName\":\"Catch 10\",\"dailyTaskDescription\":\"Catch\",\"dailyTaskIcon\":\"minecraft:air\","
                    + "\"dailyEndEpochMs\":0,\"dailyTop5\":[" + ENTRY + "],\"weeklyTaskName\":\"Win 5\",\"weeklyTaskDescription\":\"Win\","
                    + "\"weeklyTaskIcon\":\"minecraft:air\",\"weeklyEndEpochMs\":0,\"weeklyTop5\":[]}");
            out = s.run("render target/clan.png");
            assertTrue(drew(out, "Catch 10") && drew(out, "Wolves") && drew(out, "10,000 Valor"), out::toString);
            // Switches to the leaderboard tab before its payload arrives.
            click(s, 460, 112);
            s.run("send " + NET + "SyncLeaderboardPayload {\"biWeeklyTop20\":[{\"rank\":1,\"clanName\":\"Bears\",\"valor\":4000,\"memberCount\":7,"
                    + "\"banner\":\"minecraft:air\"}],\"biWeeklyEndEpochMs\":0,\"dailyChallengeTop20\":[],\"weeklyChallengeTop20\":[],\"newRealm\":true}");
            out = s.run("render target/clan.png");
            assertTrue(drew(out, "Bears") && drew(out, "Gift Cards"), out::toString);
            // The valor tab sends two requests, one for the activities and one for their progress.
            assertEquals(List.of("C2S atlas_clan:request_valor_activities {\"dummy\":0}", "C2S atlas_clan:request_valor_activity_progress {\"dummy\":0}"),
                    sent(click(s, 540, 112)));
            s.run("send " + NET + "SyncValorActivitiesPayload {\"activities\":[{\"name\":\"Raids\",\"description\":\"Beat raids\","
                            + "\"iconItemId\":\"minecraft:air\",\"valorReward\":50,\"taskRequirement\":5}]}",
                    "send " + NET + "SyncValorActivityProgressPayload {\"progress\":[{\"name\":\"Raids\",\"currentProgress\":7}]}");
            out = s.run("render target/clan.png");
            // Progress 7 against a requirement of 5 is drawn as 5/5, with the reward as +50 Valor.
            assertTrue(drew(out, "5/5") && drew(out, "+50 Valor"), out::toString);
            click(s, 290, 112);

            // Invite with autocomplete from the names the server sends, promote and kick Bob.
            assertEquals(List.of("C2S atlas_clan:request_player_names {\"dummy\":0}"), sent(click(s, 260, 160)));
            // Names arrive before typing, so the completion can draw from them.
            s.run("send " + NET + "SyncPlayerNamesPayload {\"names\":[\"Steve\",\"Alex\",\"stella\"]}", "type ST");
            assertTrue(drew(s.run("render target/clan.png"), "ella"));
            // After the hint ending in "ella" is drawn for the typed "ST", the two keys send the
            // invite for Steve.
            assertEquals(List.of("C2S atlas_clan:request_invite_member {\"playerName\":\"Steve\"}"), sent(s.run("key 258", "key 257")));
            click(s, 650, 230);
            // The promote request carries Bob's uuid and the next rank, VETERAN.
            assertEquals(List.of("C2S atlas_clan:request_promote_member {\"memberUuid\":\"00000000-0000-0000-0000-000000000002\",\"newRankType\":\"VETERAN\"}"),
                    sent(click(s, 480, 265)));
            // This click sends nothing.
            assertTrue(sent(click(s, 690, 230)).isEmpty());
            // The kick request carries Bob's uuid.
            assertEquals(List.of("C2S atlas_clan:request_kick_member {\"memberUuid\":\"00000000-0000-0000-0000-000000000002\"}"), sent(click(s, 440, 296)));
            assertTrue(sent(click(s, 690, 208)).isEmpty());
            // A successful result makes the screen request a sync again and shows the message.
            out = s.run("send " + NET + "ActionResultPayload {\"success\":true,\"message\":\"Bob was kicked\"}", "render target/clan.png");
            assertTrue(out.contains("C2S atlas_clan:request_sync {\"dummy\":0}") && drew(out, "Bob was kicked"), out::toString);

            // A plain member may not invite.
            s.run("key 256", SYNC.formatted("MEMBER"));
            // MEMBER's rankPermissions list is empty, so without INVITE_MEMBERS the invite click
            // sends nothing.
            assertTrue(sent(click(s, 260, 160)).isEmpty());

            // Without a clan: Create Clan, and an empty name is not sent.
            s.run("send " + NET + "SyncNoClanPayload {}");
            // A no-clan sync switches the screen to clan creation.
            assertTrue(drew(s.run("render target/clan.png"), "Create Clan"));
            click(s, 479, 287);
            // Confirming with the name field still empty sends nothing.
            assertTrue(sent(s.run("key 257")).isEmpty());
            // A typed name is sent as the create request.
            assertEquals(List.of("C2S atlas_clan:request_create_clan {\"name\":\"Knights\"}"), sent(s.run("type Knights", "key 257")));
        }
    }
}
