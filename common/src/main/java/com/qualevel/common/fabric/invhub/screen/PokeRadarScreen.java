/*
 * Draws the Poké Radar panel over the running game and switches between three bodies: a scrollable
 * spawn grid with search and rarity buckets, a catch-combo card with milestones, and scout cards.
 * All of them read JSON from InventoryHubClientData, which is refreshed by requests sent when the
 * screen opens, on tick timers and when the Spawns tab is clicked. One instance works either as an
 * open screen or, once pinned through PokeRadarHudState, as a HUD element driven by renderAsHud
 * and the hud* input methods. Opening a new radar takes over the pinned one's position and view,
 * and re-pins itself when closed. Render code writes lastMaxScroll and wraps the bucket and
 * milestone indices, and the click and drag handlers then rely on those values from the previous
 * frame.
 */
package com.qualevel.common.fabric.invhub.screen;

import com.qualevel.common.fabric.invhub.client.HudAnchors;
import com.qualevel.common.fabric.invhub.client.InventoryHubClientConfig;
import com.qualevel.common.fabric.invhub.client.InventoryHubClientData;
import com.qualevel.common.fabric.invhub.client.RadarThemes;
import com.qualevel.common.fabric.invhub.network.InventoryHubNetwork;
import com.qualevel.common.fabric.invhub.network.InventoryHubNetworkHelper;
import com.qualevel.common.fabric.invhub.network.InventoryHubNetworkHelperClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * The Poké Radar: a tabbed panel (Spawns, Catch Counter, Scouts) that can be
 * dragged around and pinned to the screen as an in-game HUD.
 */
@Environment(EnvType.CLIENT)
public final class PokeRadarScreen extends class_437 {

    // --- Panel geometry -----------------------------------------------------
    /** Full panel texture footprint. */
    public static final int PANEL_W = 225;
    /** Width used for placement, dragging and hit-testing. */
    public static final int FRAME_W = 200;
    /**
     * PANEL_H serves both drawing and placement; the width is split instead, into PANEL_W for the
     * texture and FRAME_W for placement, dragging and clicks.
     */
    public static final int PANEL_H = 205;
    /**
     * Height of the strip at the top of the panel where a press starts a drag; the icon row lies
     * inside it, and handleButtons is tried first, so an icon click never starts a drag.
     */
    private static final int TITLE_DRAG_H = 18;
    /**
     * Ticks between RequestHudPayload sends in method_25393; the spawn re-request keeps its own
     * separate 60-tick count.
     */
    private static final int REFRESH_INTERVAL_TICKS = 40;

    // Title-bar icons (panel-local)
    private static final int ICON_Y = 12, ICON_H = 12;
    /**
     * Panel-local x of each icon's drawn left edge. The hover and click boxes start one pixel
     * further left and are 12 to 16 wide, all on the ICON_Y row.
     */
    private static final int SCANNER_X = 114, COUNTER_X = 128, SCOUT_X = 142, BRUSH_X = 160, PIN_X = 176;

    /**
     * The same rectangle is the drawn search bar and the click target that focuses it; the text
     * starts 18 pixels in from SEARCH_X.
     */
    private static final int SEARCH_X = 14, SEARCH_Y = 26, SEARCH_W = 172;

    // Spawns panel -- the slot grid fills the panel, filter bar at the bottom edge
    private static final int GRID_X = 17, GRID_Y = 42, SLOT = 25, STRIDE = 27, COLS = 6, VISIBLE_ROWS = 5;
    /**
     * The scrollbar track starts two pixels above the first grid row.
     */
    private static final int SCROLL_X = 182, SCROLL_Y = GRID_Y - 2;
    /**
     * The track spans the visible rows minus the last gap: 5 * 27 - 2 = 133 pixels.
     */
    private static final int SCROLL_H = VISIBLE_ROWS * STRIDE - 2;
    /**
     * One bottom strip shared by two tabs: the bucket arrows on Spawns and the widget toggle on
     * Catch Counter.
     */
    private static final int BOTTOM_BAR_X = 14, BOTTOM_BAR_Y = 180, BOTTOM_BAR_W = 172;

    // Catch Counter card stack
    private static final int BOX_X = 76, BOX_Y = 30, BOX_SIZE = 48;
    private static final int NAME_X = 44, NAME_Y = 80;
    private static final int DETAILS_X = 44, DETAILS_Y = 98;
    private static final int MILESTONE_LABEL_Y = 152, MILESTONE_TEXT_Y = 160;
    /**
     * The milestone arrows are drawn 11 px left of this bar and 5 px past its right end, and
     * handleButtons tests wider boxes around each one.
     */
    private static final int PROGRESS_X = 43, PROGRESS_Y = 166, PROGRESS_W = 113;

    // Scouts card stack
    private static final int CARD_X = 14, CARD_W = 172, CARD_H = 54;
    /**
     * Fixed card tops; the third slot always holds the active-spawns box, whatever the number of
     * scouts.
     */
    private static final int CARD1_Y = 26, CARD2_Y = 82, CARD3_Y = 138;
    /**
     * Namespace for every texture that rootTex builds.
     */
    private static final String NS = "atlas-common-fabric";

    /**
     * The view picks the background, the body renderer, the controls handleButtons tests, and
     * whether wheel scrolling and the spawn re-request timer apply.
     */
    private enum View { SPAWNS, COMBO, SCOUT }

    /** Texture under the mod's textures/gui/pokeradar/ folder. */
    private static class_2960 rootTex(String name) {
        // For example, rootTex("icon_pin") names NS:textures/gui/pokeradar/icon_pin.png.
        return class_2960.method_60655(NS, "textures/gui/pokeradar/" + name + ".png");
    }
    /**
     * The title icons are fixed textures; everything else goes through RadarThemes.tex, so only
     * the rest changes when the theme is cycled.
     */
    private static final class_2960 TEX_ICON_SCANNER = rootTex("icon_scanner");
    private static final class_2960 TEX_ICON_COUNTER = rootTex("icon_counter");
    private static final class_2960 TEX_ICON_SCOUT = rootTex("icon_scout");
    private static final class_2960 TEX_ICON_BRUSH = rootTex("icon_brush");
    private static final class_2960 TEX_ICON_PIN = rootTex("icon_pin");

    /**
     * Keys are matched against the bucket id after lowercasing; any bucket not listed here falls
     * back to opaque white in rarityColor.
     */
    private static final java.util.Map<String, Integer> RARITY_COLORS = java.util.Map.of(
        "common", 0xFFFFFFFF, "uncommon", 0xFF7FE37F, "rare", 0xFF6FB7FF, "ultra-rare", 0xFFC792FF);

    /**
     * The selected tab; the constructor copies it from a pinned radar that this screen takes over.
     */
    private View view = View.SPAWNS;

    // Draggable HUD position, stored as resolution-independent anchors
    // (see HudAnchors). null = centre.
    private Double anchorX, anchorY;

    /**
     * True from a press in the title strip until release. The two offsets hold the mouse's
     * distance from the panel origin at the press, so the panel does not jump to the cursor.
     */
    private boolean dragging;
    private int dragOffX, dragOffY;
    /** In-game HUD mode -- lays out against the live window. */
    private boolean hudMode;
    /** This screen took over the pinned HUD radar -- re-pin on close. */
    private boolean repinOnClose;
    /** ~2s poll timer that requests fresh HUD data. */
    private int refreshTimer;
    /** Slower spawn refresh timer; only re-requests when the player has moved. */
    private int spawnsRefreshTimer;
    /**
     * Can be left out of range when a new spawn payload has fewer buckets, so every reader wraps
     * it with Math.floorMod and writes the result back.
     */
    private int bucketIndex;
    /**
     * First visible grid row. Wheel input only bounds it below; each Spawns render clamps it into
     * [0, maxScroll].
     */
    private int scrollRow;
    /**
     * The maximum scroll from the last Spawns render. The click and drag handlers run between
     * frames and use it for the scrollbar math; it keeps its old value while another tab is shown.
     */
    private int lastMaxScroll;
    private boolean scrollbarDragging;
    /**
     * Changed by the arrows with no bounds; renderCombo wraps it to the milestone count each
     * frame.
     */
    private int milestoneIndex;
    /**
     * Capped at 24 characters by method_25400. Any non-blank text switches the grid to pooled
     * results from all buckets.
     */
    private String searchText = "";
    /**
     * Only becomes true outside HUD mode. While it is true, every key and character goes to the
     * search text.
     */
    private boolean searchFocused;

