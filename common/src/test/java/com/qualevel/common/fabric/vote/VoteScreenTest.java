/*
 * Opens the vote screen from a snapshot with a chosen unclaimed count. It checks the drawn tier
 * and unclaimed text, the claim requests from two kinds of click, that claiming sends nothing at
 * zero unclaimed, and the link flow.
 */
package com.qualevel.common.fabric.vote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import launcher.Session;

import org.junit.jupiter.api.Test;

class VoteScreenTest {

    /**
     * %d fills unclaimedVotes, so the same snapshot opens with claimable votes or with none.
     */
    private static final String OPEN = "send com.qualevel.common.fabric.vote.network.VoteNetwork.OpenVoteScreenPayload "
            + "{\"totalVotes\":12,\"monthlyVotes\":5,\"monthlyClaimed\":4,\"unclaimedVotes\":%d,\"votesUntilReward\":2,"
            + "\"tier\":2,\"votesForNextTier\":2,\"tierThresholds\":[0,3,7,14],\"monthlyThresholds\":[9,15,21],"
            + "\"linkUrls\":[\"https://vote.example/a\",\"https://vote.example/b\"],\"linkLabels\":[\"A\",\"B\"],"
            + "\"tierRewards\":[],\"monthlyRewards\":[]}";

    @Test
    void theScreenShowsTheSnapshotClaimsWhileVotesAreUnclaimedAndOpensLinks() throws Exception {
        try (Session session = Session.start()) {
            session.run(OPEN.formatted(3));
            List<String> drawn = session.run("render target/vote.png");
            assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" Unclaimed: 3")), drawn::toString);
            assertTrue(drawn.stream().anyMatch(line -> line.endsWith(" Tier 2 - 2 left")), drawn::toString);

            assertTrue(session.run("click 611 406").contains("C2S cobblemon_vote:request_claim {\"amount\":1}"));
            // The trailing 1 clicks with another button, which sends amount -1 instead of a single
            // vote.
            assertTrue(session.run("click 611 406 1").contains("C2S cobblemon_vote:request_claim {\"amount\":-1}"));

            session.run(OPEN.formatted(0));
            assertEquals(List.of(), session.run("click 611 406").stream().filter(line -> line.startsWith("C2S")).toList());

            // The link click leads to screen class_407, where the next click yields the first
            // link's URL.
            assertTrue(session.run("click 347 278").contains("screen net.minecraft.class_407"));
            assertTrue(session.run("click 400 195").contains("url https://vote.example/a"));
        }
    }
}
