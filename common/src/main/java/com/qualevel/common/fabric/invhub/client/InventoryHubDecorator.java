/*
 * Decorates the survival inventory and keeps the HUD widgets usable on the chat screen, all from
 * one per-screen AFTER_INIT hook that branches on the screen's type. On the chat screen it adds
 * render, click, scroll, release and close handlers that pass input first to the combo meter, the
 * pinned radar and the scoreboard. On the survival inventory it asks the server for fresh HUD
 * data, then draws the tabs, balance strip and effect column after each frame and routes left
 * clicks through hitTest to a tab's action. The lazily built tab lists are shared by render,
 * hitTest and getExclusionRects, and a disconnect clears the cached data and the pinned radar.
 */
package com.qualevel.common.fabric.invhub.client;

import com.qualevel.common.fabric.invhub.network.InventoryHubNetwork;
import com.qualevel.common.fabric.invhub.network.InventoryHubNetworkHelper;
import com.qualevel.common.fabric.invhub.screen.PokeRadarScreen;
import com.qualevel.common.fabric.invhub.screen.WorldMapScreen;
import com.qualevel.common.fabric.mixin.content.accessor.HandledScreenAccessor;
import com.qualevel.common.fabric.ranked.screen.MiscellaneousFontIcon;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_490;
import net.minecraft.class_7923;

/**
 * Inventory decorations (playerui/ textures): draws the hub tabs around the vanilla
 * survival inventory, the balance strip below it and the active effect column, and
 * hit-tests clicks against the tab regions.
 * On the chat screen it keeps the HUD widgets (radar, combo meter, scoreboard)
 * drawn and interactive.
 */
@Environment(EnvType.CLIENT)
public final class InventoryHubDecorator {
    /**
     * Static-only holder; never instantiated.
     */
    private InventoryHubDecorator() {}

    /** Vanilla survival screen pixel size (176×166). */
    private static final int PANEL_W = 176;
    /**
     * PANEL_H places the balance strip at PANEL_H + 2 below the panel top and gives the effect
     * column's exclusion height.
     */
    private static final int PANEL_H = 166;

    // ── Tabs (GUI-scaled px) ───────────────────────
    // Top-row sprites are 26 px wide & 23/26 tall; right-rail sprites
    // 23/26 px wide & 26 tall; icons are 16 px.
    private static final int TOP_W = 26, TOP_H_IDLE = 23, TOP_H_ACTIVE = 26, TOP_STRIDE = 27, TOP_START_X = 4;
    /**
     * Rail tab i sits at panelY + 4 + 27·i; with six tabs the last starts at +139 and ends at
     * +165, just inside the 166 px panel.
     */
    private static final int RAIL_W_IDLE = 23, RAIL_W_ACTIVE = 26, RAIL_H = 26, RAIL_STRIDE = 27, RAIL_START_Y = 4;

    // ── Strip below the panel, holding the coin balance ──
    private static final int BELOW_W = 96, BELOW_H = 24; // drawn size (1:1)

    /**
     * The label is the hover tooltip, the action runs on a left click, and the item icon is drawn
     * only when texIcon is null.
     */
    private record HubTab(
        String label,
        class_1799 icon,
        class_2960 texIcon,
        Runnable action
    ) {
        /**
         * Item-icon tabs leave texIcon null, so drawTabIcon falls back to the item sprite.
         */
        HubTab(String label, class_1799 icon, Runnable action) { this(label, icon, null, action); }
    }

    private static final String NS = "atlas-common-fabric";
    /**
     * Resolves a short name inside the mod namespace, e.g. "tab_top_idle" becomes
     * textures/gui/playerui/tab_top_idle.png.
     */
    private static class_2960 tex(String path) {
        return class_2960.method_60655(NS, "textures/gui/playerui/" + path + ".png");
    }

    /**
     * Each tab shape has an idle and an active sprite; the active one is drawn while the cursor is
     * over the tab.
     */
    private static final class_2960 TEX_TAB_TOP_IDLE = tex("tab_top_idle");
    private static final class_2960 TEX_TAB_TOP_ACTIVE = tex("tab_top_active");
    private static final class_2960 TEX_TAB_RIGHT_IDLE = tex("tab_right_idle");
    private static final class_2960 TEX_TAB_RIGHT_ACTIVE = tex("tab_right_active");
    // Balance strip under the panel.
    private static final class_2960 TEX_BELOW = tex("below_part");
    /**
     * The US locale fixes the grouping regardless of the system locale, e.g. 1234567 prints as
     * "1,234,567".
     */
    private static final NumberFormat BALANCE_FMT = NumberFormat.getIntegerInstance(Locale.US);

