/*
 * Keeps a per-owner expiry time in a concurrent map. activate sets it, isActive checks it and
 * removes expired entries, and multiplier turns the result into a factor of 5 or 1.
 */
package com.qualevel.common.fabric.block.station;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks which owners have an active Surge boost.
 *
 * In-memory state only; a restart clears all active boosts.
 */
public final class StationSurge {
    /** Multiplier applied while Surge is active. */
    public static final double MULTIPLIER = 5.0d;
    /** Surge lifetime in minutes. */
    public static final int DURATION_MINUTES = 5;
    /**
     * 5 × 60 × 1000 gives 300,000 ms, and the long literal keeps the arithmetic in long.
     */
    public static final long DURATION_MS = DURATION_MINUTES * 60L * 1000L;

    private static final Map<UUID, Long> SURGE_UNTIL = new ConcurrentHashMap<>();

    private StationSurge() {}

    public static void activate(UUID owner) {
        // A repeat activation replaces the old expiry and restarts the full duration rather than
        // adding to it.
        SURGE_UNTIL.put(owner, System.currentTimeMillis() + DURATION_MS);
    }

    public static boolean isActive(@Nullable UUID owner) {
        if (owner == null) return false;
        Long until = SURGE_UNTIL.get(owner);
        if (until == null) return false;
        if (until <= System.currentTimeMillis()) {
            // The two-argument remove only drops the entry if it still holds this expiry, so a
            // concurrent re-activation survives.
            SURGE_UNTIL.remove(owner, until);
            return false;
        }
        return true;
    }

    public static double multiplier(@Nullable UUID owner) {
        return isActive(owner) ? MULTIPLIER : 1.0d;
    }
}
