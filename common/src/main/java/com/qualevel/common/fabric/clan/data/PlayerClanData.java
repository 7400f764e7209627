/*
 * Client-side copy of what the server last sent about the player's clan: the clan itself (name,
 * valor, banner, members, rank permissions, the player's own rank), the daily and weekly
 * challenges, the leaderboards, the valor activities with their progress, and the known player
 * names for invites. The clan screen and the raid party screen read the getters each frame. Every
 * list is empty, never null, until its sync arrives, and the no-clan sync empties the clan part
 * again. Challenges and leaderboard carry the time they were loaded, so the screen can ask for
 * them again once they are older than its cache time.
 */
package com.qualevel.common.fabric.clan.data;

import com.qualevel.common.fabric.clan.network.ClanNetwork;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;

@Environment(EnvType.CLIENT)
public final class PlayerClanData {

    private static final PlayerClanData INSTANCE = new PlayerClanData();

    // Clan
    private boolean hasClan;
    private String clanName = "";
    private int totalValor;
    private class_1799 banner;
    private List<ClanNetwork.ClanMemberEntry> members = List.of();
    private List<ClanNetwork.ClanRankPermissionEntry> rankPermissions = List.of();
    private boolean owner;
    private String playerRankType = "";
    private long disqualifiedUntil;

    // Last action result
    private boolean lastActionSuccess;
    private String lastActionMessage = "";

    // Challenges
    private boolean challengesLoaded;
    private long challengesLoadedAt;
    private String dailyTaskName = "", dailyTaskDescription = "", dailyTaskIcon = "";
    private long dailyEndEpochMs;
    private List<ClanNetwork.ChallengeLeaderboardEntry> dailyTop5 = List.of();
    private ClanNetwork.ChallengeLeaderboardEntry ownDailyRank;
    private String weeklyTaskName = "", weeklyTaskDescription = "", weeklyTaskIcon = "";
    private long weeklyEndEpochMs;
    private List<ClanNetwork.ChallengeLeaderboardEntry> weeklyTop5 = List.of();
    private ClanNetwork.ChallengeLeaderboardEntry ownWeeklyRank;

    // Leaderboard
    private boolean leaderboardLoaded;
    private long leaderboardLoadedAt;
    private List<ClanNetwork.ClanLeaderboardEntry> biWeeklyTop20 = List.of();
    private long biWeeklyEndEpochMs;
    private List<ClanNetwork.ClanLeaderboardEntry> dailyChallengeTop20 = List.of();
    private List<ClanNetwork.ClanLeaderboardEntry> weeklyChallengeTop20 = List.of();
    private boolean newRealm;
    private ClanNetwork.ClanLeaderboardEntry ownBiWeeklyRank;
    private ClanNetwork.ClanLeaderboardEntry ownDailyChallengeRank;
    private ClanNetwork.ClanLeaderboardEntry ownWeeklyChallengeRank;

    // Valor activities
    private boolean valorActivitiesLoaded;
    private List<ClanNetwork.ValorActivityEntry> valorActivities = List.of();
    private final Map<String, Integer> valorActivityProgress = new HashMap<>();

    // Known player names, for invite autocomplete
    private List<String> allPlayerNames = List.of();

    private PlayerClanData() {
    }

    public static PlayerClanData getInstance() {
        return INSTANCE;
    }

    // ── Updates from the receivers ──

    public void updateClanData(ClanNetwork.SyncClanDataPayload payload) {
        this.hasClan = true;
        this.clanName = payload.clanName();
        this.totalValor = payload.totalValor();
        this.banner = payload.banner();
        this.members = List.copyOf(payload.members());
        this.rankPermissions = List.copyOf(payload.rankPermissions());
        this.owner = payload.isOwner();
        this.playerRankType = payload.playerRankType();
        this.disqualifiedUntil = payload.disqualifiedUntil();
    }