    /** Ticks driving the portrait cycling on the scout cards. */
    private int portraitCycleTicks;
    /**
     * Animation state for each grid portrait, keyed by species id, so species keep their own state
     * as the grid scrolls; entries are added through computeIfAbsent and never removed in this
     * class.
     */
    private final java.util.HashMap<String, com.cobblemon.mod.common.client.render.models.blockbench.FloatingState> slotStates = new java.util.HashMap<>();
    /**
     * Each portrait spot has its own state. The shiny, legendary and active card states also get
     * their aspects reset every frame before drawing.
     */
    private final com.cobblemon.mod.common.client.render.models.blockbench.FloatingState portraitState =
        new com.cobblemon.mod.common.client.render.models.blockbench.FloatingState();
    private final com.cobblemon.mod.common.client.render.models.blockbench.FloatingState shinyCardState =
        new com.cobblemon.mod.common.client.render.models.blockbench.FloatingState();
    private final com.cobblemon.mod.common.client.render.models.blockbench.FloatingState legendaryCardState =
        new com.cobblemon.mod.common.client.render.models.blockbench.FloatingState();
    private final com.cobblemon.mod.common.client.render.models.blockbench.FloatingState activeCardState =
        new com.cobblemon.mod.common.client.render.models.blockbench.FloatingState();

    /**
     * The starting position comes from a pinned radar if one exists: its anchors and view are
     * copied, it is unpinned, and this instance is marked to take its place on close. Otherwise
     * the persisted anchors are used, where null means centred.
     */
    public PokeRadarScreen() {
        super(net.minecraft.class_2561.method_43470("Pok\u00e9 Radar"));
        // Make sure the portrait renderer is set up.
        com.qualevel.common.fabric.screen.PokemonRenderHelper.init();
        // Take over the pinned HUD radar's position and view; it is re-pinned
        // when this screen closes (see method_25432()).
        PokeRadarScreen pinned = com.qualevel.common.fabric.invhub.client.PokeRadarHudState.getHud();
        if (pinned != null) {
            this.anchorX = pinned.anchorX;
            this.anchorY = pinned.anchorY;
            this.view = pinned.view;
            this.repinOnClose = true;
            // Unpinning here means only one radar draws at a time: this screen while it is open,
            // and this same instance once method_25432 pins it again.
            com.qualevel.common.fabric.invhub.client.PokeRadarHudState.unpin();
        } else {
            // Seed from the persisted config so the radar reopens where it was left.
            InventoryHubClientConfig ccfg = InventoryHubClientConfig.get();
            this.anchorX = ccfg.radarAnchorX;
            this.anchorY = ccfg.radarAnchorY;
        }
    }

    /** Creates a new radar in HUD mode and pins it to the screen. */
    public static void restorePinned() {
        // If a radar is already pinned, the constructor copies its position and view and unpins
        // it, so this new instance replaces it on the HUD.
        PokeRadarScreen screen = new PokeRadarScreen();
        // Setting hudMode first means isHudMode already reports true when PokeRadarHudState
        // receives the instance.
        screen.hudMode = true; // hud-mode before pin
        com.qualevel.common.fabric.invhub.client.PokeRadarHudState.pin(screen);
    }

    /** @return true when this instance is pinned as the in-game HUD. */
    public boolean isHudMode() {
        return hudMode;
    }

    /**
     * Counts only a title-bar drag; isHudInteracting also counts a scrollbar drag.
     */
    public boolean isHudDragging() {
        return dragging;
    }

    /**
     * @return true while the mouse holds a title-bar drag or a scrollbar drag.
     */
    public boolean isHudInteracting() {
        return dragging || scrollbarDragging;
    }

    /** @return true when the currently selected tab is the Spawns view. */
    public boolean isSpawnView() {
        return view == View.SPAWNS;
    }

    /**
     * Left edge in screen pixels. With no anchor the panel is centred: a width of 480 gives (480 -
     * 200) / 2 = 140, and a screen narrower than the frame gives 0. An anchor is mapped against
     * the current width, so the spot follows resolution changes.
     */
    private int originX() {
        if (anchorX == null) {
            return Math.max(0, (field_22789 - FRAME_W) / 2);
        }
        return HudAnchors.toPixels(anchorX, field_22789, FRAME_W);
    }

    /**
     * Vertical counterpart of originX, measured against the screen height and PANEL_H.
     */
    private int originY() {
        if (anchorY == null) {
            return Math.max(0, (field_22790 - PANEL_H) / 2);
        }
        return HudAnchors.toPixels(anchorY, field_22790, PANEL_H);
    }

    @Override
    protected void method_25426() {
        // Both data sets are requested as soon as the screen opens, so the panel need not wait for
        // the first timer tick; the spawn request passes true here, where the tick timer passes
        // false.
        super.method_25426();
        // Pull fresh aggregated stats the instant the screen opens.
        InventoryHubNetworkHelper.sendToServer(new InventoryHubNetwork.RequestHudPayload());
        // Force a fresh spawn scan on open.
        InventoryHubNetworkHelperClient.requestSpawnsIfMoved(true);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // One shared counter drives the scout portrait cycling; the portrait index steps once
        // every 60 counts.
        portraitCycleTicks++;
        // Sends a HUD request every 40 ticks. The counter resets to zero after each send, so the
        // interval stays fixed.
        if (++refreshTimer >= REFRESH_INTERVAL_TICKS) {
            refreshTimer = 0;
            InventoryHubNetworkHelper.sendToServer(new InventoryHubNetwork.RequestHudPayload());
        }
        // Because of the && short-circuit, this timer only advances while Spawns is selected; on
        // other tabs it pauses at its current value instead of resetting.
        if (view == View.SPAWNS && ++spawnsRefreshTimer >= 60) {
            spawnsRefreshTimer = 0;
            InventoryHubNetworkHelperClient.requestSpawnsIfMoved(false);
        }
    }

    /** Hook for refreshed server data; rendering reads the data every frame. */
    public void onDataRefreshed() {
    }

    // The game keeps running while the radar is open.
    public boolean method_25421() {
        return false;
    }

