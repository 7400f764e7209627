/*
 * Keeps the one radar pinned to the HUD in a static slot shared by the decorator, the HUD renderer
 * and the tick handler. pin and unpin write the config flag and save at once, so the pin survives
 * a restart. reset clears only the memory slot, so the HUD renderer's tick handler restores the
 * pin on the next join.
 */
package com.qualevel.common.fabric.invhub.client;

import com.qualevel.common.fabric.invhub.screen.PokeRadarScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the Poké Radar pinned to the HUD and persists the pin flag in the
 * client config.
 */
@Environment(EnvType.CLIENT)
public final class PokeRadarHudState {
    private PokeRadarHudState() {}

    /**
     * The radar rendered as HUD, or null when nothing is pinned.
     */
    @Nullable
    private static PokeRadarScreen hud = null;

    @Nullable
    public static PokeRadarScreen getHud() {
        return hud;
    }

    public static boolean isPinned() {
        return hud != null;
    }

    /**
     * Replaces any radar already pinned and saves the config on every call.
     */
    public static void pin(PokeRadarScreen screen) {
        hud = screen;
        // The pin is saved to the config immediately.
        InventoryHubClientConfig cfg = InventoryHubClientConfig.get();
        cfg.radarPinned = true;
        cfg.save();
    }

    /**
     * Clears both the memory slot and the config flag, so the tick handler will not restore the
     * pin.
     */
    public static void unpin() {
        hud = null;
        InventoryHubClientConfig cfg = InventoryHubClientConfig.get();
        cfg.radarPinned = false;
        cfg.save();
    }

    /**
     * Disconnect cleanup: drops the pinned radar but leaves the config pin set,
     * so the next join restores it.
     */
    public static void reset() {
        hud = null;
    }
}
