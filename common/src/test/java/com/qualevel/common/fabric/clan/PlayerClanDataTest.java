/*
 * Checks the client-side clan cache reached through PlayerClanData.getInstance(). The first test
 * checks that a clan sync decides permissions by the owner flag or by the rank's list, and that
 * clear() empties the cache. The second checks that cached challenges and leaderboard count as
 * stale once older than a given number of milliseconds. Both tests share the one instance, so the
 * staleness test's opening check holds only if nothing earlier in the same JVM updated challenges
 * or the leaderboard.
 */
package com.qualevel.common.fabric.clan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualevel.common.fabric.clan.data.PlayerClanData;
import com.qualevel.common.fabric.clan.network.ClanNetwork;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1799;

import org.junit.jupiter.api.Test;

class PlayerClanDataTest {

    /**
     * Builds a sync payload that differs only in the owner flag and rank name. Its rank table
     * grants OFFICER only KICK_MEMBERS and MEMBER nothing, so a rank missing from the table, such
     * as VETERAN, should hold no permission.
     */
    private static ClanNetwork.SyncClanDataPayload clan(boolean owner, String rank) {
        return new ClanNetwork.SyncClanDataPayload("Dragons", "dragons", 10, 5, new UUID(0, 9), "Olga", class_1799.field_8037,
                List.of(), List.of(new ClanNetwork.ClanRankPermissionEntry("OFFICER", List.of("KICK_MEMBERS")),
                        new ClanNetwork.ClanRankPermissionEntry("MEMBER", List.of())), owner, rank, 0L);
    }

    @Test
    void theOwnerHoldsEveryPermissionAndOthersOnlyThoseOfTheirRank() {
        PlayerClanData data = PlayerClanData.getInstance();
        // An owner is expected to pass a check for CHANGE_BANNER, which no rank in the table
        // lists.
        data.updateClanData(clan(true, "OWNER"));
        assertTrue(data.hasPermission("CHANGE_BANNER"));
        data.updateClanData(clan(false, "OFFICER"));
        assertTrue(data.hasPermission("KICK_MEMBERS"));
        assertFalse(data.hasPermission("INVITE_MEMBERS"));
        // VETERAN is absent from the rank table, so the check finds no list and grants nothing.
        data.updateClanData(clan(false, "VETERAN"));
        assertFalse(data.hasPermission("KICK_MEMBERS"));
        // Restoring an owner first means the checks below prove that clear() drops the owner flag,
        // not only a rank's list.
        data.updateClanData(clan(true, "OWNER"));
        data.clear();
        assertFalse(data.hasClan() || data.hasPermission("KICK_MEMBERS"));
        assertEquals(List.of(), data.getRankPermissions());
        assertEquals(List.of(), data.getMembers());
    }

    @Test
    void cachedChallengesAndLeaderboardGoStaleAfterTheirTime() throws InterruptedException {
        PlayerClanData data = PlayerClanData.getInstance();
        assertTrue(data.isChallengesStale(60_000) && data.isLeaderboardStale(60_000));
        data.updateChallenges(new ClanNetwork.SyncChallengesPayload("a", "b", "c", 0, List.of(), null, "d", "e", "f", 0, List.of(), null));
        data.updateLeaderboard(new ClanNetwork.SyncLeaderboardPayload(List.of(), 0, List.of(), List.of(), false, null, null, null));
        assertFalse(data.isChallengesStale(60_000) || data.isLeaderboardStale(60_000));
        // Sleeping 30 ms and then asking with a 10 ms limit makes both caches older than the limit
        // without a long wait. The 60 000 ms limit above shows that a fresh update counts as not
        // stale.
        Thread.sleep(30);
        assertTrue(data.isChallengesStale(10) && data.isLeaderboardStale(10));
    }
}