    /**
     * Left empty, so nothing is drawn behind the panel and the world stays visible around it.
     */
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
        // No background.
    }

    private static void draw(class_332 ctx, class_2960 tex, int x, int y, int w, int h) {
        // 1:1 blit of the whole texture.
        ctx.method_25290(tex, x, y, 0.0F, 0.0F, w, h, w, h);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The origin is computed once per frame and passed down, so every element in the frame
        // lines up with the same position.
        int left = originX(), top = originY();

        class_2960 background = switch (view) {
            case SPAWNS -> RadarThemes.tex("bg");
            case COMBO -> RadarThemes.tex("counter/bg");
            case SCOUT -> RadarThemes.tex("scouts/bg");
        };
        draw(ctx, background, left, top, PANEL_W, PANEL_H);

        // The icons are drawn before the body, but their tooltip text is held and drawn last, on
        // top of everything.
        String hoverTip = drawTitleIcons(ctx, left, top, mouseX, mouseY);
        switch (view) {
            case SPAWNS -> renderSpawns(ctx, left, top, mouseX, mouseY, delta);
            case COMBO -> renderCombo(ctx, left, top, mouseX, mouseY, delta);
            case SCOUT -> renderScouts(ctx, left, top, delta);
        }

        // Combo tracker overlay -- drawn after the base panel so it sits on top
        if (!hudMode && com.qualevel.common.fabric.invhub.client.ComboHudWidget.isEnabled()) {
            // Updating the drag before rendering makes the widget follow the mouse in the same
            // frame.
            com.qualevel.common.fabric.invhub.client.ComboHudWidget.updateDrag(mouseX, mouseY);
            com.qualevel.common.fabric.invhub.client.ComboHudWidget.render(ctx, delta);
        }

        // Keep the scoreboard widget's drag in step with the mouse
        if (!hudMode) {
            com.qualevel.common.fabric.invhub.client.ScoreboardHudWidget.updateDrag(mouseX, mouseY);
        }

        // The HUD path without a mouse passes -1, -1, so a negative mouseX suppresses the tooltip.
        if (mouseX >= 0 && hoverTip != null) {
            ctx.method_51438(
                this.field_22793,
                net.minecraft.class_2561.method_43470(hoverTip),
                mouseX,
                mouseY
            );
        }
    }

    /**
     * Draws the five title icons and, on the active tab, an underline. Returns
     * the tooltip to render (or null) so callers can draw it after everything else.
     */
    private String drawTitleIcons(class_332 ctx, int left, int top, int mouseX, int mouseY) {
        // A later match would overwrite an earlier tooltip, but the hit boxes sit side by side, so
        // at most one matches.
        String tooltip = null;
        int iy = top + ICON_Y;
        draw(ctx, TEX_ICON_SCANNER, left + SCANNER_X, iy + 1, 10, 10);
        // The hit box starts one pixel left of the icon and covers the full 12-pixel row, a little
        // larger than the 10x10 icon drawn one pixel lower.
        if (inRect(mouseX, mouseY, left + SCANNER_X - 1, iy, 12, 12)) {
            tooltip = "Spawns";
        }
        draw(ctx, TEX_ICON_COUNTER, left + COUNTER_X, iy + 1, 10, 10);
        if (inRect(mouseX, mouseY, left + COUNTER_X - 1, iy, 12, 12)) {
            tooltip = "Catch Counter";
        }
        draw(ctx, TEX_ICON_SCOUT, left + SCOUT_X, iy + 1, 14, 10);
        if (inRect(mouseX, mouseY, left + SCOUT_X - 1, iy, 16, 12)) {
            tooltip = "Scouts";
        }
        draw(ctx, TEX_ICON_BRUSH, left + BRUSH_X, iy, 12, 12);
        if (inRect(mouseX, mouseY, left + BRUSH_X - 1, iy, 14, 12)) {
            tooltip = "Colour Theme";
        }
        // Pins the radar to the screen; while pinned it unpins (see handleButtons).
        draw(ctx, TEX_ICON_PIN, left + PIN_X, iy + 1, 10, 10);
        if (inRect(mouseX, mouseY, left + PIN_X - 1, iy, 12, 12)) {
            // repinOnClose counts as pinned, because this screen goes back to the HUD when it
            // closes.
            tooltip = (hudMode || repinOnClose) ? "Unpin from screen" : "Pin to screen";
        }

        // A one-pixel accent line sits directly under the active tab's icon row.
        int activeIconX = switch (view) {
            case SPAWNS -> SCANNER_X;
            case COMBO -> COUNTER_X;
            case SCOUT -> SCOUT_X;
        };
        // The scout icon is drawn 14 wide and the others 10, so the underline matches each icon.
        int underlineW = view == View.SCOUT ? 14 : 10;
        ctx.method_25294(left + activeIconX, iy + ICON_H, left + activeIconX + underlineW, iy + ICON_H + 1, 0xFFFFD75F);
        if (hudMode || repinOnClose) {
            ctx.method_25294(left + PIN_X, iy + ICON_H, left + PIN_X + 10, iy + ICON_H + 1, 0xFFFFD75F); // pinned -> underlined, like an active tab
        }
        return tooltip;
    }

    private void renderSpawns(class_332 ctx, int left, int top, int mouseX, int mouseY, float delta) {
        draw(ctx, RadarThemes.tex("search_full"), left + SEARCH_X, top + SEARCH_Y, SEARCH_W, 12);
        int sx = left + SEARCH_X + 18, sy = top + SEARCH_Y + 2;
        // The placeholder shows only when the box is empty and unfocused; once focused, the
        // trailing underscore acts as a cursor even when the text is empty.
        if (searchText.isEmpty() && !searchFocused) {
            ctx.method_25303(this.field_22793, "Search", sx, sy, 0xFFB8C4D8);
        } else {
            ctx.method_25303(this.field_22793, searchText + (searchFocused ? "_" : ""), sx, sy, 0xFFFFFFFF);
        }

        JsonObject spawns = InventoryHubClientData.getInstance().getSpawns();
        // A null getSpawns() result is treated as no data yet, and the grid, scrollbar and filter
        // bar are all skipped.
        if (spawns == null) {
            // No spawn data received yet.
            ctx.method_25300(this.field_22793, "Scanning...", left + FRAME_W / 2, top + GRID_Y + 56, 0xFFFFFFFF);
            return;
        }
        // A missing "spawnable" key counts as spawnable; only an explicit false shows the warning.
        if (spawns.has("spawnable") && !spawns.get("spawnable").getAsBoolean()) {
            ctx.method_25300(this.field_22793, "Pokémon cannot", left + FRAME_W / 2, top + GRID_Y + 50, 0xFFFF7B7B);
            ctx.method_25300(this.field_22793, "spawn in this area", left + FRAME_W / 2, top + GRID_Y + 62, 0xFFFF7B7B);
            return;
        }
        List<JsonObject> all = spawnEntries(spawns);
        // Rows needed minus visible rows, rounded up: 40 entries need (40 + 5) / 6 = 7 rows, so
        // maxScroll is 7 - 5 = 2; 30 entries or fewer give 0.
        int maxScroll = Math.max(0, (all.size() + COLS - 1) / COLS - VISIBLE_ROWS);
        // Cached for handleButtons and updateScrollbarDrag, which run outside rendering.
        lastMaxScroll = maxScroll;
        // This clamp pulls back a scrollRow pushed past the end by the wheel, or one left over
        // from a longer list.
        scrollRow = Math.max(0, Math.min(scrollRow, maxScroll));

        JsonObject hovered = null;
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // When the list runs out, break ends the row; later rows compute even higher
                // indices, so they break at once too.
                int index = (scrollRow + row) * COLS + col;
                if (index >= all.size()) {
                    break;
                }
                JsonObject entry = all.get(index);
                int x = left + GRID_X + col * STRIDE;
                int y = top + GRID_Y + row * STRIDE;
                draw(ctx, RadarThemes.tex("slot"), x, y, SLOT, SLOT);
                // The mouseX check skips hover detection on the HUD path that has no mouse.
                if (mouseX >= 0 && inRect(mouseX, mouseY, x, y, SLOT, SLOT)) {
                    hovered = entry;
                }

                // Without a species id, or without an available renderer, the slot shows only its
                // frame and percentage.
                if (entry.has("speciesId") && com.qualevel.common.fabric.screen.PokemonRenderHelper.isAvailable()) {
                    String speciesId = entry.get("speciesId").getAsString();
                    // Scissor to the slot.
                    ctx.method_44379(x + 1, y + 1, x + SLOT - 1, y + SLOT - 1);
                    class_4587 poseStack = ctx.method_51448();
                    poseStack.method_22903();
                    poseStack.method_22904(x + SLOT / 2.0, y + 4.0, 0.0);
                    poseStack.method_22905(2.2F, 2.2F, 1.0F);
                    org.joml.Quaternionf portraitRotation = new org.joml.Quaternionf();
                    portraitRotation.rotationXYZ(
                        (float) Math.toRadians(13),
                        (float) Math.toRadians(35),
                        0
                    );
                    try {
                        // slotStates supplies one state per species, reused across frames and
                        // scroll positions.
                        com.qualevel.common.fabric.screen.PokemonRenderHelper.draw(
                            net.minecraft.class_2960.method_60654(speciesId),
                            poseStack, portraitRotation, slotStates.computeIfAbsent(speciesId, k ->
                                new com.cobblemon.mod.common.client.render.models.blockbench.FloatingState()
                            ), delta
                        );
                    } catch (Exception ignored) {
                        // A portrait that fails to render is simply left out.
                    } finally {
                        // The pose pop and the scissor removal sit in finally, so a failed
                        // portrait cannot leave the transform or clip active for the slots and
                        // text drawn after it.
                        poseStack.method_22909();
                        ctx.method_44380();
                    }
                }

                // An entry without a percent shows 0.0%.
                float pct = entry.has("percent") ? entry.get("percent").getAsFloat() : 0.0F;
                // Half-scale spawn chance in the slot's top-left corner, above the portrait.
                class_4587 textStack = ctx.method_51448();
                textStack.method_22903();
                // The z offset of 150 lifts the half-scale text in front of the portrait drawn in
                // the same slot.
                textStack.method_22904(x + 1.5, y + 2.5, 150.0);
                textStack.method_22905(0.5F, 0.5F, 1.0F);
                // Locale.US keeps the decimal point a dot whatever the user's locale; the slot
                // shows one decimal and the tooltip two.
                ctx.method_25303(this.field_22793, String.format(java.util.Locale.US, "%.1f%%", pct), 0, 0, rarityColor(entry));
                textStack.method_22909();
            }
        }

        // Custom scrollbar: the empty track with the thumb, sized to the visible
        // fraction of rows, drawn over it.
        if (maxScroll > 0) {
            // The scrollbar is drawn only when there are more rows than fit; this also keeps the
            // division by maxScroll below from ever seeing zero.
            int sbY = top + SCROLL_Y;
            // NATIVE_H is passed as the source region and texture height, so both images are
            // stretched from 3x136 to the drawn height.
            final int SB_W = 3, TRACK_H = SCROLL_H, NATIVE_H = 136;
            ctx.method_25293(RadarThemes.tex("scroll_empty"), left + SCROLL_X, sbY, SB_W, TRACK_H, 0.0F, 0.0F, SB_W, NATIVE_H, SB_W, NATIVE_H);
            // The thumb is the visible share of all rows, at least 12 pixels: with maxScroll 2 it
            // is 133 * 5 / 7 = 95.
            int thumbH = Math.max(12, TRACK_H * VISIBLE_ROWS / (maxScroll + VISIBLE_ROWS));
            // The thumb offset spreads scrollRow over the free track: at row 1 of 2, (133 - 95) *
            // 1 / 2 = 19.
            int thumbY = (TRACK_H - thumbH) * scrollRow / maxScroll;
            ctx.method_25293(RadarThemes.tex("scroll_full"), left + SCROLL_X, sbY + thumbY, SB_W, thumbH, 0.0F, 0.0F, SB_W, NATIVE_H, SB_W, NATIVE_H);
        }

        // Filter bar: prev / next arrows framing a centred label; the label reads
        // "Results" while a search is active, otherwise the current bucket name.
        draw(ctx, RadarThemes.tex("bar_arrows"), left + BOTTOM_BAR_X, top + BOTTOM_BAR_Y, BOTTOM_BAR_W, 12);
        // isBlank matches spawnEntries, so a search of spaces alone still shows the bucket name
        // and the bucket's own entries.
        String label = searchText.isBlank() ? currentBucketName(spawns) : "Results";
        ctx.method_25300(this.field_22793, label, left + FRAME_W / 2, top + BOTTOM_BAR_Y + 2, 0xFFFFFFFF);

        if (hovered != null) {
            String species = hovered.has("species") ? hovered.get("species").getAsString() : "?";
            float pct = hovered.has("percent") ? hovered.get("percent").getAsFloat() : 0.0F;
            int tipColor = rarityColor(hovered);

            // Only the RGB bits are passed to the text style: 0xFF6FB7FF becomes 0x6FB7FF.
            int tooltipRgb = tipColor & 0xFFFFFF;
            List<net.minecraft.class_2561> tooltip = List.of(
                net.minecraft.class_2561.method_43470(species),
                net.minecraft.class_2561.method_43470(String.format(java.util.Locale.US, "%.2f%%", pct)).method_54663(tooltipRgb),
                net.minecraft.class_2561.method_43470(bucketDisplayName(hovered)).method_54663(tooltipRgb)
            );
            // Drawn last in the Spawns body, so it covers the grid and scrollbar; the title
            // tooltip from method_25394 still comes after it.
            ctx.method_51434(this.field_22793, tooltip, mouseX, mouseY);
        }
    }

    /**
     * Turns the bucket id into title case: "ultra-rare" becomes "Ultra Rare". Repeated separators
     * make empty words that are skipped, so no double spaces appear; a missing bucket gives an
     * empty line.
     */
    private String bucketDisplayName(JsonObject entry) {
        if (!entry.has("bucket")) return "";
        String text = entry.get("bucket").getAsString().replace('-', ' ');
        StringBuilder out = new StringBuilder();
        for (String word : text.split(" ")) {
            if (word.isEmpty()) {
                continue;
            }

            if (out.length() > 0) {
                out.append(' ');
            }

            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase(java.util.Locale.ROOT));
        }
        return out.toString();
    }

    /**
     * Used for both the slot percentage and the tooltip lines; the lookup lowercases the bucket
     * first.
     */
    private int rarityColor(JsonObject entry) {
        if (entry.has("bucket")) {
            Integer color = RARITY_COLORS.get(entry.get("bucket").getAsString().toLowerCase(java.util.Locale.ROOT));
            if (color != null) {
                return color;
            }
        }

        return 0xFFFFFFFF;
    }

    // --- Spawns data / search / filter --------------------------------------

    /**
     * The entries for the slot grid. With a search active, matching entries from
     * every bucket come back pooled and sorted by chance, descending. Otherwise:
     * the current bucket's entries in the order the server sent them.
     */
    private List<JsonObject> spawnEntries(JsonObject spawns) {
        // A fresh list is built on each call, so sorting never reorders the JSON arrays held in
        // client data.
        List<JsonObject> out = new ArrayList<>();
        if (!spawns.has("buckets")) {
            return out;
        }
        JsonArray buckets = spawns.getAsJsonArray("buckets");
        if (buckets.size() == 0) {
            return out;
        }

        boolean filtering = !searchText.isBlank();
        if (filtering) {
            // A case-insensitive substring match on the display name, not the speciesId: "chu"
            // matches "Pikachu".
            String needle = searchText.toLowerCase(java.util.Locale.ROOT);
            for (JsonElement bucketElement : buckets) {
                for (JsonElement entryElement : bucketElement.getAsJsonObject().getAsJsonArray("entries")) {
                    JsonObject entry = entryElement.getAsJsonObject();
                    if (entry.has("species") && entry.get("species").getAsString().toLowerCase(java.util.Locale.ROOT).contains(needle)) {
                        out.add(entry);
                    }
                }
            }

            // The arguments are swapped to sort by chance in descending order; entries without a
            // percent count as 0 and fall to the end. List.sort is stable, so equal chances keep
            // bucket order.
            out.sort((x, y) -> Float.compare(
                y.has("percent") ? y.get("percent").getAsFloat() : 0,
                x.has("percent") ? x.get("percent").getAsFloat() : 0
            ));
            return out;
        }

        // The wrapped value is written back, so later reads see an in-range index: 5 with 4
        // buckets becomes 1.
        bucketIndex = Math.floorMod(bucketIndex, buckets.size());
        for (JsonElement entryElement : buckets.get(bucketIndex).getAsJsonObject().getAsJsonArray("entries")) {
            out.add(entryElement.getAsJsonObject());
        }
        return out;
    }

    /**
     * Applies the same wrap as spawnEntries, so the label and the grid always name the same
     * bucket.
     */
    private String currentBucketName(JsonObject spawns) {
        JsonArray buckets = spawns.getAsJsonArray("buckets");
        if (buckets == null || buckets.size() == 0) {
            return "";
        }

        bucketIndex = Math.floorMod(bucketIndex, buckets.size());
        JsonObject bucket = buckets.get(bucketIndex).getAsJsonObject();
        return bucket.has("name") ? bucket.get("name").getAsString() : "";
    }

    /** Arrow step through the rarity buckets ('<' / '>'). */
    private void changeBucket(int delta) {
        JsonObject spawns = InventoryHubClientData.getInstance().getSpawns();
        if (spawns == null || !spawns.has("buckets")) {
            return;
        }
        int size = spawns.getAsJsonArray("buckets").size();
        if (size == 0) {
            return;
        }

        bucketIndex = Math.floorMod(bucketIndex + delta, size);
        scrollRow = 0;
    }

    // --- Catch Counter panel ------------------------------------------------

    private void renderCombo(class_332 ctx, int left, int top, int mouseX, int mouseY, float delta) {
        // The combo data comes from the same HUD payload that the 40-tick timer keeps requesting.
        JsonObject hudPayload = InventoryHubClientData.getInstance().getHud();
        final int cx = left + FRAME_W / 2;

        // The card frames are drawn before the empty check, so the empty state keeps the same
        // layout.
        draw(ctx, RadarThemes.tex("counter/pokemon_box"), left + BOX_X, top + BOX_Y, BOX_SIZE, BOX_SIZE);
        draw(ctx, RadarThemes.tex("counter/slot1"), left + NAME_X, top + NAME_Y, 112, 16);
        draw(ctx, RadarThemes.tex("counter/slot2"), left + DETAILS_X, top + DETAILS_Y, 112, 50);
        draw(ctx, RadarThemes.tex("counter/next_milestone"), left + 60, top + MILESTONE_LABEL_Y, 80, 6);
        draw(ctx, RadarThemes.tex("counter/below_bar"), left + BOTTOM_BAR_X, top + BOTTOM_BAR_Y, BOTTOM_BAR_W, 12);

        // Check if combo is empty
        boolean hasCombo = hudPayload != null && hudPayload.has("combo");
        if (!hasCombo) {
            ctx.method_25300(this.field_22793, "No active combo", cx, top + NAME_Y + 4, 0xFFFFFFFF);
            drawSmallCentered(ctx, "Catch the same species repeatedly", cx, top + DETAILS_Y + 12);
            drawSmallCentered(ctx, "to start a combo!", cx, top + DETAILS_Y + 22);
            // Still draw the widget toggle at the bottom
            drawWidgetToggle(ctx, left, top, mouseX, mouseY);
            return;
        }

        JsonObject combo = hudPayload.getAsJsonObject("combo");
        String species = combo.has("species") ? combo.get("species").getAsString() : "?";
        // A missing count shows x0 and puts every fallback milestone at tier 0.
        int count = combo.has("count") ? combo.get("count").getAsInt() : 0;
        if (combo.has("speciesId")) {
            com.qualevel.common.fabric.screen.PokemonRenderHelper.drawPartyPortrait(
                net.minecraft.class_2960.method_60654(combo.get("speciesId").getAsString()),
                ctx,
                left + BOX_X + 2,
                top + BOX_Y + 2,
                44,
                portraitState,
                delta
            );
        }

        // "<species>  x<count>" in the accent colour
        ctx.method_27534(
            this.field_22793,
            net.minecraft.class_2561.method_43470(species + "  x" + count),
            cx,
            top + NAME_Y + 4,
            0xFFFFD75F
        );

        // Each detail line that is present moves y down by 11; absent keys take no space, so the
        // remaining lines close up.
        int y = top + DETAILS_Y + 5;
        // Each line: 0.5x label at the left inner edge, 0.5x value
        // right-aligned to the right inner edge.
        y = drawDetailLine(ctx, left, y, "Perfect IVs", combo, "perfectIvs");
        y = drawDetailLine(ctx, left, y, "Shiny Bonus", combo, "shinyBonus");
        y = drawDetailLine(ctx, left, y, "Extra Spawns", combo, "extraSpawns");
        drawDetailLine(ctx, left, y, "Hidden Ability", combo, "hiddenAbility");

        // Server-sent milestones when present, otherwise computed client-side from the count.
        JsonArray milestones = combo.has("milestones") ? combo.getAsJsonArray("milestones") : new JsonArray();
        if (milestones.size() == 0) {
            // Whether shinyBonus is present decides whether the Shiny Bonus row exists, matching
            // the detail line shown above only for that key.
            milestones = clientMilestones(count, combo.has("shinyBonus"));
        }
        if (milestones.size() > 0) {
            // The list length can change between frames, for example when the Shiny Bonus row
            // appears, so the arrow-driven index is wrapped here.
            milestoneIndex = Math.floorMod(milestoneIndex, milestones.size());
            JsonObject milestone = milestones.get(milestoneIndex).getAsJsonObject();
            // Every milestone object is read for label, current, next, progress and range with no
            // defaults, unlike the combo fields above.
            String sequence = milestone.get("label").getAsString()
                + ": " + milestone.get("current").getAsString()
                + " > " + milestone.get("next").getAsString();
            drawSmallCentered(ctx, sequence, cx, top + MILESTONE_TEXT_Y);
            // Arrow toggles around the progress bar, clear of the bar fill.
            draw(ctx, RadarThemes.tex("counter/arrow_left"), left + PROGRESS_X - 11, top + PROGRESS_Y - 2, 6, 10);
            draw(ctx, RadarThemes.tex("counter/arrow_right"), left + PROGRESS_X + PROGRESS_W + 5, top + PROGRESS_Y - 2, 6, 10);
            // The range is at least 1, so the ratio below never divides by zero.
            int progress = milestone.get("progress").getAsInt(), range = Math.max(1, milestone.get("range").getAsInt());
            // Progress bar: empty frame full width; fill cropped to the ratio.
            draw(ctx, RadarThemes.tex("counter/progress_bar_empty"), left + PROGRESS_X, top + PROGRESS_Y, PROGRESS_W, 5);
            // The ratio is capped at 1 so the fill never passes the frame: 50 of 100 gives
            // round(113 * 0.5) = 57 pixels.
            int fillWidth = Math.round(PROGRESS_W * Math.min(1F, (float) progress / range));
            if (fillWidth > 0) {
                // The fill is the left fillWidth pixels of the full texture at native scale,
                // cropped rather than stretched.
                ctx.method_25293(RadarThemes.tex("counter/progress_bar_full"), left + PROGRESS_X, top + PROGRESS_Y, fillWidth, 5, 0, 0, fillWidth, 5, PROGRESS_W, 5);
            }
            drawSmallCentered(ctx, progress + " / " + range, cx, top + PROGRESS_Y + 8);
        }

        drawWidgetToggle(ctx, left, top, mouseX, mouseY);
    }

    /** Client-side milestone list, used when the server sends none. */
    private static JsonArray clientMilestones(int count, boolean shinyBonus) {
        JsonArray milestones = new JsonArray();
        addClientMilestone(milestones, count, "Perfect IVs",
            new int[]{0, 300, 400, 500, 600, 700, 800, 900},
            new String[]{"0", "1", "1-2", "2-3", "4", "4-5", "5", "5 (MAX)"});
        if (shinyBonus) {
            addClientMilestone(milestones, count, "Shiny Bonus",
                new int[]{0, 400, 500, 600, 700, 800, 900},
                new String[]{"+0", "+0-16", "+16-33", "+33-48", "+48-64", "+64-80", "+80-98 (MAX)"});
        }
        addClientMilestone(milestones, count, "Extra Spawns",
            new int[]{0, 100, 200, 300, 400, 500, 600, 700, 800, 900},
            new String[]{"0%", "10%", "20%", "35%", "50%", "65%", "80%", "90%", "95%", "100% (MAX)"});
        addClientMilestone(milestones, count, "Hidden Ability",
            new int[]{0, 100, 200, 300, 400, 500, 600, 700, 800, 900},
            new String[]{"0%", "2.5%", "5%", "7.25%", "10%", "12.25%", "15%", "17.5%", "20%", "22.5%", "24.75% (MAX)"});
        return milestones;
    }

    /**
     * Finds the highest breakpoint at or below count and reports that tier's value, the next
     * tier's value and the progress toward it. For count 450 on Perfect IVs: tier 2 (400), next
     * 500, "1-2" > "2-3", progress 50 of 100.
     */
    private static void addClientMilestone(JsonArray milestones, int count, String label,
                                           int[] breakpoints, String[] values) {
        int tierIndex = 0;
        // The search runs from the top; a count below every breakpoint leaves tierIndex at 0.
        for (int i = breakpoints.length - 1; i >= 0; i--) {
            if (count >= breakpoints[i]) {
                tierIndex = i;
                break;
            }
        }
        int start = breakpoints[tierIndex];
        // The top tier has no next breakpoint, so 999 ends the bar: count 950 at tier 900 gives
        // range 99, progress 50, and a next value equal to the current one.
        int next = tierIndex >= breakpoints.length - 1 ? 999 : breakpoints[tierIndex + 1];
        // The index is clamped to the values length, so a values array shorter than the
        // breakpoints cannot throw.
        String currentValue = values[Math.min(tierIndex, values.length - 1)];
        String nextValue = values[Math.min(tierIndex >= breakpoints.length - 1 ? tierIndex : tierIndex + 1, values.length - 1)];
        int range = Math.max(1, next - start);
        JsonObject milestone = new JsonObject();
        milestone.addProperty("label", label);
        milestone.addProperty("current", currentValue);
        milestone.addProperty("next", nextValue);
        // Progress is clamped into [0, range], so count 1200 at the top tier fills the bar at 99
        // of 99.
        milestone.addProperty("progress", Math.max(0, Math.min(count - start, range)));
        milestone.addProperty("range", range);
        milestones.add(milestone);
    }

    /** White 0.5x label at the left inner edge, coloured 0.5x value right-aligned at
        the right inner edge; returns the next line's y. */
    private int drawDetailLine(class_332 ctx, int left, int y, String label, JsonObject combo, String key) {
        if (!combo.has(key)) {
            return y;
        }

        class_4587 poseStack = ctx.method_51448();
        poseStack.method_22903();
        poseStack.method_46416(left + DETAILS_X + 5, y, 0.0F);
        poseStack.method_22905(0.5F, 0.5F, 1.0F);
        ctx.method_25303(this.field_22793, label, 0, 0, 0xFFFFFFFF);
        poseStack.method_22909();

        String value = combo.get(key).getAsString();
        poseStack.method_22903();
        poseStack.method_46416(left + DETAILS_X + 107, y, 0.0F);
        poseStack.method_22905(0.5F, 0.5F, 1.0F);
        // Drawing at minus the unscaled text width puts the text's end on the translated point, so
        // after the half scale the value ends exactly at DETAILS_X + 107.
        ctx.method_25303(this.field_22793, value, -this.field_22793.method_1727(value), 0, 0xFF7FE37F);
        poseStack.method_22909();
        return y + 11;
    }

    /** Centred 0.5x text. */
    private void drawSmallCentered(class_332 ctx, String text, int centerX, int y) {
        class_4587 poseStack = ctx.method_51448();
        poseStack.method_22903();
        // Translate first, then scale, so the text drawn at (0,0) lands at (centerX, y).
        poseStack.method_46416(centerX, y, 0.0F);
        poseStack.method_22905(0.5F, 0.5F, 1.0F);
        ctx.method_25300(this.field_22793, text, 0, 0, 0xFFFFFFFF);
        poseStack.method_22909();
    }

    /** The "Widget: ON/OFF" toggle line drawn at the bottom of the combo panel. */
    private void drawWidgetToggle(class_332 ctx, int left, int top, int mouseX, int mouseY) {
        // The config is read every frame, so the label updates as soon as toggleComboWidget flips
        // it.
        boolean on = InventoryHubClientConfig.get().comboWidgetEnabled;
        boolean hover = inRect(mouseX, mouseY, left + BOTTOM_BAR_X, top + BOTTOM_BAR_Y, BOTTOM_BAR_W, 12);
        // Green when on; when off, white on hover and grey otherwise.
        int color = on ? 0xFF7FE37F : (hover ? 0xFFFFFFFF : 0xFFB8C4D8);
        ctx.method_25300(this.field_22793, "Widget: " + (on ? "ON" : "OFF"), left + FRAME_W / 2, top + BOTTOM_BAR_Y + 2, color);
    }

    // --- Scouts panel -------------------------------------------------------

    private void renderScouts(class_332 ctx, int left, int top, float delta) {
        // A null payload or a missing "scouts" array is treated as no scouts.
        JsonObject hudPayload = InventoryHubClientData.getInstance().getHud();
        JsonArray scoutArray = hudPayload != null && hudPayload.has("scouts")
            ? hudPayload.getAsJsonArray("scouts") : new JsonArray();

        if (scoutArray.size() == 0) {
            ctx.method_25300(this.field_22793, "No scout information", left + FRAME_W / 2, top + 90, 0xFFFFFFFF);
            return;
        }

        // The first card goes at CARD1_Y, and the assignment at the end of the loop puts every
        // later card at CARD2_Y.
        int boxY = CARD1_Y;
        for (JsonElement scoutElement : scoutArray) {
            JsonObject scout = scoutElement.getAsJsonObject();
            String typ = scout.has("type") ? scout.get("type").getAsString() : "";
            // A type containing "legendary" picks the legendary box and no aspects; any other
            // type, including a missing one, is drawn as a shiny scout.
            boolean legendary = typ.contains("legendary");
            draw(ctx, RadarThemes.tex(legendary ? "scouts/legendary_scout_box" : "scouts/shiny_scout_box"), left + CARD_X, top + boxY, CARD_W, CARD_H);
            if (scout.has("speciesIds")) {
                JsonArray speciesIds = scout.getAsJsonArray("speciesIds");
                if (speciesIds.size() > 0) {
                    // Both cards step through their species together on the shared counter: with 3
                    // species and a counter of 130, 130 / 60 = 2 and 2 % 3 = 2.
                    int index = (portraitCycleTicks / 60) % speciesIds.size();
                    String species = speciesIds.get(index).getAsString();
                    var state = legendary ? legendaryCardState : shinyCardState;
                    // The aspects are set on every draw, so the state always matches the kind of
                    // card it is drawing for.
                    state.setCurrentAspects(legendary ? java.util.Set.of() : java.util.Set.of("shiny"));
                    com.qualevel.common.fabric.screen.PokemonRenderHelper.drawPartyPortrait(
                        net.minecraft.class_2960.method_60654(species), ctx,
                        left + CARD_X + 5, top + boxY + 13, 36, state, delta
                    );
                }
            }
            if (scout.has("lines")) {
                // Lines run 10 pixels apart from 15 below the card top, with no limit on how many
                // are drawn.
                int y = top + boxY + 15;
                for (JsonElement line : scout.getAsJsonArray("lines")) {
                    class_4587 poseStack = ctx.method_51448();
                    poseStack.method_22903();
                    poseStack.method_46416(left + CARD_X + 52, y, 0.0F);
                    poseStack.method_22905(0.5F, 0.5F, 1.0F);
                    ctx.method_25303(this.field_22793, line.getAsString(), 0, 0, 0xFFFFFFFF);
                    poseStack.method_22909();
                    y += 10;
                }
            }
            boxY = CARD2_Y;
        }

        // Active Scout Spawns box -- currently active scout spawns and their locations.
        draw(ctx, RadarThemes.tex("scouts/active_scout_box"), left + CARD_X, top + CARD3_Y, CARD_W, CARD_H);
        // Lines starting below boxBottom - 8 are skipped: y offsets 153, 163, 173 and 183 are
        // drawn, while 193 passes top + 184, so four lines fit.
        int boxBottom = top + CARD3_Y + CARD_H;
        int y = top + CARD3_Y + 15;
        boolean rendered = false;
        // Each pair holds a species id and a shiny flag as text; the flag is parsed back with
        // Boolean.parseBoolean.
        List<String[]> activePortraits = new ArrayList<>();
        for (JsonElement scoutElement : scoutArray) {
            JsonObject scout = scoutElement.getAsJsonObject();
            if (!scout.has("spawns")) {
                continue;
            }
            String typ = scout.has("type") ? scout.get("type").getAsString() : "";
            boolean shinyScout = !typ.contains("legendary");
            for (JsonElement spawnElement : scout.getAsJsonArray("spawns")) {
                JsonObject spawn = spawnElement.getAsJsonObject();
                if (spawn.has("speciesId")) {
                    // Portraits are collected before the space check, so spawns whose text line is
                    // cut still take part in the portrait cycle.
                    activePortraits.add(new String[]{spawn.get("speciesId").getAsString(), String.valueOf(shinyScout)});
                }
                if (y > boxBottom - 8) {
                    continue;
                }

                String label = spawn.has("label") ? spawn.get("label").getAsString() : "";
                String location = spawn.has("loc") ? spawn.get("loc").getAsString() : "";
                // Set only after a line is actually drawn, so "No active scouts" shows when no
                // spawn line was drawn in the box.
                rendered = true;
                class_4587 poseStack = ctx.method_51448();
                poseStack.method_22903();
                poseStack.method_46416(left + CARD_X + 52, y, 0.0F);
                poseStack.method_22905(0.5F, 0.5F, 1.0F);
                ctx.method_25303(this.field_22793, label + " \u2014 " + location, 0, 0, 0xFFFFFFFF);
                poseStack.method_22909();
                y += 10;
            }
        }
        if (!activePortraits.isEmpty()) {
            // Uses the same 60-count step as the scout cards.
            String[] active = activePortraits.get((portraitCycleTicks / 60) % activePortraits.size());
            activeCardState.setCurrentAspects(Boolean.parseBoolean(active[1]) ? java.util.Set.of("shiny") : java.util.Set.of());
            com.qualevel.common.fabric.screen.PokemonRenderHelper.drawPartyPortrait(
                net.minecraft.class_2960.method_60654(active[0]), ctx,
                left + CARD_X + 5, top + CARD3_Y + 13, 36, activeCardState, delta
            );
        }
        if (!rendered) {
            class_4587 poseStack = ctx.method_51448();
            poseStack.method_22903();
            poseStack.method_46416(left + CARD_X + 52, top + CARD3_Y + 24, 0.0F);
            poseStack.method_22905(0.5F, 0.5F, 1.0F);
            ctx.method_25303(this.field_22793, "No active scouts", 0, 0, 0xFFFFFFFF);
            poseStack.method_22909();
        }
    }

    /**
     * The rectangle is half-open: x 10 with w 12 covers 10 up to, but not including, 22.
     */
    private boolean inRect(double px, double py, int x, int y, int w, int h) {
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    /** @return true when (mx,my) is anywhere inside this panel. */
    private boolean inPanel(double mx, double my) {
        // Hit-testing uses FRAME_W, not the texture's PANEL_W, so the last 25 pixels of the drawn
        // texture do not count as panel.
        return inRect(mx, my, originX(), originY(), FRAME_W, PANEL_H);
    }

    /** @return true when (mx,my) is inside the draggable title strip. */
    private boolean inTitleBar(double mx, double my) {
        int left = originX(), top = originY();
        return inRect(mx, my, left, top, FRAME_W, TITLE_DRAG_H);
    }

    /**
     * Title-bar icons plus the current view's controls (search box, scrollbar,
     * bucket arrows, milestone arrows, widget toggle).
     *
     * @return true when the click landed on one of those controls.
     */
    private boolean handleButtons(double mx, double my) {
        // The first matching rectangle wins: title icons first, then only the current view's
        // controls.
        int left = originX(), top = originY();

        if (inRect(mx, my, left + SCANNER_X - 1, top + ICON_Y, 12, 12)) {
            view = View.SPAWNS;
            // Re-request the spawns for the current position.
            InventoryHubNetworkHelperClient.requestSpawnsIfMoved(true);
            return true;
        }

        if (inRect(mx, my, left + COUNTER_X - 1, top + ICON_Y, 12, 12)) {
            view = View.COMBO;
            return true;
        }
        if (inRect(mx, my, left + SCOUT_X - 1, top + ICON_Y, 16, 12)) {
            view = View.SCOUT;
            return true;
        }
        if (inRect(mx, my, left + BRUSH_X - 1, top + ICON_Y, 14, 12)) {
            RadarThemes.cycle();
            return true;
        }
        if (inRect(mx, my, left + PIN_X - 1, top + ICON_Y, 12, 12)) {
            // Three cases: the pinned HUD instance unpins itself; an open screen marked to re-pin
            // just clears that flag, so it closes without returning to the HUD; anything else pins
            // now and closes.
            if (hudMode) {
                com.qualevel.common.fabric.invhub.client.PokeRadarHudState.unpin();
            } else if (repinOnClose) {
                repinOnClose = false;
            } else {
                pinToScreen();
            }
            return true;
        }

        if (view == View.SPAWNS) {
            if (inRect(mx, my, left + SEARCH_X, top + SEARCH_Y, SEARCH_W, 12)) {
                searchFocused = !hudMode; // HUD mode never owns the keyboard
                return true;
            }
            // Any Spawns click outside the search box, even one on another control, drops keyboard
            // focus.
            searchFocused = false;
            // The hit box starts 3 pixels left of the 3-pixel bar and is 9 wide, and it needs the
            // previous frame to have drawn a scrollbar; a press jumps straight to that position.
            if (lastMaxScroll > 0 && inRect(mx, my, left + SCROLL_X - 3, top + SCROLL_Y, 9, SCROLL_H)) {
                scrollbarDragging = true;
                updateScrollbarDrag(my);
                return true;
            }
            // The bucket arrows are inactive while searching, because the grid then shows pooled
            // results.
            if (searchText.isBlank()) {
                if (inRect(mx, my, left + BOTTOM_BAR_X - 2, top + BOTTOM_BAR_Y - 1, 24, 14)) {
                    changeBucket(-1);
                    return true;
                }
                if (inRect(mx, my, left + BOTTOM_BAR_X + BOTTOM_BAR_W - 22, top + BOTTOM_BAR_Y - 1, 24, 14)) {
                    changeBucket(1);
                    return true;
                }
            }
        } else if (view == View.COMBO) {
            if (inRect(mx, my, left + PROGRESS_X - 14, top + PROGRESS_Y - 5, 12, 16)) {
                // The milestone index has no bounds here; renderCombo wraps it against the list
                // size.
                milestoneIndex--;
                return true;
            }
            if (inRect(mx, my, left + PROGRESS_X + PROGRESS_W + 2, top + PROGRESS_Y - 5, 12, 16)) {
                milestoneIndex++;
                return true;
            }
            if (inRect(mx, my, left + BOTTOM_BAR_X, top + BOTTOM_BAR_Y, BOTTOM_BAR_W, 12)) {
                toggleComboWidget();
                return true;
            }
        }
        return false;
    }

    /** Combo Tracker "Widget: ON/OFF" toggle. On enable from the radar, seed a default widget position beside the radar panel. */
    private void toggleComboWidget() {
        // The flag is flipped and saved at once, so drawWidgetToggle and method_25394 see the new
        // state on the next frame.
        InventoryHubClientConfig config = InventoryHubClientConfig.get();
        config.comboWidgetEnabled = !config.comboWidgetEnabled;
        // A default position is seeded only when no anchor exists yet, so a widget that was moved
        // before keeps its place.
        if (config.comboWidgetEnabled && config.comboAnchorX == null) {
            // The widget is placed right of the radar with a 6-pixel gap, limited to width - 38:
            // at width 480 with originX 140, min(371, 442) = 371.
            int widgetX = Math.min(originX() + PANEL_W + 6, Math.max(0, this.field_22789 - 38));
            int widgetY = originY() + 24;
            config.comboAnchorX = HudAnchors.toAnchorRaw(widgetX, this.field_22789, 38);
            config.comboAnchorY = HudAnchors.toAnchorRaw(widgetY, this.field_22790, 36);
        }
        config.save();
    }

    /**
     * The title-bar pin action -- park this radar as the persistent in-game HUD,
     * then close the screen so it keeps drawing on the HUD layer instead.
     */
    private void pinToScreen() {
        // hudMode is set first so that method_25432, which runs as the screen closes, does not pin
        // this instance a second time.
        hudMode = true;
        persistPosition(); // save current spot
        com.qualevel.common.fabric.invhub.client.PokeRadarHudState.pin(this);
        // method_1507(null) leaves no screen open, and the pinned instance keeps drawing through
        // renderAsHud.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(null);
        }
    }

    /** Re-pins the radar as the HUD when a screen that took it over from the
        HUD (see the constructor) closes, unless its pin button cleared that. */
    @Override
    public void method_25432() {
        super.method_25432();
        // The hudMode check stops a second pin after pinToScreen; repinOnClose is false if the pin
        // button was clicked during this session.
        if (repinOnClose && !hudMode) {
            hudMode = true;
            persistPosition();
            com.qualevel.common.fabric.invhub.client.PokeRadarHudState.pin(this);
        }
    }

    /**
     * Renders this instance as the in-game HUD, with no mouse position
     * (so no hover effects or tooltips).
     */
    public void renderAsHud(class_332 ctx, float delta) {
        renderAsHud(ctx, -1, -1, delta);
    }

    /** As {@link #renderAsHud(class_332, float)} but with a mouse position for
        hover effects and tooltips. */
    public void renderAsHud(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The size fields are re-read from the window every frame, so the origin follows window
        // resizes.
        refreshHudBounds();
        // On this path the cycle counter advances once per rendered frame, so HUD portraits step
        // every 60 frames.
        portraitCycleTicks++;
        method_25394(ctx, mouseX, mouseY, delta);
    }

    /**
     * When field_22787 is unset, the call goes through method_25423 with the client and the scaled
     * window size; otherwise only the two size fields are refreshed.
     */
    private void refreshHudBounds() {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        if (this.field_22787 == null) {
            method_25423(mc, mc.method_22683().method_4486(), mc.method_22683().method_4502());
        } else {
            this.field_22789 = mc.method_22683().method_4486();
            this.field_22790 = mc.method_22683().method_4502();
        }
    }

    /**
     * HUD clicks: buttons and title-bar dragging.
     *
     * @return true when the click was handled or landed inside the panel.
     */
    public boolean hudMouseClicked(double mx, double my) {
        // Bounds are refreshed first because every hit test below depends on the current origin.
        refreshHudBounds();
        if (handleButtons(mx, my)) {
            return true;
        }

        if (inTitleBar(mx, my)) {
            dragging = true;
            // The offset keeps the same point of the panel under the cursor for the whole drag.
            dragOffX = (int) mx - originX();
            dragOffY = (int) my - originY();
            return true;
        }

        // A click on the panel body still counts as handled, so it is not passed on.
        return inPanel(mx, my);
    }

    /** Drag and scrollbar updates for the HUD radar. */
    public void hudUpdateDrag(int mx, int my) {
        if (dragging) {
            refreshHudBounds();
            applyDragPosition(mx, my);
        } else if (scrollbarDragging) {
            // Re-read the live bounds: originY() depends on the screen height.
            refreshHudBounds();
            updateScrollbarDrag(my);
        }
    }

    private void applyDragPosition(double mx, double my) {
        int dx = (int) mx, dy = (int) my;
        // The panel is clamped to stay fully on screen: at width 480, x stays within 0 to 280; a
        // screen narrower than the frame gives 0.
        int newX = Math.max(0, Math.min(dx - dragOffX, Math.max(0, this.field_22789 - FRAME_W)));
        int newY = Math.max(0, Math.min(dy - dragOffY, Math.max(0, this.field_22790 - PANEL_H)));
        // The position is stored as an anchor rather than pixels, so it survives resolution
        // changes; it is saved to config only on release.
        anchorX = HudAnchors.toAnchor(newX, this.field_22789, FRAME_W);
        anchorY = HudAnchors.toAnchor(newY, this.field_22790, PANEL_H);
    }

    public void hudMouseReleased() {
        // Releasing ends both kinds of drag, but only a title drag saves the position.
        scrollbarDragging = false;
        if (dragging) {
            dragging = false;
            persistPosition();
        }
    }

    /**
     * Wheel scrolling of the spawn grid while the radar is a HUD.
     */
    public boolean hudMouseScrolled(double mouseX, double mouseY, double verticalAmount) {
        refreshHudBounds();
        if (view == View.SPAWNS && inPanel(mouseX, mouseY)) {
            // signum makes each wheel event move exactly one row whatever its size, with a
            // positive amount moving up; the next Spawns render applies the upper bound.
            scrollRow = Math.max(0, scrollRow - (int) Math.signum(verticalAmount));
            return true;
        }

        return false;
    }

    /**
     * Maps the mouse position along the track onto rows: 66 pixels below the track top gives 66 /
     * 133 ≈ 0.496, times maxScroll 2 ≈ 0.99, which rounds to row 1. Positions above or below the
     * track clamp to the first or last row.
     */
    private void updateScrollbarDrag(double mouseY) {
        if (lastMaxScroll <= 0) {
            return;
        }

        int sbY = originY() + SCROLL_Y, trackH = SCROLL_H;
        double frac = (mouseY - sbY) / (double) trackH;
        scrollRow = Math.max(0, Math.min((int) Math.round(frac * lastMaxScroll), lastMaxScroll));
    }

    /**
     * Null anchors are saved as they are, so a radar that was never moved reopens centred.
     */
    private void persistPosition() {
        InventoryHubClientConfig persisted = InventoryHubClientConfig.get();
        persisted.radarAnchorX = anchorX;
        persisted.radarAnchorY = anchorY;
        persisted.save();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button goes through radar handling; other buttons go straight to the
        // superclass.
        if (button == 0) {
            // Combo HUD gets first dibs (it sits on top).
            if (com.qualevel.common.fabric.invhub.client.ComboHudWidget.mouseClicked(mouseX, mouseY)) return true;
            if (handleButtons(mouseX, mouseY)) return true;
            if (inTitleBar(mouseX, mouseY)) {
                dragging = true;
                dragOffX = (int) mouseX - originX();
                dragOffY = (int) mouseY - originY();
                return true;
            }
            if (inPanel(mouseX, mouseY)) return true; // swallow body clicks
            // Scoreboard drag (lowest priority)
            if (com.qualevel.common.fabric.invhub.client.ScoreboardHudWidget.mouseClicked(mouseX, mouseY)) return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Mirrors hudMouseScrolled for the open-screen case.
        if (view == View.SPAWNS && inPanel(mouseX, mouseY)) {
            scrollRow = Math.max(0, scrollRow - (int) Math.signum(verticalAmount));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The focused search box takes every key; Escape and Enter unfocus it.
        if (searchFocused) {
            if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_BACKSPACE) {
                if (!searchText.isEmpty()) {
                    searchText = searchText.substring(0, searchText.length() - 1);
                    // The scroll resets because the filtered list changes with each edit.
                    scrollRow = 0;
                }

                return true;
            }

            if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE || keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER) {
                searchFocused = false;
                return true;
            }

            // All other keys are swallowed while typing, so they never reach the superclass
            // handling.
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (searchFocused) {
            // Characters below 32 are dropped, and typing stops at 24 characters; extra characters
            // are swallowed either way.
            if (chr >= 32 && searchText.length() < 24) {
                searchText = searchText + chr;
                scrollRow = 0;
            }

            return true;
        }

        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button == 0) {
            // Only a press that started a drag moves anything; otherwise the event falls through
            // to the superclass.
            if (dragging) {
                applyDragPosition(mouseX, mouseY);
                return true;
            }
            if (scrollbarDragging) {
                updateScrollbarDrag(mouseY);
                return true;
            }
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // The widgets hear every release, whatever the button, so their drags always end.
        com.qualevel.common.fabric.invhub.client.ComboHudWidget.mouseReleased();
        com.qualevel.common.fabric.invhub.client.ScoreboardHudWidget.mouseReleased();
        scrollbarDragging = false;
        if (dragging) {
            dragging = false;
            persistPosition();
            // Returns true once the final position is saved; a release with no panel drag goes to
            // the superclass.
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }
}
