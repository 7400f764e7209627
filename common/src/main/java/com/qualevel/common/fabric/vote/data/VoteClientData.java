/*
 * Client-side copy of the last vote snapshot the server sent. updateFromSync copies every field of
 * an OpenVoteScreenPayload, and VoteScreen reads the getters each frame. Until the first snapshot
 * the counters are zero and every list is empty, never null.
 */
package com.qualevel.common.fabric.vote.data;

import com.qualevel.common.fabric.vote.network.VoteNetwork;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class VoteClientData {

    /**
     * Created eagerly; getInstance always returns this one object.
     */
    private static final VoteClientData INSTANCE = new VoteClientData();

    private int totalVotes;
    private int monthlyVotes;
    private int monthlyClaimed;
    private int unclaimedVotes;
    private int votesUntilReward;
    private int tier;
    private int votesForNextTier;
    /**
     * isMaxTier compares tier with this list's size, so the list's length sets the maximum tier.
     */
    private List<Integer> tierThresholds = List.of();
    private List<Integer> monthlyThresholds = List.of();
    private List<String> linkUrls = List.of();
    private List<String> linkLabels = List.of();
    private List<VoteNetwork.TierRewardText> tierRewards = List.of();
    private List<VoteNetwork.MonthlyRewardText> monthlyRewards = List.of();

    private VoteClientData() {
    }

    public static VoteClientData getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces every field at once; nothing is merged with the previous snapshot. Each list goes
     * through List.copyOf, so later changes to the payload's lists don't reach here. List.copyOf
     * throws NullPointerException on a null list or element; any scalar fields assigned before
     * that point keep their new values.
     */
    public void updateFromSync(VoteNetwork.OpenVoteScreenPayload payload) {
        this.totalVotes = payload.totalVotes();
        this.monthlyVotes = payload.monthlyVotes();
        this.monthlyClaimed = payload.monthlyClaimed();
        this.unclaimedVotes = payload.unclaimedVotes();
        this.votesUntilReward = payload.votesUntilReward();
        this.tier = payload.tier();
        this.votesForNextTier = payload.votesForNextTier();
        this.tierThresholds = List.copyOf(payload.tierThresholds());
        this.monthlyThresholds = List.copyOf(payload.monthlyThresholds());
        this.linkUrls = List.copyOf(payload.linkUrls());
        this.linkLabels = List.copyOf(payload.linkLabels());
        this.tierRewards = List.copyOf(payload.tierRewards());
        this.monthlyRewards = List.copyOf(payload.monthlyRewards());
    }

    public int getTotalVotes() {
        return this.totalVotes;
    }

    public int getMonthlyVotes() {
        return this.monthlyVotes;
    }

    public int getMonthlyClaimed() {
        return this.monthlyClaimed;
    }

    public int getUnclaimedVotes() {
        return this.unclaimedVotes;
    }

    public int getVotesUntilReward() {
        return this.votesUntilReward;
    }

    public int getTier() {
        return this.tier;
    }

    public int getVotesForNextTier() {
        return this.votesForNextTier;
    }

    /** True once the tier has reached the last of the tier thresholds; with no thresholds there is no maximum. */
    public boolean isMaxTier() {
        return !this.tierThresholds.isEmpty() && this.tier >= this.tierThresholds.size();
    }

    /**
     * The lists returned here are unmodifiable. Each sync swaps in a new list, so a list a caller
     * already holds still shows the older snapshot.
     */
    public List<Integer> getTierThresholds() {
        return this.tierThresholds;
    }

    public List<Integer> getMonthlyThresholds() {
        return this.monthlyThresholds;
    }

    /**
     * URLs and labels come as two separate lists; nothing here checks that they have the same
     * length.
     */
    public List<String> getLinkUrls() {
        return this.linkUrls;
    }

    public List<String> getLinkLabels() {
        return this.linkLabels;
    }

    public List<VoteNetwork.TierRewardText> getTierRewards() {
        return this.tierRewards;
    }

    public List<VoteNetwork.MonthlyRewardText> getMonthlyRewards() {
        return this.monthlyRewards;
    }
}
