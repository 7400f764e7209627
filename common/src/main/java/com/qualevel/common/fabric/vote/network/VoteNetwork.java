/*
 * Defines the two custom payloads of the vote feature and how they are written to and read from
 * the network. The first is a snapshot the server sends to open the vote screen on the client. The
 * second is a claim request the client sends, carrying one int amount. Each payload record returns
 * its static type from method_56479, and VoteNetworkHelper registers each type together with its
 * codec. requestClaim and sendToPlayer are thin entry points that forward to VoteNetworkHelper.
 */
package com.qualevel.common.fabric.vote.network;

import com.qualevel.common.fabric.AtlasMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Networking for the Atlas vote system.
 */
public class VoteNetwork {

    /**
     * Both sides look payloads up by these ids, so the same strings must be used on client and
     * server.
     */
    public static final class_2960 OPEN_VOTE_SCREEN_ID = class_2960.method_60655("cobblemon_vote", "open_screen");
    public static final class_2960 REQUEST_CLAIM_ID = class_2960.method_60655("cobblemon_vote", "request_claim");

    public static final class_8710.class_9154<OpenVoteScreenPayload> OPEN_VOTE_SCREEN_TYPE =
            new class_8710.class_9154<>(OPEN_VOTE_SCREEN_ID);
    public static final class_8710.class_9154<RequestClaimPayload> REQUEST_CLAIM_TYPE =
            new class_8710.class_9154<>(REQUEST_CLAIM_ID);