    /** The player is in no clan: the clan part goes back to its empty state. */
    public void clear() {
        this.hasClan = false;
        this.clanName = "";
        this.totalValor = 0;
        this.banner = null;
        this.members = List.of();
        this.rankPermissions = List.of();
        this.owner = false;
        this.playerRankType = "";
        this.disqualifiedUntil = 0L;
    }

    public void updateChallenges(ClanNetwork.SyncChallengesPayload payload) {
        this.dailyTaskName = payload.dailyTaskName();
        this.dailyTaskDescription = payload.dailyTaskDescription();
        this.dailyTaskIcon = payload.dailyTaskIcon();
        this.dailyEndEpochMs = payload.dailyEndEpochMs();
        this.dailyTop5 = List.copyOf(payload.dailyTop5());
        this.ownDailyRank = payload.ownDailyRank();
        this.weeklyTaskName = payload.weeklyTaskName();
        this.weeklyTaskDescription = payload.weeklyTaskDescription();
        this.weeklyTaskIcon = payload.weeklyTaskIcon();
        this.weeklyEndEpochMs = payload.weeklyEndEpochMs();
        this.weeklyTop5 = List.copyOf(payload.weeklyTop5());
        this.ownWeeklyRank = payload.ownWeeklyRank();
        this.challengesLoaded = true;
        this.challengesLoadedAt = System.currentTimeMillis();
    }

    public void updateLeaderboard(ClanNetwork.SyncLeaderboardPayload payload) {
        this.biWeeklyTop20 = List.copyOf(payload.biWeeklyTop20());
        this.biWeeklyEndEpochMs = payload.biWeeklyEndEpochMs();
        this.dailyChallengeTop20 = List.copyOf(payload.dailyChallengeTop20());
        this.weeklyChallengeTop20 = List.copyOf(payload.weeklyChallengeTop20());
        this.newRealm = payload.newRealm();
        this.ownBiWeeklyRank = payload.ownBiWeeklyRank();
        this.ownDailyChallengeRank = payload.ownDailyChallengeRank();
        this.ownWeeklyChallengeRank = payload.ownWeeklyChallengeRank();
        this.leaderboardLoaded = true;
        this.leaderboardLoadedAt = System.currentTimeMillis();
    }

    public void setValorActivities(List<ClanNetwork.ValorActivityEntry> activities) {
        this.valorActivities = List.copyOf(activities);
        this.valorActivitiesLoaded = true;
    }

    /** Replaces the progress of every activity with the entries sent, by activity name. */
    public void setValorActivityProgress(List<ClanNetwork.ValorActivityProgressEntry> progress) {
        this.valorActivityProgress.clear();
        for (ClanNetwork.ValorActivityProgressEntry entry : progress) {
            this.valorActivityProgress.put(entry.name(), entry.currentProgress());
        }
    }

    public void setAllPlayerNames(List<String> names) {
        this.allPlayerNames = List.copyOf(names);
    }

    public void setActionResult(boolean success, String message) {
        this.lastActionSuccess = success;
        this.lastActionMessage = message;
    }

    // ── Clan ──

    public boolean hasClan() {
        return this.hasClan;
    }

    public boolean isOwner() {
        return this.owner;
    }

    /**
     * The owner holds every permission: OWNER is not among the ranks whose permissions are synced.
     * Any other member holds those that the entry for their own rank lists.
     */
    public boolean hasPermission(String permission) {
        if (!this.hasClan) return false;
        if (this.owner) return true;
        for (ClanNetwork.ClanRankPermissionEntry entry : this.rankPermissions) {
            if (entry.rankType().equals(this.playerRankType)) return entry.permissions().contains(permission);
        }
        return false;
    }

    public boolean isDisqualified() {
        return this.disqualifiedUntil > System.currentTimeMillis();
    }

    public long getDisqualifiedUntil() {
        return this.disqualifiedUntil;
    }

    public class_1799 getBanner() {
        return this.banner;
    }

    public String getClanName() {
        return this.clanName;
    }

