/*
 * Client-side copy of what the server last sent for the claim map: the chunks around the player
 * with their states, the player's claim summary (credits, claims and their limit, the next
 * prices), the profiles, the one claim or profile detail last asked for, the last claim result,
 * and whether the map looks up another player's claims or runs in admin mode. Lists are empty,
 * never null, until their sync arrives.
 */
package com.qualevel.common.fabric.claim.data;

import com.qualevel.common.fabric.claim.network.ClaimMapNetwork;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ClaimMapClientData {

    private static final ClaimMapClientData INSTANCE = new ClaimMapClientData();

    private boolean lookupMode;
    private String lookupTargetName = "";
    private boolean adminMode;

    private int playerChunkX;
    private int playerChunkZ;
    private List<ClaimMapNetwork.ChunkEntry> chunks = List.of();

    private int credits;
    private int totalClaims;
    private int maxClaims;
    private String nextPriceFormatted = "";
    private List<ClaimMapNetwork.PriceEntry> upcomingPrices = List.of();

    private List<ClaimMapNetwork.ProfileEntry> profiles = List.of();
    /** At most one of the two details is held: the one that arrived last. */
    private ClaimMapNetwork.ClaimDetailEntry claimDetail;
    private ClaimMapNetwork.ProfileDetailEntry profileDetail;

    private boolean resultSuccess;
    private String resultMessage;

    private ClaimMapClientData() {
    }

    public static ClaimMapClientData getInstance() {
        return INSTANCE;
    }

    public void setLookup(boolean lookupMode, String lookupTargetName) {
        this.lookupMode = lookupMode;
        this.lookupTargetName = lookupTargetName;
    }

    public void setAdminMode(boolean adminMode) {
        this.adminMode = adminMode;
    }

    public void setMapData(ClaimMapNetwork.SyncMapDataPayload payload) {
        this.playerChunkX = payload.playerChunkX();
        this.playerChunkZ = payload.playerChunkZ();
        this.chunks = List.copyOf(payload.chunks());
    }

    public void setPlayerData(ClaimMapNetwork.SyncPlayerDataPayload payload) {
        this.credits = payload.credits();
        this.totalClaims = payload.totalClaims();
        this.maxClaims = payload.maxClaims();
        this.nextPriceFormatted = payload.nextPriceFormatted();
        this.upcomingPrices = List.copyOf(payload.upcomingPrices());
    }

    public void setProfiles(List<ClaimMapNetwork.ProfileEntry> profiles) {
        this.profiles = List.copyOf(profiles);
    }

    public void setClaimDetail(ClaimMapNetwork.ClaimDetailEntry detail) {
        this.claimDetail = detail;
        this.profileDetail = null;
    }

    public void setProfileDetail(ClaimMapNetwork.ProfileDetailEntry detail) {
        this.profileDetail = detail;
        this.claimDetail = null;
    }

    public void setResult(boolean success, String message) {
        this.resultSuccess = success;
        this.resultMessage = message;
    }

    public boolean isLookupMode() {
        return this.lookupMode;
    }

    public String getLookupTargetName() {
        return this.lookupTargetName;
    }

    public boolean isAdminMode() {
        return this.adminMode;
    }

    public int getPlayerChunkX() {
        return this.playerChunkX;
    }

    public int getPlayerChunkZ() {
        return this.playerChunkZ;
    }

    /** The synced chunk at x, z, or null when the map data holds none there. */
    public ClaimMapNetwork.ChunkEntry getChunk(int x, int z) {
        for (ClaimMapNetwork.ChunkEntry chunk : this.chunks) {
            if (chunk.x() == x && chunk.z() == z) return chunk;
        }
        return null;
    }

    public int getCredits() {
        return this.credits;
    }

    public int getTotalClaims() {
        return this.totalClaims;
    }

    public int getMaxClaims() {
        return this.maxClaims;
    }

    public String getNextPriceFormatted() {
        return this.nextPriceFormatted;
    }

    public List<ClaimMapNetwork.PriceEntry> getUpcomingPrices() {
        return this.upcomingPrices;
    }

    public List<ClaimMapNetwork.ProfileEntry> getProfiles() {
        return this.profiles;
    }

    public ClaimMapNetwork.ClaimDetailEntry getClaimDetail() {
        return this.claimDetail;
    }

    public ClaimMapNetwork.ProfileDetailEntry getProfileDetail() {
        return this.profileDetail;
    }

    public boolean isResultSuccess() {
        return this.resultSuccess;
    }

    /** The last claim result's message, or null before any. */
    public String getResultMessage() {
        return this.resultMessage;
    }
}