    /**
     * Holds the vote state the client stores and shows. linkUrls and linkLabels are parallel
     * lists, and tierRewards and monthlyRewards hold lists of display strings.
     */
    public record OpenVoteScreenPayload(int totalVotes, int monthlyVotes, int monthlyClaimed, int unclaimedVotes,
                                        int votesUntilReward, int tier, int votesForNextTier,
                                        List<Integer> tierThresholds,
                                        List<Integer> monthlyThresholds, List<String> linkUrls, List<String> linkLabels,
                                        List<TierRewardText> tierRewards,
                                        List<MonthlyRewardText> monthlyRewards)
            implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return OPEN_VOTE_SCREEN_TYPE;
        }
    }

    public record TierRewardText(List<String> unlockRewards, List<String> linkRewards, List<String> milestoneRewards) {
    }

    public record MonthlyRewardText(List<String> rewards) {
    }

    /**
     * Reads the three lists in the order writeTierRewardText writes them: unlock, then link, then
     * milestone. Java evaluates constructor arguments left to right, so the argument order is also
     * the read order.
     */
    private static TierRewardText readTierRewardText(class_9129 buf) {
        return new TierRewardText(readStringList(buf), readStringList(buf), readStringList(buf));
    }

    private static void writeTierRewardText(class_9129 buf, TierRewardText rewards) {
        writeStringList(buf, rewards.unlockRewards());
        writeStringList(buf, rewards.linkRewards());
        writeStringList(buf, rewards.milestoneRewards());
    }

    /**
     * Reads an int count, then that many strings. A count of zero gives an empty list. A negative
     * count makes the ArrayList constructor throw IllegalArgumentException, which fails the whole
     * decode.
     */
    private static List<String> readStringList(class_9129 buf) {
        int count = buf.readInt();
        List<String> values = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            values.add(buf.method_19772());
        }
        return values;
    }

    /**
     * Mirrors readStringList by writing the size with method_53002, the int write that readInt
     * pairs with, then each string with method_10814. A null list throws NullPointerException at
     * size().
     */
    private static void writeStringList(class_9129 buf, List<String> values) {
        buf.method_53002(values.size());
        for (String value : values) {
            buf.method_10814(value);
        }
    }

    /**
     * The decode method must consume fields in exactly the order encode writes them: seven ints,
     * then tier thresholds, monthly thresholds, link urls, link labels, tier rewards and monthly
     * rewards, each list led by an int count. For example, tierThresholds [5, 10] goes out as 2,
     * 5, 10. Adding or reordering a field means changing both methods together.
     */
    public static final class_9139<class_9129, OpenVoteScreenPayload> OPEN_VOTE_SCREEN_CODEC =
            new class_9139<>() {
                @Override
                public OpenVoteScreenPayload decode(class_9129 buf) {
                    int totalVotes = buf.readInt();
                    int monthlyVotes = buf.readInt();
                    int monthlyClaimed = buf.readInt();
                    int unclaimedVotes = buf.readInt();
                    int votesUntilReward = buf.readInt();
                    int tier = buf.readInt();
                    int votesForNextTier = buf.readInt();
                    int tierThresholdCount = buf.readInt();
                    List<Integer> tierThresholds = new ArrayList<>(tierThresholdCount);
                    for (int i = 0; i < tierThresholdCount; i++) {
                        tierThresholds.add(buf.readInt());
                    }
                    int monthlyThresholdCount = buf.readInt();
                    List<Integer> monthlyThresholds = new ArrayList<>(monthlyThresholdCount);
                    for (int i = 0; i < monthlyThresholdCount; i++) {
                        monthlyThresholds.add(buf.readInt());
                    }
                    // One count covers both urls and labels. All urls come first, then the same
                    // number of labels, so a snapshot with 2 links reads 2, url, url, label,
                    // label.
                    int linkCount = buf.readInt();
                    List<String> urls = new ArrayList<>(linkCount);
                    List<String> labels = new ArrayList<>(linkCount);
                    for (int i = 0; i < linkCount; i++) {
                        urls.add(buf.method_19772());
                    }
                    for (int i = 0; i < linkCount; i++) {
                        labels.add(buf.method_19772());
                    }
                    // Each TierRewardText is three count-prefixed string lists, so a tier with no
                    // text still takes three zero counts on the wire.
                    int tierRewardCount = buf.readInt();
                    List<TierRewardText> tierRewards = new ArrayList<>(tierRewardCount);
                    for (int i = 0; i < tierRewardCount; i++) {
                        tierRewards.add(readTierRewardText(buf));
                    }
                    int monthlyRewardCount = buf.readInt();
                    List<MonthlyRewardText> monthlyRewards = new ArrayList<>(monthlyRewardCount);
                    for (int i = 0; i < monthlyRewardCount; i++) {
                        monthlyRewards.add(new MonthlyRewardText(readStringList(buf)));
                    }
                    return new OpenVoteScreenPayload(totalVotes, monthlyVotes, monthlyClaimed, unclaimedVotes,
                            votesUntilReward, tier, votesForNextTier, tierThresholds, monthlyThresholds, urls, labels,
                            tierRewards, monthlyRewards);
                }

                @Override
                public void encode(class_9129 buf, OpenVoteScreenPayload p) {

                    // Scalars are written in record-component order, matching the reads at the top
                    // of decode.
                    buf.method_53002(p.totalVotes());
                    buf.method_53002(p.monthlyVotes());
                    buf.method_53002(p.monthlyClaimed());
                    buf.method_53002(p.unclaimedVotes());
                    buf.method_53002(p.votesUntilReward());
                    buf.method_53002(p.tier());
                    buf.method_53002(p.votesForNextTier());
                    buf.method_53002(p.tierThresholds().size());
                    for (Integer threshold : p.tierThresholds()) {
                        buf.method_53002(threshold);
                    }
                    buf.method_53002(p.monthlyThresholds().size());
                    for (Integer threshold : p.monthlyThresholds()) {
                        buf.method_53002(threshold);
                    }
                    // Only the url count is written, and decode reads that many labels. linkLabels
                    // must therefore be exactly as long as linkUrls, or every later field is read
                    // from the wrong position.
                    buf.method_53002(p.linkUrls().size());
                    for (String url : p.linkUrls()) {
                        buf.method_10814(url);
                    }
                    for (String label : p.linkLabels()) {
                        buf.method_10814(label);
                    }
                    buf.method_53002(p.tierRewards().size());
                    for (TierRewardText rewards : p.tierRewards()) {
                        writeTierRewardText(buf, rewards);
                    }
                    buf.method_53002(p.monthlyRewards().size());
                    for (MonthlyRewardText rewards : p.monthlyRewards()) {
                        writeStringList(buf, rewards.rewards());
                    }
                }


            };

    /**
     * The client-to-server request holds a single int amount and is built by requestClaim.
     */
    public record RequestClaimPayload(int amount) implements class_8710 {
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return REQUEST_CLAIM_TYPE;
        }
    }

    /**
     * method_56434 pairs the field_49675 codec with the amount accessor for writing and with the
     * record constructor for reading, so this one-field payload needs no hand-written order.
     */
    public static final class_9139<class_9129, RequestClaimPayload> REQUEST_CLAIM_CODEC =
            class_9139.method_56434(class_9135.field_49675, RequestClaimPayload::amount, RequestClaimPayload::new);

    /**
     * Registers the payload types with their codecs; sending or receiving either payload relies on
     * this registration.
     */
    public static void init() {
        VoteNetworkHelper.registerPackets();
        AtlasMod.LOGGER.info("Vote network initialized");
    }

    /**
     * Adds only the client receiver for the snapshot, which decodes with the codec that init
     * registers.
     */
    public static void initClient() {
        VoteNetworkHelper.registerClientPackets();
    }

    /**
     * On the client, wraps amount in a RequestClaimPayload and sends it through the client helper.
     */
    public static void requestClaim(int amount) {
        VoteNetworkHelper.sendToServer(new RequestClaimPayload(amount));
    }

    /**
     * On the server, forwards any payload to the given player. For an OpenVoteScreenPayload, the
     * client stores the data and opens the screen.
     */
    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        VoteNetworkHelper.sendToPlayer(player, payload);
    }
}