    public int getTotalValor() {
        return this.totalValor;
    }

    public List<ClanNetwork.ClanMemberEntry> getMembers() {
        return this.members;
    }

    public List<ClanNetwork.ClanRankPermissionEntry> getRankPermissions() {
        return this.rankPermissions;
    }

    // ── Challenges ──

    public boolean isChallengesLoaded() {
        return this.challengesLoaded;
    }

    /** True when the challenges never arrived or arrived more than ttlMs ago. */
    public boolean isChallengesStale(long ttlMs) {
        return !this.challengesLoaded || System.currentTimeMillis() - this.challengesLoadedAt > ttlMs;
    }

    public String getDailyTaskName() {
        return this.dailyTaskName;
    }

    public String getDailyTaskDescription() {
        return this.dailyTaskDescription;
    }

    public String getDailyTaskIcon() {
        return this.dailyTaskIcon;
    }

    public long getDailyEndEpochMs() {
        return this.dailyEndEpochMs;
    }

    public List<ClanNetwork.ChallengeLeaderboardEntry> getDailyTop5() {
        return this.dailyTop5;
    }

    public ClanNetwork.ChallengeLeaderboardEntry getOwnDailyRank() {
        return this.ownDailyRank;
    }

    public String getWeeklyTaskName() {
        return this.weeklyTaskName;
    }

    public String getWeeklyTaskDescription() {
        return this.weeklyTaskDescription;
    }

    public String getWeeklyTaskIcon() {
        return this.weeklyTaskIcon;
    }

    public long getWeeklyEndEpochMs() {
        return this.weeklyEndEpochMs;
    }

    public List<ClanNetwork.ChallengeLeaderboardEntry> getWeeklyTop5() {
        return this.weeklyTop5;
    }

    public ClanNetwork.ChallengeLeaderboardEntry getOwnWeeklyRank() {
        return this.ownWeeklyRank;
    }

    // ── Leaderboard ──

    public boolean isLeaderboardLoaded() {
        return this.leaderboardLoaded;
    }

    /** True when the leaderboard never arrived or arrived more than ttlMs ago. */
    public boolean isLeaderboardStale(long ttlMs) {
        return !this.leaderboardLoaded || System.currentTimeMillis() - this.leaderboardLoadedAt > ttlMs;
    }

    public List<ClanNetwork.ClanLeaderboardEntry> getBiWeeklyTop20() {
        return this.biWeeklyTop20;
    }

    public long getBiWeeklyEndEpochMs() {
        return this.biWeeklyEndEpochMs;
    }

    public List<ClanNetwork.ClanLeaderboardEntry> getDailyChallengeTop20() {
        return this.dailyChallengeTop20;
    }

    public List<ClanNetwork.ClanLeaderboardEntry> getWeeklyChallengeTop20() {
        return this.weeklyChallengeTop20;
    }

    public boolean isNewRealm() {
        return this.newRealm;
    }

    public ClanNetwork.ClanLeaderboardEntry getOwnBiWeeklyRank() {
        return this.ownBiWeeklyRank;
    }

    public ClanNetwork.ClanLeaderboardEntry getOwnDailyChallengeRank() {
        return this.ownDailyChallengeRank;
    }

    public ClanNetwork.ClanLeaderboardEntry getOwnWeeklyChallengeRank() {
        return this.ownWeeklyChallengeRank;
    }

    // ── Valor activities ──

    public boolean isValorActivitiesLoaded() {
        return this.valorActivitiesLoaded;
    }

    public List<ClanNetwork.ValorActivityEntry> getValorActivities() {
        return this.valorActivities;
    }

    /** The progress synced for the named activity, 0 when none was. */
    public int getValorActivityProgress(String name) {
        return this.valorActivityProgress.getOrDefault(name, 0);
    }

    // ── Player names ──

    public List<String> getAllPlayerNames() {
        return this.allPlayerNames;
    }
}
