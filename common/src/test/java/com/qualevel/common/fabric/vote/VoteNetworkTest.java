/*
 * Checks the vote screen payload codec and client data. Payloads are round-tripped through a
 * buffer, and the shared client data singleton is fed syncs to test the max-tier rule.
 */
package com.qualevel.common.fabric.vote;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.qualevel.common.fabric.vote.data.VoteClientData;
import com.qualevel.common.fabric.vote.network.VoteNetwork;
import com.qualevel.common.fabric.vote.network.VoteNetwork.OpenVoteScreenPayload;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

class VoteNetworkTest {

    /**
     * The counts are fixed; only the tier, the tier thresholds and the link lists vary.
     */
    private static OpenVoteScreenPayload payload(int tier, List<Integer> thresholds, List<String> urls, List<String> labels) {
        return new OpenVoteScreenPayload(12, 5, 4, 3, 2, tier, 2, thresholds, List.of(9, 15), urls, labels,
                List.of(new VoteNetwork.TierRewardText(List.of("Coins"), List.of(), List.of("Gems"))),
                List.of(new VoteNetwork.MonthlyRewardText(List.of("Crate"))));
    }

    private static OpenVoteScreenPayload roundTrip(OpenVoteScreenPayload payload) {
        class_9129 buf = new class_9129(Unpooled.buffer());
        VoteNetwork.OPEN_VOTE_SCREEN_CODEC.encode(buf, payload);
        // A decode that throws gives null, so an unreadable buffer shows up as not equal rather
        // than as an error.
        try {
            return VoteNetwork.OPEN_VOTE_SCREEN_CODEC.decode(buf);
        } catch (RuntimeException unreadable) {
            return null;
        }
    }

    @Test
    void theSnapshotSurvivesTheWireOnlyWithOneLabelPerLink() {
        OpenVoteScreenPayload matching = payload(2, List.of(0, 3, 7), List.of("https://a", "https://b"), List.of("A", "B"));
        assertEquals(matching, roundTrip(matching));
        // Two labels for one URL must not come back equal, whether decoding throws or pairs the
        // lists differently.
        OpenVoteScreenPayload extraLabel = payload(2, List.of(0, 3, 7), List.of("https://a"), List.of("A", "B"));
        assertNotEquals(extraLabel, roundTrip(extraLabel));
    }

    @Test
    void theTopTierIsReachedAtTheLastThresholdAndNeverWithoutThresholds() {
        VoteClientData data = VoteClientData.getInstance();
        // With thresholds 0, 3, 7, tier 2 is below the last of three and tier 3 reaches it, so
        // only tier 3 is max; with no thresholds, even tier 3 is not max.
        data.updateFromSync(payload(2, List.of(0, 3, 7), List.of(), List.of()));
        assertFalse(data.isMaxTier());
        data.updateFromSync(payload(3, List.of(0, 3, 7), List.of(), List.of()));
        assertTrue(data.isMaxTier());
        data.updateFromSync(payload(3, List.of(), List.of(), List.of()));
        assertFalse(data.isMaxTier());
    }
}
