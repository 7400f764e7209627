/*
 * Holds the single client-side copy of spin crate screen state, filled from server packets and
 * read by the screen. applyOpen replaces everything for a newly opened crate. applySpinResult and
 * applyKeysSync only update key and free spin counts when their crate id matches the one last
 * opened, so an open must come first. applyActionResult records the latest action outcome with a
 * timestamp regardless of crate, and clearLastResult resets part of it.
 */
package com.qualevel.common.fabric.spincrate.data;

import com.qualevel.common.fabric.spincrate.network.SpinCrateNetwork;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client-only cache of spin crate screen state.
 */
@Environment(EnvType.CLIENT)
public final class SpinCrateClientData {
    private static final SpinCrateClientData INSTANCE = new SpinCrateClientData();

    public static SpinCrateClientData getInstance() {
        return INSTANCE;
    }

    private String crateId = "";
    private String displayName = "";
    private int keys;
    private int freeSpins;
    private int keyPrice1;
    private int keyPrice10;
    private int shinyChancePercent;
    /**
     * Starts as an immutable empty list, so the getters never return null before the first open;
     * applyOpen swaps in mutable copies.
     */
    private List<SpinCrateNetwork.PoolData> pools = Collections.emptyList();
    private List<Integer> columnPools = Collections.emptyList();

    private @Nullable String lastResultMessage;
    private @NotNull String lastResultAction = "";
    private boolean lastResultSuccess;
    /**
     * Wall-clock milliseconds at which the last action result arrived; it is zero after
     * clearLastResult.
     */
    private long lastResultAt;

    private SpinCrateClientData() {}

    public void applyOpen(@NotNull SpinCrateNetwork.OpenScreenPayload payload) {
        this.crateId = payload.crateId();
        this.displayName = payload.displayName();
        this.keys = payload.keys();
        this.freeSpins = payload.freeSpins();
        this.keyPrice1 = payload.keyPrice1();
        this.keyPrice10 = payload.keyPrice10();
        this.shinyChancePercent = payload.shinyChancePercent();
        // Copies the payload lists so the cached state keeps its own lists, separate from the
        // payload record.
        this.pools = new ArrayList<>(payload.pools());
        this.columnPools = new ArrayList<>(payload.columnPools());
        // Drops any message left over from an earlier showing of the screen.
        this.lastResultMessage = null;
    }

    public void applySpinResult(@NotNull SpinCrateNetwork.SpinResultPayload payload) {
        // Ignores results for any crate other than the last one opened, so a late packet for a
        // previous crate cannot overwrite the current counts.
        if (!payload.crateId().equals(this.crateId)) return;
        this.keys = payload.keysRemaining();
        this.freeSpins = payload.freeSpinsRemaining();
    }

    public void applyKeysSync(@NotNull SpinCrateNetwork.KeysSyncPayload payload) {
        if (!payload.crateId().equals(this.crateId)) return;
        this.keys = payload.keys();
        this.freeSpins = payload.freeSpins();
    }

    public void applyActionResult(@NotNull SpinCrateNetwork.ActionResultPayload payload) {
        this.lastResultSuccess = payload.success();
        // Turns a null action into "", which keeps getLastResultAction non-null.
        this.lastResultAction = payload.action() != null ? payload.action() : "";
        this.lastResultMessage = payload.message();
        this.lastResultAt = System.currentTimeMillis();
    }

    public @NotNull String getCrateId() { return crateId; }
    public @NotNull String getDisplayName() { return displayName != null ? displayName : ""; }
    public int getKeys() { return keys; }
    public int getFreeSpins() { return freeSpins; }
    public int getKeyPrice1() { return keyPrice1; }
    public int getKeyPrice10() { return keyPrice10; }
    public int getShinyChancePercent() { return shinyChancePercent; }
    public @NotNull List<SpinCrateNetwork.PoolData> getPools() { return pools; }
    public @NotNull List<Integer> getColumnPools() { return columnPools; }

    /**
     * Resolves a reel column in two steps: column to pool index through columnPools, then index to
     * pool. With columnPools [0,2,1] and two pools, column 2 gives index 1 and returns
     * pools.get(1), while column 1 gives index 2 and returns null. A column outside columnPools
     * also returns null.
     */
    public @Nullable SpinCrateNetwork.PoolData getPoolForColumn(int column) {
        if (column < 0 || column >= columnPools.size()) return null;
        int poolIdx = columnPools.get(column);
        if (poolIdx < 0 || poolIdx >= pools.size()) return null;
        return pools.get(poolIdx);
    }

    public @Nullable String getLastResultMessage() { return lastResultMessage; }
    public @NotNull String getLastResultAction() { return lastResultAction; }
    public boolean isLastResultSuccess() { return lastResultSuccess; }
    public long getLastResultAt() { return lastResultAt; }

    /**
     * Only the message and timestamp are reset; success and action keep their values until the
     * next action result overwrites them.
     */
    public void clearLastResult() {
        this.lastResultMessage = null;
        this.lastResultAt = 0L;
    }
}
