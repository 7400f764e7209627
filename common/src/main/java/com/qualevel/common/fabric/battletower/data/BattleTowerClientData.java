/*
 * Client-side copy of what the battle tower server last sent: the run's floor, streak, battle
 * points and season, the live party, the locked-in snapshot with its flags, the shop, the
 * leaderboard with the player's own rank and the season rewards, the players now climbing, and
 * the answer to the last lock-in. Lists are empty, never null, until their first sync.
 */
package com.qualevel.common.fabric.battletower.data;

import com.qualevel.common.fabric.battletower.network.BattleTowerNetwork;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class BattleTowerClientData {

    private static final BattleTowerClientData INSTANCE = new BattleTowerClientData();

    private BattleTowerNetwork.SyncDataPayload data = new BattleTowerNetwork.SyncDataPayload(0, 0, 0, 0, 0, 0L);
    private List<BattleTowerNetwork.PartyEntry> party = List.of();
    private List<BattleTowerNetwork.PartyEntry> snapshotTeam = List.of();
    private boolean partyLockedIn;
    private boolean runActive;
    private List<BattleTowerNetwork.ShopItemEntry> shopItems = List.of();
    private List<BattleTowerNetwork.LeaderboardEntryData> floorEntries = List.of();
    private BattleTowerNetwork.LeaderboardEntryData playerFloorRank;
    private List<BattleTowerNetwork.SeasonRewardData> seasonRewards = List.of();
    private List<BattleTowerNetwork.ActivePlayerData> activePlayers = List.of();
    private BattleTowerNetwork.LockInResultPayload lockInResult;

    private BattleTowerClientData() {
    }

    public static BattleTowerClientData getInstance() {
        return INSTANCE;
    }

    public void updateData(BattleTowerNetwork.SyncDataPayload payload) {
        this.data = payload;
    }

    public void updateParty(BattleTowerNetwork.SyncPartyPayload payload) {
        this.party = List.copyOf(payload.entries());
    }

    public void updateSnapshot(BattleTowerNetwork.SyncSnapshotPayload payload) {
        this.snapshotTeam = List.copyOf(payload.snapshotTeam());
        this.partyLockedIn = payload.partyLockedIn();
        this.runActive = payload.runActive();
    }

    public void updateShopItems(BattleTowerNetwork.SyncShopItemsPayload payload) {
        this.shopItems = List.copyOf(payload.items());
    }

    public void updateLeaderboard(BattleTowerNetwork.SyncLeaderboardPayload payload) {
        this.floorEntries = List.copyOf(payload.floorEntries());
        this.playerFloorRank = payload.playerFloorRank();
        this.seasonRewards = List.copyOf(payload.seasonRewards());
    }

    public void updateActivePlayers(BattleTowerNetwork.SyncActivePlayersPayload payload) {
        this.activePlayers = List.copyOf(payload.activePlayers());
    }

    public void updateLockInResult(BattleTowerNetwork.LockInResultPayload payload) {
        this.lockInResult = payload;
    }

    /** Floor, highest floor, streak, battle points and season; all zero before the first sync. */
    public BattleTowerNetwork.SyncDataPayload getData() {
        return this.data;
    }

    public List<BattleTowerNetwork.PartyEntry> getParty() {
        return this.party;
    }

    public List<BattleTowerNetwork.PartyEntry> getSnapshotTeam() {
        return this.snapshotTeam;
    }

    public boolean isPartyLockedIn() {
        return this.partyLockedIn;
    }

    public boolean isRunActive() {
        return this.runActive;
    }

    public List<BattleTowerNetwork.ShopItemEntry> getShopItems() {
        return this.shopItems;
    }

    public List<BattleTowerNetwork.LeaderboardEntryData> getFloorEntries() {
        return this.floorEntries;
    }

    /** Null until the first leaderboard sync. */
    public BattleTowerNetwork.LeaderboardEntryData getPlayerFloorRank() {
        return this.playerFloorRank;
    }

    public List<BattleTowerNetwork.SeasonRewardData> getSeasonRewards() {
        return this.seasonRewards;
    }

    public List<BattleTowerNetwork.ActivePlayerData> getActivePlayers() {
        return this.activePlayers;
    }

    /** Null until the server has answered a lock-in. */
    public BattleTowerNetwork.LockInResultPayload getLockInResult() {
        return this.lockInResult;
    }
}
