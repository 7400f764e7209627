/*
 * Buffers the raid boss HUD data sent by the server and delays each health change so the shown
 * value lags behind. update() copies each payload in and queues changed health values with a due
 * time. getDisplayHealth() applies the due entries when it is read. isActive() hides the HUD once
 * updates stop for four seconds. One shared instance is used and nothing is synchronized.
 */
package com.qualevel.common.fabric.personalraid.hud;

import com.qualevel.common.fabric.personalraid.network.PersonalRaidNetwork;

import java.util.ArrayDeque;

import org.jetbrains.annotations.NotNull;

public final class RaidHudClientData {
    private static final RaidHudClientData INSTANCE = new RaidHudClientData();

    public static RaidHudClientData getInstance() {
        return INSTANCE;
    }

    /**
     * If the last update is older than this, isActive turns false, so the HUD disappears when
     * syncing stops.
     */
    private static final long STALE_AFTER_MILLIS = 4000L;
    /**
     * Each queued health change becomes visible this many milliseconds after its payload arrived.
     */
    private static final long HEALTH_DISPLAY_DELAY_MILLIS = 1400L;

    private String bossSpecies = "";
    private boolean shiny;
    private String title = "";
    private int health;
    /**
     * Health currently shown, which trails health until the queued entries fall due.
     */
    private int displayHealth;
    private int maxHealth;
    private boolean visible;
    private long updatedAt;
    /**
     * Entries are added in arrival order, so due times never decrease and draining can stop at the
     * first head that is not yet due.
     */
    private final ArrayDeque<PendingHealth> pendingHealth = new ArrayDeque<>();

    private RaidHudClientData() {
    }

    public void update(@NotNull PersonalRaidNetwork.SyncRaidHudPayload payload) {
        this.bossSpecies = payload.bossSpecies();
        this.shiny = payload.shiny();
        this.title = payload.title();
        this.visible = payload.visible();
        this.updatedAt = System.currentTimeMillis();

        // A changed max health shows the value at once and drops any pending delays. This includes
        // the first payload, because maxHealth starts at 0. Example: a first payload with max 500
        // and health 500 sets both health fields to 500 and queues nothing.
        if (payload.maxHealth() != this.maxHealth) {
            this.maxHealth = payload.maxHealth();
            this.health = payload.health();
            this.displayHealth = payload.health();
            this.pendingHealth.clear();
            return;
        }

        // Only a changed value is queued, so repeated syncs of the same health add nothing.
        // Example: a payload at t=10000 drops health from 500 to 420, and getDisplayHealth keeps
        // returning 500 until t=11400, then returns 420.
        if (payload.health() != this.health) {
            this.health = payload.health();
            this.pendingHealth.addLast(new PendingHealth(this.updatedAt + HEALTH_DISPLAY_DELAY_MILLIS, payload.health()));
        }
    }

    public int getDisplayHealth() {
        long now = System.currentTimeMillis();
        // Applies every due entry in order, so the last due one wins, and leaves entries that are
        // not yet due in the queue.
        while (!this.pendingHealth.isEmpty() && this.pendingHealth.peekFirst().applyAt() <= now) {
            this.displayHealth = this.pendingHealth.pollFirst().health();
        }
        return this.displayHealth;
    }

    /**
     * Requires the visible flag, a non-empty species, a positive max health and an update within
     * 4000 ms.
     */
    public boolean isActive() {
        return this.visible && !this.bossSpecies.isEmpty() && this.maxHealth > 0
                && System.currentTimeMillis() - this.updatedAt < STALE_AFTER_MILLIS;
    }

    public String getBossSpecies() {
        return this.bossSpecies;
    }

    public boolean isShiny() {
        return this.shiny;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Latest server health, without the display delay.
     */
    public int getHealth() {
        return this.health;
    }

    public int getMaxHealth() {
        return this.maxHealth;
    }

    private record PendingHealth(long applyAt, int health) {
    }
}
