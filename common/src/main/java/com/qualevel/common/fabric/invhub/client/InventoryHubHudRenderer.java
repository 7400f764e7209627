/*
 * Draws the scoreboard, combo meter and pinned radar on the in-game HUD, and on each client tick
 * restores a radar pin saved in the config. While the radar is pinned or the combo meter is
 * enabled, it asks the server for HUD data every 40 ticks, counted only in game or on the chat
 * screen. The pinned radar is read from PokeRadarHudState, and the chat-screen drawing is left to
 * InventoryHubDecorator.
 */
package com.qualevel.common.fabric.invhub.client;

import com.qualevel.common.fabric.invhub.network.InventoryHubNetwork;
import com.qualevel.common.fabric.invhub.network.InventoryHubNetworkHelper;
import com.qualevel.common.fabric.invhub.network.InventoryHubNetworkHelperClient;
import com.qualevel.common.fabric.invhub.screen.PokeRadarScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_408;

/**
 * Draws the scoreboard, the combo meter and the pinned Poké Radar on the HUD,
 * restores a saved pin and periodically re-requests HUD data while the radar
 * is pinned or the combo meter is enabled.
 */
@Environment(EnvType.CLIENT)
public final class InventoryHubHudRenderer {
    private InventoryHubHudRenderer() {}

    /** Ticks between HUD data requests. */
    private static final int REFRESH_INTERVAL_TICKS = 40;

    /**
     * Advances only on ticks that pass the gates in the tick handler and is not reset by them, so
     * counting resumes where it stopped.
     */
    private static int refreshTimer = 0;

    /** Registers the HUD render and client tick callbacks. */
    public static void register() {
        HudRenderCallback.EVENT.register((ctx, tickCounter) -> {
            class_310 client = class_310.method_1551();
            // Nothing draws while the HUD is hidden (F1).
            if (client.field_1724 == null || client.field_1690.field_1842) return;
            // The scoreboard renders regardless of any open screen.
            ScoreboardHudWidget.render(ctx);
            // With a screen open the combo meter and radar are not drawn here; on the
            // chat screen InventoryHubDecorator draws them.
            if (client.field_1755 != null) return;
            float delta = tickCounter.method_60637(false);
            // Combo meter first, then the radar.
            if (ComboHudWidget.isEnabled()) ComboHudWidget.render(ctx, delta);
            PokeRadarScreen hud = PokeRadarHudState.getHud();
            // Unlike the chat-screen path, this overload gets no cursor position.
            if (hud != null) hud.renderAsHud(ctx, delta);
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 == null) return;

            // Restore a pin saved in the config once the player exists.
            InventoryHubClientConfig cfg = InventoryHubClientConfig.get();
            // Runs every tick while the config says pinned but nothing is held in memory, which is
            // exactly the state PokeRadarHudState.reset leaves after a disconnect.
            if (cfg.radarPinned && !PokeRadarHudState.isPinned()) {
                PokeRadarScreen.restorePinned();
            }

            // Data is only pulled in-game or on the chat screen.
            if (client.field_1755 != null && !(client.field_1755 instanceof class_408)) return;

            if (!(PokeRadarHudState.isPinned() || ComboHudWidget.isEnabled())) return;

            // Pre-increment, so the first request goes out on the 40th qualifying tick, after
            // which the count starts from zero again.
            if (++refreshTimer < REFRESH_INTERVAL_TICKS) return;

            refreshTimer = 0;
            InventoryHubNetworkHelper.sendToServer(new InventoryHubNetwork.RequestHudPayload());

            // A pinned spawn view also asks for spawns when the player has moved.
            PokeRadarScreen hud = PokeRadarHudState.getHud();
            if (hud != null && hud.isSpawnView()) {
                InventoryHubNetworkHelperClient.requestSpawnsIfMoved(false);
            }
        });
    }
}
