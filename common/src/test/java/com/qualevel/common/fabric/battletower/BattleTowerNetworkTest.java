/*
 * Round-trips the battle tower leaderboard and snapshot codecs through a fresh buffer, requiring
 * every written byte to be read back. The leaderboard must come back equal as a whole. The
 * snapshot must keep a long text, turn a null text into "", and keep its two flags in order.
 */
package com.qualevel.common.fabric.battletower;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.qualevel.common.fabric.battletower.network.BattleTowerNetwork;
import com.qualevel.common.fabric.battletower.network.BattleTowerNetwork.LeaderboardEntryData;
import com.qualevel.common.fabric.battletower.network.BattleTowerNetwork.PartyEntry;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_9129;
import net.minecraft.class_9139;

import org.junit.jupiter.api.Test;

class BattleTowerNetworkTest {

    /**
     * Fails when any written byte is left unread, so a codec that writes a field it never reads is
     * caught.
     */
    private static <T> T roundTrip(class_9139<class_9129, T> codec, T payload) {
        class_9129 buf = new class_9129(Unpooled.buffer());
        codec.encode(buf, payload);
        T received = codec.decode(buf);
        assertEquals(0, buf.readableBytes());
        return received;
    }

    @Test
    void theLeaderboardAndTheSnapshotKeepTheirNestedEntriesAndFlagsInOrder() {
        // Two ranked entries, a separate entry for the current player with its flag set, and one
        // season reward.
        BattleTowerNetwork.SyncLeaderboardPayload leaderboard = new BattleTowerNetwork.SyncLeaderboardPayload(
                List.of(new LeaderboardEntryData(new UUID(1, 2), "Ash", 30, 1, false), new LeaderboardEntryData(new UUID(3, 4), "Misty", 20, 2, false)),
                new LeaderboardEntryData(new UUID(5, 6), "Player", 12, 4, true),
                List.of(new BattleTowerNetwork.SeasonRewardData(1, "Gold crown")));
        assertEquals(leaderboard, roundTrip(BattleTowerNetwork.SYNC_LEADERBOARD_CODEC, leaderboard));

        // The eighth field is null, and the last is a 40,000-character string that must arrive
        // whole.
        PartyEntry sent = new PartyEntry(0, "Garchomp", "cobblemon:garchomp", 50, true, "", "poke_ball", null, "x".repeat(40000));
        BattleTowerNetwork.SyncSnapshotPayload snapshot = new BattleTowerNetwork.SyncSnapshotPayload(List.of(sent), true, false);
        BattleTowerNetwork.SyncSnapshotPayload received = roundTrip(BattleTowerNetwork.SYNC_SNAPSHOT_CODEC, snapshot);
        assertEquals(List.of(new PartyEntry(0, "Garchomp", "cobblemon:garchomp", 50, true, "", "poke_ball", "", "x".repeat(40000))), received.snapshotTeam());
        // Checks that the two booleans are not swapped.
        assertEquals(List.of(true, false), List.of(received.partyLockedIn(), received.runActive()));
    }
}