    // Built on first use, not at class init.
    private static List<HubTab> railTabs;
    /**
     * Once built, both lists are immutable and shared by render, hitTest and getExclusionRects, so
     * a tab's index in its list fixes its position on screen.
     */
    private static java.util.List<HubTab> topTabs;

    /** Hooks the chat screen HUD widgets, the inventory tabs and disconnect cleanup. */
    public static void register() {
        // Runs for every screen init; the handlers registered below are attached to that screen
        // instance only.
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // The radar screen gets no decorations.
            if (screen instanceof PokeRadarScreen) return;
            // The chat branch always returns, so the chat screen never gets the inventory tabs.
            if (screen instanceof class_408) {
                // Chat screen: keep the HUD widgets drawn and let them be dragged and clicked.
                ScreenEvents.afterRender(screen).register((scr, ctx, mouseX, mouseY, tickDelta) -> {
                    class_310 mc = class_310.method_1551();
                    if (mc.field_1724 == null) return;
                    // A radar being dragged or resized follows the cursor.
                    PokeRadarScreen hud = PokeRadarHudState.getHud();
                    // The drag is applied before rendering, so the radar draws at its new position
                    // in the same frame.
                    if (hud != null && hud.isHudInteracting()) hud.hudUpdateDrag(mouseX, mouseY);
                    // Widget drags update first, then the radar draws, then the combo meter on top.
                    ComboHudWidget.updateDrag(mouseX, mouseY);
                    ScoreboardHudWidget.updateDrag(mouseX, mouseY);
                    // This overload gets the cursor position, unlike the plain HUD path in
                    // InventoryHubHudRenderer.
                    if (hud != null) hud.renderAsHud(ctx, mouseX, mouseY, tickDelta);
                    if (ComboHudWidget.isEnabled()) {
                        ComboHudWidget.render(ctx, tickDelta);
                    }
                });
                // The widgets get the left click first; anything they don't take reaches the screen.
                ScreenMouseEvents.allowMouseClick(screen)
                    .register((scr, mouseX, mouseY, button) -> {
                        // Returning true lets the screen handle the click; false consumes it. Only
                        // the left button is offered to the widgets.
                        if (button != 0) return true;
                        // The combo meter, the radar and the scoreboard are asked in that order,
                        // and the first to take the click hides it from the rest.
                        if (ComboHudWidget.mouseClicked(mouseX, mouseY)) return false;
                        PokeRadarScreen hud = PokeRadarHudState.getHud();
                        if (hud != null && hud.hudMouseClicked(mouseX, mouseY)) {
                            return false;
                        }
                        if (ScoreboardHudWidget.mouseClicked(mouseX, mouseY)) return false;
                        return true;
                    });
                // The radar may consume the scroll wheel; otherwise it reaches the screen.
                ScreenMouseEvents.allowMouseScroll(screen)
                    .register((scr, mouseX, mouseY, horizontal, vertical) -> {
                        PokeRadarScreen hud = PokeRadarHudState.getHud();
                        // Only the vertical scroll amount is passed to the radar; horizontal
                        // scrolling always reaches the screen.
                        if (hud != null && hud.hudMouseScrolled(mouseX, mouseY, vertical)) {
                            return false;
                        }
                        return true;
                    });
                ScreenMouseEvents.allowMouseRelease(screen)
                    .register((scr, mouseX, mouseY, button) -> {
                        if (button != 0) return true;
                        // A release that ends a widget drag is not passed on to the screen.
                        boolean wasDragging = ComboHudWidget.mouseReleased()
                            | ScoreboardHudWidget.mouseReleased();
                        PokeRadarScreen hud = PokeRadarHudState.getHud();
                        // The radar is released only if it was dragging or resizing, and that also
                        // counts as a consumed release.
                        if (hud != null && hud.isHudInteracting()) {
                            hud.hudMouseReleased();
                            wasDragging = true;
                        }
                        return !wasDragging;
                    });
                // Stop dragging when the screen closes.
                ScreenEvents.remove(screen).register(scr -> {
                    // Unlike the release handler, the radar is released here unconditionally,
                    // since the chat screen will no longer deliver its mouse events.
                    ComboHudWidget.cancelDrag();
                    ScoreboardHudWidget.cancelDrag();
                    PokeRadarScreen hud = PokeRadarHudState.getHud();
                    if (hud != null) hud.hudMouseReleased();
                });
                return;
            }
            // Every screen other than the survival inventory gets no decorations.
            if (!(screen instanceof class_490)) return;
            // Inventory opened → request fresh HUD data (balance) from the server.
            InventoryHubNetworkHelper.sendToServer(new InventoryHubNetwork.RequestHudPayload());
            // Tabs, balance strip and effect column draw after the inventory.
            ScreenEvents.afterRender(screen)
                .register((scr, ctx, mouseX, mouseY, tickDelta) -> render(scr, ctx, mouseX, mouseY));

            // A click on a tab runs its action and is consumed, so the inventory never sees it;
            // other clicks and buttons pass through.
            ScreenMouseEvents.allowMouseClick(screen)
                .register((scr, mouseX, mouseY, button) -> {
                    if (button != 0) return true;
                    HubTab hit = hitTest(scr, mouseX, mouseY);
                    if (hit == null) return true;
                    hit.action.run();
                    return false;
                });
        });

        net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents.DISCONNECT.register(
            (handler, client) -> {
                // Clearing the client data keeps the previous server's balance from showing after
                // the next join.
                InventoryHubClientData.getInstance().clear();
                // The pinned radar belongs to the session that just ended.
                PokeRadarHudState.reset();
            }
        );
    }

    // ── Tab definitions (item vs Atlas texture icon) ────────────────
    // Top row: Poké Radar + World Map + Wiki; right rail: Pokédex + Wardrobe +
    // Auction House + Quests + Vaults + Settings.
    private static java.util.List<HubTab> getTopTabs() {
        // Left-to-right order; the first two tabs open client screens directly, while Wiki sends a
        // server command.
        if (topTabs == null) {
            topTabs = java.util.List.of(
                new HubTab("Poké Radar", class_1799.field_8037, tex("icon_poke_radar"), () -> class_310.method_1551().method_1507(new PokeRadarScreen())),
                new HubTab("World Map", class_1799.field_8037, tex("icon_world_map"), () -> class_310.method_1551().method_1507(new WorldMapScreen())),
                new HubTab("Wiki", class_1799.field_8037, tex("icon_wiki"), () -> sendCommand("guide"))
            );
        }
        return topTabs;
    }

    private static List<HubTab> getRailTabs() {
        // Top-to-bottom order; Pokédex takes a Cobblemon item when one is registered, and Vaults
        // uses a plain item icon.
        if (railTabs == null) {
            railTabs = List.of(
                new HubTab("Pokédex", cobblemonItemOr(class_1802.field_27070, "pokedex_red", "pokedex", "poke_ball"), () -> sendCommand("pokedex")),
                new HubTab("Wardrobe", class_1799.field_8037, tex("icon_wardrobe"), () -> sendCommand("cosmetic")),
                new HubTab("Auction House", class_1799.field_8037, tex("icon_auction"), () -> sendCommand("ah")),
                new HubTab("Quests", class_1799.field_8037, tex("icon_quest"), () -> sendCommand("quests")),
                new HubTab("Vaults", new class_1799(class_1802.field_8466), () -> sendCommand("vaults")),
                new HubTab("Settings", class_1799.field_8037, tex("icon_settings"), () -> sendCommand("settings"))
            );
        }
        return railTabs;
    }

    /** The first of the given Cobblemon item ids found in the registry, else the fallback. */
    private static class_1799 cobblemonItemOr(class_1792 fallback, String... ids) {
        // Ids are tried in order, and a lookup that returns class_1802.field_8162 counts as not
        // registered; e.g. without "pokedex_red" but with "pokedex", the stack for "pokedex" is
        // returned.
        for (String id : ids) {
            class_1792 item = class_7923.field_41178.method_10223(
                class_2960.method_60655("cobblemon", id));
            if (item != class_1802.field_8162) return new class_1799(item);
        }
        return new class_1799(fallback);
    }

    private static void sendCommand(String command) {
        class_310 client = class_310.method_1551();
        // With no player or no network handler the command is silently dropped, so the tab click
        // does nothing.
        if (client.field_1724 != null && client.method_1562() != null) {
            client.method_1562().method_45730(command);
        }
    }

    // ── Geometry (vanilla survival screen) ───────────────────────────
    // The panel origin comes from the handled-screen accessor; the survival panel
    // is 176x166.
    private static int panelX(class_437 scr) { return ((HandledScreenAccessor) scr).atlas$getX(); }
    private static int panelY(class_437 scr) { return ((HandledScreenAccessor) scr).atlas$getY(); }
    private static int topTabX(class_437 scr, int i) { return panelX(scr) + TOP_START_X + i * TOP_STRIDE; }
    private static int railY(class_437 scr, int i) { return panelY(scr) + RAIL_START_Y + i * RAIL_STRIDE; }

    /**
     * Declares the texture size as w×h and samples from 0,0, so the whole file is drawn 1:1 at
     * x,y.
     */
    private static void draw(class_332 ctx, class_2960 tex, int x, int y, int w, int h) {
        ctx.method_25290(tex, x, y, 0f, 0f, w, h, w, h);
    }

    private static void render(class_437 scr, class_332 ctx, int mouseX, int mouseY) {
        class_327 tr = class_310.method_1551().field_1772;
        int px = panelX(scr), py = panelY(scr);
        HubTab hovered = null;

        // Top tabs (above the panel): idle 26×23, active 26×26 drawn 1:1
        // (extends down).
        java.util.List<HubTab> top = getTopTabs();
        for (int i = 0; i < top.size(); i++) {
            int x = topTabX(scr, i);
            // Hover is tested on the idle 26×23 box even though the active sprite is 26×26; the
            // extra 3 px reach down onto the panel's top edge.
            boolean hover = contains(mouseX, mouseY, x, py - TOP_H_IDLE, TOP_W, TOP_H_IDLE);
            if (hover) draw(ctx, TEX_TAB_TOP_ACTIVE, x, py - TOP_H_IDLE, TOP_W, TOP_H_ACTIVE);
            else draw(ctx, TEX_TAB_TOP_IDLE, x, py - TOP_H_IDLE, TOP_W, TOP_H_IDLE);
            // The icon sits 4 px below the tab's top, where the idle sprite starts.
            drawTabIcon(ctx, top.get(i), x + 5, py - 23 + 4); // 5 = (26-16)/2, a whole pixel
            if (hover) hovered = top.get(i);
        }

        // Right-rail tabs (stacked along the panel's right edge): idle 23×26, active
        // 26×26 (pushed -3
        // left).
        List<HubTab> rail = getRailTabs();
        for (int i = 0; i < rail.size(); i++) {
            int x = px + PANEL_W;
            int y = railY(scr, i);
            // The active rail sprite starts 3 px left of the panel edge, so it is 26 px wide and
            // overlaps the panel, while the hover box keeps the idle 23 px width.
            boolean hover = contains(mouseX, mouseY, x, y, RAIL_W_IDLE, RAIL_H);
            if (hover) draw(ctx, TEX_TAB_RIGHT_ACTIVE, x - 3, y, RAIL_W_ACTIVE, RAIL_H);
            else draw(ctx, TEX_TAB_RIGHT_IDLE, x, y, RAIL_W_IDLE, RAIL_H);
            drawTabIcon(ctx, rail.get(i), x + 2, y + 5); // icon offset inside the rail tab
            if (hover) hovered = rail.get(i);
        }

        // Strip UNDER the panel (96 px wide, panel is 176) showing the centred
        // coin balance.
        int belowY = py + PANEL_H + 2;
        draw(ctx, TEX_BELOW, px, belowY, BELOW_W, BELOW_H);
        InventoryHubClientData data = InventoryHubClientData.getInstance();
        if (data.hasBalance()) {
            net.minecraft.class_2561 balance = net.minecraft.class_2561.method_43470(
                BALANCE_FMT.format(Math.floor(data.getBalance())) + " "
            ).method_10852(MiscellaneousFontIcon.COIN.draw());
            // Centred in the strip: a 40 px wide text starts at px + 28, and text wider than 96 px
            // starts left of px.
            int textX = px + ((BELOW_W - tr.method_27525(balance)) / 2);
            ctx.method_27535(tr, balance, textX, belowY + 8, 0xFFFFFFFF);
        }

        // Active effects: vanilla effect background + sprite, stacked down to the
        // right of the rail tabs; hovering one shows its name and duration
        // unless a tab is hovered.
        net.minecraft.class_2561 hoveredEffect = null;
        net.minecraft.class_746 player = class_310.method_1551().field_1724;
        if (player != null && !player.method_6026().isEmpty()) {
            // The sorted copy leaves the player's own effect collection untouched and orders the
            // icons by the effect instances' natural order.
            java.util.List<net.minecraft.class_1293> effects = player.method_6026().stream()
                .sorted().toList();
            // The column starts at px + 176 + 26 + 4 = px + 206, clear of even the widest, active
            // rail tab.
            int ex = px + PANEL_W + RAIL_W_ACTIVE + 4; // right of the active rail tab
            int step = effects.size() > 1
                ? Math.min(33, (PANEL_H - 32) / (effects.size() - 1)) : 33;
            int ey = py;
            net.minecraft.class_4074 sprites = class_310.method_1551().method_18505();
            net.minecraft.class_638 world = class_310.method_1551().field_1687;
            // The world's tick rate is used to turn remaining ticks into a duration; with no
            // world, 20 is assumed.
            float tickRate = world != null ? world.method_54719().method_54748() : 20f;
            for (net.minecraft.class_1293 instance : effects) {
                ctx.method_52706( // vanilla effect_background_small
                    class_2960
                        .method_60656("container/inventory/effect_background_small"),
                    ex, ey, 32, 32);
                // The 18×18 effect sprite is centred in the 32×32 background by the 7 px offset.
                ctx.method_25298(ex + 7, ey + 7, 0, 18, 18,
                    sprites.method_18663(instance.method_5579()));
                // With overlapping boxes a later effect overwrites hoveredEffect, so the tooltip
                // matches the box drawn on top.
                if (contains(mouseX, mouseY, ex, ey, 32, 32)) {
                    hoveredEffect = net.minecraft.class_2561.method_43473()
                        .method_10852(instance.method_5579().comp_349().method_5560())
                        .method_27693(" ")
                        .method_10852(net.minecraft.class_1292
                            .method_5577(instance, 1f, tickRate));
                }
                ey += step;
            }
        }

        // A tab tooltip wins over an effect tooltip when both are hovered.
        if (hovered != null)
            ctx.method_51438(tr, net.minecraft.class_2561.method_43470(hovered.label), mouseX, mouseY);
        else if (hoveredEffect != null)
            ctx.method_51438(tr, hoveredEffect, mouseX, mouseY);
    }

    // A custom 16×16 texture if the tab has one, else the item sprite.
    private static void drawTabIcon(class_332 ctx, HubTab it, int dx, int dy) {
        // Custom texture icons are drawn at a fixed 16×16, the same size as an item sprite.
        if (it.texIcon != null) draw(ctx, it.texIcon, dx, dy, 16, 16);
        else ctx.method_51427(it.icon, dx, dy);
    }

    /**
     * Screen regions covered by the decorations, counted from the panel position:
     * the top tab strip, the right rail column, the balance strip and, while
     * effects are active, the effect column. Other widgets use them to stay clear.
     */
    public static java.util.List<int[]> getExclusionRects(class_437 scr) {
        // Each rect is {x, y, width, height} and slightly larger than what is drawn; e.g. three
        // top tabs give {px+4, py-26, 81, 27}, and six rail tabs give {px+176, py+3, 27, 163}.
        int px = panelX(scr), py = panelY(scr);
        java.util.ArrayList<int[]> rects = new java.util.ArrayList<>(4);
        rects.add(new int[]{px + TOP_START_X, py - TOP_H_ACTIVE,
            (getTopTabs().size() - 1) * TOP_STRIDE + TOP_W + 1,
            TOP_STRIDE}); // top tab strip
        rects.add(new int[]{px + PANEL_W, py + RAIL_START_Y - 1,
            RAIL_STRIDE, (getRailTabs().size() - 1) * RAIL_STRIDE + RAIL_H + 2}); // right rail column
        rects.add(new int[]{px, py + PANEL_H + 2, BELOW_W + 1, BELOW_H + 1}); // balance strip
        // effect column, only while a status effect is showing
        net.minecraft.class_746 player = class_310.method_1551().field_1724;
        if (player != null && !player.method_6026().isEmpty()) {
            // Starts 3 px left of where the icons are drawn (px + 206) and spans the full panel
            // height, whatever the number of effects.
            rects.add(new int[]{px + PANEL_W + RAIL_W_ACTIVE + 3, py, 32 + 3, PANEL_H});
        }
        return rects;
    }

    /**
     * The tab under the cursor, matched against the idle tab bounds, or null.
     */
    private static HubTab hitTest(class_437 scr, double mouseX, double mouseY) {
        int px = panelX(scr), py = panelY(scr);
        java.util.List<HubTab> top = getTopTabs();
        for (int i = 0; i < top.size(); i++) {
            // Idle bounds only, so the extra pixels of an active sprite are not clickable; this
            // matches the hover test in render.
            if (contains(mouseX, mouseY, topTabX(scr, i), py - TOP_H_IDLE, TOP_W, TOP_H_IDLE))
                return top.get(i);
        }
        List<HubTab> rail = getRailTabs();
        for (int i = 0; i < rail.size(); i++) {
            if (contains(mouseX, mouseY, px + PANEL_W, railY(scr, i), RAIL_W_IDLE, RAIL_H))
                return rail.get(i);
        }
        return null;
    }

    private static boolean contains(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Half-open bounds, x and y inclusive, x+w and y+h exclusive, so a point on the shared
        // edge of two boxes matches only one of them.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }
}
