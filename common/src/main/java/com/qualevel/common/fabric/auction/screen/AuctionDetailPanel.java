/*
 * Shows the detail view of one auction listing: a header with back and buy controls, a rotatable
 * 3D preview, seller, type, price and time info with a bid field for bid auctions, a price chart,
 * and a scrollable sales or bids history. The owning screen calls init with a listing, tick on
 * every client tick (a true result asks it to request live data), render on every frame, and
 * passes in mouse, scroll, key and character events. Render stores hover flags and hit boxes for
 * the model area, bid field, bid button, tabs and chart, and the input handlers read them, so a
 * click acts on the layout of the last drawn frame. Listing data, history lists, balance and bid
 * results come from the shared AuctionClientData instance. Buy and bid requests go out through
 * AuctionNetwork after a confirmation dialog.
 */
package com.qualevel.common.fabric.auction.screen;

import com.qualevel.common.fabric.AtlasMod;
import com.qualevel.common.fabric.auction.data.AuctionClientData;
import com.qualevel.common.fabric.auction.network.AuctionNetwork;
import com.qualevel.common.fabric.cosmetic.BedrockCosmeticModel;
import com.qualevel.common.fabric.cosmetic.Cosmetic;
import com.qualevel.common.fabric.cosmetic.CosmeticCategory;
import com.qualevel.common.fabric.cosmetic.CosmeticPreviewProvider;
import com.qualevel.common.fabric.cosmetic.CosmeticRepository;
import com.qualevel.common.fabric.cosmetic.CosmeticType;
import com.qualevel.common.fabric.cosmetic.EquippedCosmetic;
import com.qualevel.common.fabric.ranked.screen.RankedStyledButton;
import com.qualevel.common.fabric.screen.PokemonRenderHelper;
import com.cobblemon.mod.common.client.CobblemonResources;
import com.cobblemon.mod.common.client.render.RenderHelperKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.yggdrasil.ProfileResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1087;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5250;
import net.minecraft.class_640;
import net.minecraft.class_746;
import net.minecraft.class_811;
import net.minecraft.class_8685;
import net.minecraft.class_898;
import net.minecraft.class_918;
import net.minecraft.class_9279;
import net.minecraft.class_9280;
import net.minecraft.class_9334;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

/**
 * One instance is reused across listings. init resets the state that belongs to one listing, while
 * the skin cache and the fetch-started set keep their entries for the life of the instance.
 */
public class AuctionDetailPanel {

    // ========== Bedrock Renderer Reflection ==========

    private static Object bedrockRendererInstance = null;
    /**
     * These fields are static, so every panel shares one lookup. A non-null method marks success,
     * and bedrockReflectionFailed stops any retry after one failure, so a missing renderer costs
     * one lookup and one warning in total.
     */
    private static Method bedrockRenderMethod = null;
    private static boolean bedrockReflectionFailed = false;

    private static void initBedrockReflection() {
        // Returns at once after a success or a recorded failure. Otherwise it loads the renderer
        // class by name, reads its public static INSTANCE field and takes the first public method
        // named render with nine parameters.
        if (bedrockRenderMethod != null || bedrockReflectionFailed) return;
        try {
            Class<?> rendererClass = Class.forName("com.qualevel.client.bedrock.BedrockRenderer");
            Field instanceField = rendererClass.getField("INSTANCE");
            bedrockRendererInstance = instanceField.get(null);
            // Find render method with 9 params
            for (Method m : rendererClass.getMethods()) {
                // The match uses the name and the count of nine only. The argument order in
                // invokeBedrockRender must therefore fit the signature of whichever method is
                // found here.
                if (m.getName().equals("render") && m.getParameterCount() == 9) {
                    bedrockRenderMethod = m;
                    break;
                }
            }
            // A class that loads but has no such method is also marked failed, so later calls
            // return without searching again.
            if (bedrockRenderMethod == null) {
                AtlasMod.LOGGER.warn("[AuctionBedrock] No render method with 9 params found in BedrockRenderer");
                bedrockReflectionFailed = true;
            } else {
                AtlasMod.LOGGER.info("[AuctionBedrock] BedrockRenderer reflection OK: {}", bedrockRenderMethod);
            }
        } catch (Exception e) {
            AtlasMod.LOGGER.warn("[AuctionBedrock] Failed to init bedrock reflection", e);
            bedrockReflectionFailed = true;
        }
    }

    /**
     * Invoke the bedrock render via reflection.
     * Signature: render(modelId, modelState, textureId, matrixStack, bufferSource, light, ageInTicks, animationId, animationAge)
     */
    private static void invokeBedrockRender(Object modelState, class_2960 modelId, class_2960 textureId,
                                            class_4587 matrixStack, class_4597 bufferSource, int light, float ageInTicks,
                                            @Nullable class_2960 animationId, @Nullable Integer animationAge) {
        // Resolution happens on first use. If it failed, the renderer instance or the method stays
        // null and this call quietly does nothing.
        initBedrockReflection();
        if (bedrockRenderMethod == null || bedrockRendererInstance == null) return;
        try {
            // Arguments go in the renderer's order, with the model id before the state, which
            // differs from this method's own parameter order. Errors here are logged on every call
            // and not cached, so a render that keeps failing warns once per frame.
            bedrockRenderMethod.invoke(bedrockRendererInstance, modelId, modelState, textureId,
                    matrixStack, bufferSource, light, ageInTicks, animationId, animationAge);
        } catch (Exception e) {
            AtlasMod.LOGGER.warn("[AuctionBedrock] Failed to invoke bedrock render: {}", e.getMessage());
        }
    }

    // ========== Color Palette (warm gold/earth tones) ==========

    private static int rgba(int r, int g, int b, int a) {
        // All palette colours pass through RankedStyledButton.color, so the packing of r, g, b and
        // a is decided there.
        return RankedStyledButton.color(r, g, b, a);
    }
    /**
     * The palette is computed once, when the class loads. Toast and tooltip code later replace
     * only the alpha byte of some of these colours.
     */
    private static final int PANEL_BG = rgba(22, 20, 16, 255);
    private static final int CARD_BG = rgba(36, 32, 24, 255);
    private static final int CARD_HOVER_BG = rgba(48, 42, 30, 255);
    private static final int SECTION_BG = rgba(28, 25, 19, 255);
    private static final int HEADER_BG = rgba(30, 26, 20, 255);
    private static final int CHART_BG = rgba(18, 16, 12, 255);
    private static final int ACCENT_GOLD = rgba(255, 200, 60, 255);
    private static final int ACCENT_GREEN = rgba(80, 220, 100, 255);
    private static final int ACCENT_RED = rgba(220, 60, 60, 255);
    private static final int ACCENT_CYAN = rgba(80, 200, 220, 255);
    private static final int ACCENT_WARM = rgba(180, 130, 50, 255);
    private static final int TEXT_PRIMARY = rgba(240, 235, 220, 255);
    private static final int TEXT_SECONDARY = rgba(180, 170, 150, 255);
    private static final int TEXT_DIM = rgba(120, 110, 95, 255);
    private static final int TEXT_GOLD = rgba(255, 210, 80, 255);
    private static final int BORDER_DARK = rgba(50, 44, 32, 255);
    private static final int BORDER_HIGHLIGHT = rgba(200, 170, 80, 200);

    // ========== Position ==========
    private final int x, y, w, h;

    // ========== Callbacks ==========
    private final Runnable onBack;
    private final Runnable playClick;

    // ========== Layout Constants ==========
    private static final int HEADER_H = 22;
    /**
     * The left column width uses integer division. For w = 400 the model column is 400 * 35 / 100
     * = 140 px, and the info and chart column starts at x + 142.
     */
    private static final int INFO_LEFT_PCT = 35; // left 35% for model, right 65% for info

    // ========== Player Skin Cache ==========
    private static final class_2960 DEFAULT_SKIN = class_2960.method_60654("textures/entity/player/wide/steve.png");
    /**
     * Maps bidder UUIDs to skin textures found in the tab list or by an async profile fetch.
     * Nothing ever removes an entry.
     */
    private final Map<UUID, class_2960> skinCache = new HashMap<>();
    /**
     * Holds the UUIDs whose profile fetch has started. Each UUID is fetched at most once, even
     * when that fetch returns nothing.
     */
    private final Set<UUID> skinFetchStarted = new HashSet<>();

    // ========== Bid Pulse Animation ==========
    private int previousBidCount = -1;
    /**
     * previousBidCount is -1 until the bids tab has been drawn once, so bids already present on
     * the first draw never pulse. The pulse start time and the row count drive the fading
     * highlight over the newest rows.
     */
    private long newBidPulseStart = 0;
    private int newBidPulseCount = 0;
    /**
     * A pulse shows for 2000 ms after new bids are seen.
     */
    private static final long PULSE_DURATION_MS = 2000;

    // ========== Pokemon 3D Model Rendering ==========
    private final FloatingState pokemonState = new FloatingState();

    /**
     * Every preview renderer shares this view state: Pokémon, item, bedrock cosmetic and player.
     * The drag and scroll handlers change it, and init puts it back to yaw 35, pitch 13, zoom 1
     * and no pan.
     */
    private float modelYaw = 35f;
    private float modelPitch = 13f;
    private float modelZoom = 1f;
    private float lastDelta = 0f;
    private float modelPanX = 0f;
    private float modelPanY = 0f;
    private boolean modelDragging = false;
    private int modelDragButton = -1;
    private double modelLastDragX, modelLastDragY;
    /**
     * drawLeftPanel writes these model-area bounds each frame, and mouseClicked and mouseScrolled
     * read them. They stay zero until the first render, so input before that never lands in the
     * model area.
     */
    private int modelAreaX, modelAreaY, modelAreaW, modelAreaH;

    /**
     * Zoom is clamped to the range 0.4 to 3, and pan to plus or minus 80 px on each axis.
     */
    private static final float MIN_ZOOM = 0.4f;
    private static final float MAX_ZOOM = 3f;
    private static final float MAX_PAN = 80f;

    // ========== State ==========
    private AuctionNetwork.AuctionListingEntry listing;
    /**
     * Pixel offset into the history list. It is set to 0 on init and on every tab switch.
     */
    private int historyScrollOffset = 0;
    /**
     * Every history row is 18 px high. Drawing, scroll limits and the face-icon centring all
     * depend on this value.
     */
    private static final int HISTORY_ROW_H = 18;

    // History tab
    private enum HistoryTab { SALES, BIDS }
    /**
     * Only BID listings show tabs, so for any other type the sales table is drawn whatever this
     * value is.
     */
    private HistoryTab activeTab = HistoryTab.SALES;
    /**
     * The tab hover flags are set only while a BID listing is drawn, and render clears them each
     * frame.
     */
    private boolean salesTabHovered;
    private boolean bidsTabHovered;

    // Button hover states
    private boolean backHovered;
    /**
     * render clears these button hover flags every frame, then the header, bid input and dialog
     * draws set them again. mouseClicked acts on whichever flags are true.
     */
    private boolean buyBtnHovered;
    private boolean bidBtnHovered;
    private boolean confirmYesHovered;
    private boolean confirmNoHovered;

    // Price chart hover
    private int chartHoveredIndex = -1;

    // Sale item hover
    private int hoveredSaleRow = -1;

    // Confirm dialog
    private boolean showConfirm;
    /**
     * Set when the dialog opens, and read both to word the dialog and to decide what
     * executeConfirmedAction sends.
     */
    private ConfirmAction pendingAction;

    private enum ConfirmAction { BUY, BID }

    // Bid input (right side when BID type)
    private String bidText = "";
    /**
     * Focus is gained by clicking inside the field and lost by a left click elsewhere on a BID
     * listing.
     */
    private boolean bidInputFocused;
    /**
     * Cursor index into bidText, kept between 0 and bidText.length() by the key and char handlers.
     */
    private int bidCursorPos;
    /**
     * Set only in the constructor. The cursor is visible while (now - lastBlinkTime) % 1000 is
     * under 500.
     */
    private long lastBlinkTime;
    /**
     * Bid field and bid button bounds from the last drawBidInput call, used for hit-testing
     * clicks.
     */
    private int bidFieldX, bidFieldY, bidFieldW, bidFieldH;
    private int bidBtnRenderX, bidBtnRenderY, bidBtnRenderW, bidBtnRenderH;

    // Timer tick + live auto-refresh
    private long lastTimerTick = 0;
    /**
     * Both timers start at init. The first live-data request therefore comes one full interval
     * after a listing is opened.
     */
    private long lastLiveRefresh = 0;
    private static final long TIMER_TICK_MS = 1000;
    private static final long LIVE_REFRESH_MS = 5000;
    /**
     * Once fewer than 60 seconds remain, live data is requested every second instead of every five
     * seconds.
     */
    private static final long LIVE_REFRESH_URGENT_MS = 1000;

    // Sync state tracking
    private double lastSyncedPrice = -1;
    @SuppressWarnings("unused")
    private int lastSyncedRemaining = -1;

    // Number formatter
    private static final NumberFormat COIN_FORMAT = NumberFormat.getNumberInstance(Locale.US);

    // Bottom of right panel info section (for chart positioning)
    private int rightPanelBottomY;

    // Chart draw bounds (set during render)
    private int chartDrawX, chartDrawY, chartDrawW, chartDrawH;
    // Chart box bounds (full panel including labels)
    private int chartBoxX, chartBoxY, chartBoxW, chartBoxH;

    // Tab 1/2 positions for hit-testing
    private int salesTabX, salesTabY, salesTabW, salesTabH;
    /**
     * The tab rectangles are assigned only while a BID listing is rendered. Clicks use the hover
     * flags, not these bounds, so stale bounds from an earlier listing have no effect.
     */
    private int bidsTabX, bidsTabY, bidsTabW, bidsTabH;

    // ========== Constructor ==========

    public AuctionDetailPanel(int x, int y, int w, int h, Runnable onBack, Runnable playClick) {
        // Position and size stay fixed for the panel's lifetime, and every layout value below is
        // derived from them.
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.onBack = onBack;
        this.playClick = playClick;
        this.lastBlinkTime = System.currentTimeMillis();
        // The Pokémon render helper is initialised each time a panel is built, before any render
        // can reach renderPokemon3D.
        PokemonRenderHelper.init();
    }

    // ========== Init ==========

    public void init(AuctionNetwork.AuctionListingEntry listing) {
        // Resets the UI state tied to one listing: scroll, dialog, bid text, hovers, tab, timers,
        // model view and pulse tracking. It leaves lastSyncedPrice, the skin cache and the fetch
        // set as they were.
        this.listing = listing;
        this.historyScrollOffset = 0;
        this.showConfirm = false;
        this.bidText = "";
        this.bidInputFocused = false;
        this.bidCursorPos = 0;
        this.chartHoveredIndex = -1;
        this.hoveredSaleRow = -1;
        this.activeTab = HistoryTab.SALES;
        this.lastTimerTick = System.currentTimeMillis();
        this.lastLiveRefresh = System.currentTimeMillis();
        this.modelYaw = 35f;
        this.modelPitch = 13f;
        this.modelZoom = 1.0f;
        this.modelPanX = 0;
        this.modelPanY = 0;
        this.modelDragging = false;
        // With -1 the bid list present when the bids tab first draws becomes the baseline, so
        // older bids do not pulse.
        this.previousBidCount = -1;
        this.newBidPulseCount = 0;
    }

    // ========== Tick ==========

    /**
     * Called every client tick. Handles:
     * - Syncing with fresh selected listing data
     * - Auto-refresh of live data for BID auctions
     * Returns true if a live data request should be sent.
     */
    public boolean tick() {
        // Before init has been called there is nothing to sync or refresh.
        if (listing == null) return false;

        long now = System.currentTimeMillis();

        // Sync detail panel with fresh selectedListing data when it arrives
        AuctionClientData data = AuctionClientData.getInstance();
        AuctionNetwork.AuctionListingEntry freshListing = data.getSelectedListing();
        // Data is taken only for the same auction id. A selected listing for any other auction is
        // ignored.
        if (freshListing != null && freshListing.auctionId().equals(listing.auctionId())) {
            // Detect meaningful changes
            boolean priceChanged = (freshListing.price() != lastSyncedPrice && lastSyncedPrice >= 0);
            // Any change to expiresAt also replaces the listing. A change in any other field alone
            // leaves the shown listing as it is.
            boolean timerExtended = (freshListing.expiresAt() != listing.expiresAt());
            if (priceChanged || timerExtended) {
                // Update the listing with fresh data
                this.listing = freshListing;
            }
            // The price is recorded on every matching tick, so the next tick compares against the
            // newest value seen.
            lastSyncedPrice = freshListing.price();
        }

        // The auction type is compared without regard to case, the same way as in every other
        // check in this class.
        boolean isBid = "BID".equalsIgnoreCase(listing.auctionType());
        if (isBid) {
            int remaining = listing.computeRemainingSeconds();
            // The remaining time is recomputed from the listing each tick. For example, with 45 s
            // left and 1200 ms since the last request, the 1000 ms urgent interval has passed and
            // tick returns true.
            long refreshInterval = remaining < 60 ? LIVE_REFRESH_URGENT_MS : LIVE_REFRESH_MS;
            if (now - lastLiveRefresh >= refreshInterval) {
                lastLiveRefresh = now;
                // The time is stored before returning, so at most one request is asked for per
                // interval.
                return true; // caller should request live data
            }
        }
        return false;
    }

    // ========== Render ==========

    public void render(class_332 ctx, class_327 textRenderer, int mouseX, int mouseY, float delta) {
        // Nothing is drawn until init has supplied a listing.
        if (listing == null) return;
        // Keeps the frame's partial tick; the preview renderers receive delta directly as a
        // parameter.
        lastDelta = delta;

        // Panel background
        ctx.method_25294(x, y, x + w, y + h, PANEL_BG);
        // Gold gradient accent stripe on top edge
        for (int i = 0; i < w - 4; i++) {
            float p = (float) i / (w - 4);
            int r = (int) (200 + p * 55);
            int g = (int) (160 + p * 40);
            int b = (int) (40 + p * 20);
            ctx.method_25294(x + 2 + i, y, x + 3 + i, y + 2, rgba(r, g, b, 200));
        }
        ctx.method_25294(x, y, x + 2, y + h, BORDER_HIGHLIGHT);          // left highlight
        ctx.method_25294(x + w - 2, y, x + w, y + h, rgba(60, 50, 35, 255)); // right shadow
        ctx.method_25294(x, y + h - 2, x + w, y + h, rgba(60, 50, 35, 255)); // bottom shadow
        // Inner top/left shadow
        ctx.method_25294(x + 2, y + 2, x + w - 2, y + 3, rgba(0, 0, 0, 80));
        ctx.method_25294(x + 2, y + 2, x + 3, y + h - 2, rgba(0, 0, 0, 80));

        // The draw order matters. The info panel sets rightPanelBottomY, which the chart reads.
        // The chart and history set the hover indexes that the tooltips read. Tooltips, toast and
        // dialog come last so they sit on top.
        AuctionClientData data = AuctionClientData.getInstance();
        // While details load, only the frame and a loading label are drawn. The hover flags keep
        // last frame's values, so a click during loading still acts on them.
        if (data.isDetailLoading()) {
            ctx.method_25300(textRenderer, "Loading...", x + w / 2, y + h / 2 - 4, TEXT_DIM);
            return;
        }

        // Reset hover each frame
        backHovered = false;
        // The chart index and the sale row are set only when something is hovered, so all flags
        // must be cleared here or a stale hover would linger.
        buyBtnHovered = false;
        bidBtnHovered = false;
        confirmYesHovered = false;
        confirmNoHovered = false;
        chartHoveredIndex = -1;
        hoveredSaleRow = -1;
        salesTabHovered = false;
        bidsTabHovered = false;

        // 1. Header bar
        drawHeaderBar(ctx, textRenderer, mouseX, mouseY);

        // 2. Left panel: 3D model
        drawLeftPanel(ctx, textRenderer, delta);

        // 3. Right panel: info rows + bid input
        drawRightInfoPanel(ctx, textRenderer, mouseX, mouseY);

        // 4. Price history chart (right panel, below info)
        drawPriceChart(ctx, textRenderer, mouseX, mouseY, data.getPriceHistory());

        // 5. History section (full-width bottom)
        drawHistorySection(ctx, textRenderer, mouseX, mouseY, data);

        // 6. Chart tooltip (drawn on top of everything)
        drawChartTooltip(ctx, textRenderer, mouseX, mouseY, data.getPriceHistory());

        // 7. Sale item tooltip (drawn on top of everything)
        drawSaleItemTooltip(ctx, textRenderer, mouseX, mouseY, data.getSaleHistory());

        // 8. Bid result toast
        drawBidResultToast(ctx, textRenderer);

        // 9. Confirm overlay (if active)
        if (showConfirm) {
            // The dialog is drawn last, with its own dim layer and the deepest offset, so it
            // covers every earlier element.
            drawConfirmOverlay(ctx, textRenderer, mouseX, mouseY);
        }
    }

    // ========== Bid Result Toast ==========

    private void drawBidResultToast(class_332 ctx, class_327 textRenderer) {
        // The toast reads a shared result from AuctionClientData, so it also shows results that
        // another part of the client recorded.
        AuctionClientData clientData = AuctionClientData.getInstance();
        Boolean bidSuccess = clientData.getLastBidSuccess();
        // A null result means no bid result is waiting to be shown.
        if (bidSuccess == null) return;

        long elapsed = System.currentTimeMillis() - clientData.getLastBidResultTime();
        // Once a result is 3000 ms old it is cleared from the shared data and the toast stops
        // drawing.
        if (elapsed >= 3000) {
            clientData.clearBidResult();
            return;
        }

        // Fade out in last 500ms
        float alpha = elapsed > 2500 ? (3000 - elapsed) / 500f : 1f;
        // Alpha stays 1 up to 2500 ms, then falls in a straight line to 0 at 3000 ms. At 2750 ms
        // it is 0.5, so a = 127.
        int a = (int) (alpha * 255);

        String msg;
        int accentColor;
        int bgColor;
        if (bidSuccess) {
            msg = "\u2714 Bid placed successfully!";
            // Keeps the accent's RGB and puts the faded alpha in the top byte.
            accentColor = (a << 24) | (ACCENT_GREEN & 0xFFFFFF);
            bgColor = rgba(30, 70, 40, (int) (a * 0.9));
        } else {
            String err = clientData.getLastBidError();
            // Errors longer than 50 characters keep their first 47 characters plus three dots, so
            // the text never passes 50 characters before the prefix is added.
            if (err.length() > 50) err = err.substring(0, 47) + "...";
            msg = "\u2716 " + err;
            accentColor = (a << 24) | (ACCENT_RED & 0xFFFFFF);
            bgColor = rgba(80, 25, 25, (int) (a * 0.9));
        }

        int textW = textRenderer.method_1727(msg);
        int toastW = textW + 20;
        int toastH = 18;
        // The toast is centred horizontally and placed 8 px below the header bar, so it overlaps
        // the top of the model and info panels.
        int toastX = x + (w - toastW) / 2;
        int toastY = y + HEADER_H + 8;

        ctx.method_51448().method_22903();
        // Matrix state changed here is restored by the matching call at the end of this method;
        // the 150 offset keeps the toast above earlier layers but below the dialog's 200.
        ctx.method_51448().method_46416(0, 0, 150);

        // Background
        ctx.method_25294(toastX - 1, toastY - 1, toastX + toastW + 1, toastY + toastH + 1, rgba(0, 0, 0, a));
        ctx.method_25294(toastX, toastY, toastX + toastW, toastY + toastH, bgColor);
        ctx.method_49601(toastX, toastY, toastW, toastH, accentColor);
        ctx.method_25294(toastX + 1, toastY, toastX + toastW - 1, toastY + 1, accentColor);

        // Text centered
        int textColor = (a << 24) | 0xFFFFFF;
        ctx.method_25300(textRenderer, msg, toastX + toastW / 2, toastY + 5, textColor);

        ctx.method_51448().method_22909();
    }

    // ========== Header Bar ==========

    private void drawHeaderBar(class_332 ctx, class_327 textRenderer, int mouseX, int mouseY) {
        // The header is inset 2 px inside the panel border and is HEADER_H high, followed by a
        // one-pixel dark line.
        int hx = x + 2;
        int hy = y + 2;
        int hw = w - 4;
        int hh = HEADER_H;

        ctx.method_25294(hx, hy, hx + hw, hy + hh, HEADER_BG);
        ctx.method_25294(hx, hy + hh, hx + hw, hy + hh + 1, BORDER_DARK);

        // Back button (left)
        int backX = hx + 6;
        int backY = hy + (hh - 8) / 2;
        // The back hit box has a fixed size of 32 by 12 px, from 2 px left of and above the label,
        // whatever width the label text has.
        backHovered = mouseX >= backX - 2 && mouseX < backX + 30 && mouseY >= backY - 2 && mouseY < backY + 10;
        ctx.method_51433(textRenderer, "\u2190 Back", backX, backY, backHovered ? ACCENT_GOLD : TEXT_SECONDARY, true);

        // Item name (centered)
        String name = "\u00a7l" + listing.itemName();
        ctx.method_25300(textRenderer, name, x + w / 2, hy + (hh - 8) / 2, TEXT_GOLD);

        // Buy Now button (right) — only for non-bid listings
        boolean isBid = "BID".equalsIgnoreCase(listing.auctionType());
        // Bid listings get no buy button. buyBtnHovered then stays false from the per-frame reset,
        // so mouseClicked can never start a buy for them.
        if (!isBid) {
            String btnLabel = "Buy Now";
            // The button is the label width plus 16 px, right-aligned 6 px inside the header and
            // vertically centred at 14 px high.
            int btnW = textRenderer.method_1727(btnLabel) + 16;
            int btnX = hx + hw - btnW - 6;
            int btnY = hy + (hh - 14) / 2;
            int btnH = 14;
            boolean btnHov = mouseX >= btnX && mouseX < btnX + btnW && mouseY >= btnY && mouseY < btnY + btnH;
            buyBtnHovered = btnHov;
            int btnBg = btnHov ? ACCENT_GOLD : ACCENT_WARM;
            ctx.method_25294(btnX, btnY, btnX + btnW, btnY + btnH, btnBg);
            ctx.method_49601(btnX, btnY, btnW, btnH, btnHov ? rgba(255, 230, 120, 255) : ACCENT_GOLD);
            ctx.method_25300(textRenderer, btnLabel, btnX + btnW / 2, btnY + 3, TEXT_PRIMARY);
        }
    }

    // ========== Left Panel: 3D Model ==========

    private void drawLeftPanel(class_332 ctx, class_327 textRenderer, float delta) {
        // The model area is h / 2 - HEADER_H high and starts at y + HEADER_H + 6, so its bottom is
        // y + h / 2 + 6. drawPriceChart, drawHistorySection and mouseScrolled repeat the same
        // expression and must stay in step with it.
        int leftW = w * INFO_LEFT_PCT / 100;
        int panelX = x + 4;
        int panelY = y + HEADER_H + 6;
        int panelW = leftW - 6;
        int panelH = h / 2 - HEADER_H;

        // Store model area bounds for input handling
        modelAreaX = panelX;
        modelAreaY = panelY;
        modelAreaW = panelW;
        modelAreaH = panelH;

        // Model area background
        ctx.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, CARD_BG);
        ctx.method_49601(panelX, panelY, panelW, panelH, BORDER_DARK);

        // Scissor area for model
        ctx.method_44379(panelX, panelY, panelX + panelW, panelY + panelH);

        // Display priority: Pokémon listing, then a plushie with a parseable species, then a
        // cosmetic note as its model (a custom model's display stack, else a bedrock model, else
        // the player), then a tag note as text, and otherwise the plain item model. A plushie with
        // no species found falls back to the item model.
        if (listing.isPokemon()) {
            // A Pokémon listing is drawn with no aspects, so the default model and texture for its
            // species are used.
            renderPokemon3D(ctx, textRenderer, listing.speciesId(), Set.of(), panelX, panelY, panelW, panelH, delta);
        } else if (isPlushie(listing.displayStack())) {
            PlushieData pd = extractPlushieData(listing.displayStack());
            // A plushie whose data gives no species drops back to the flat item model rather than
            // drawing nothing.
            if (pd != null && !pd.species().isEmpty()) {
                renderPokemon3D(ctx, textRenderer, pd.species(), pd.aspects(), panelX, panelY, panelW, panelH, delta);
            } else {
                renderItem3D(ctx, listing.displayStack(), panelX, panelY, panelW, panelH);
            }
        } else if (isCosmeticNote(listing.displayStack())) {
            class_1799 cosmeticStack = getCosmeticDisplayStack(listing.displayStack());
            if (cosmeticStack != null && !cosmeticStack.method_7960()) {
                renderItem3D(ctx, cosmeticStack, panelX, panelY, panelW, panelH);
            } else if (getCosmeticFromStack(listing.displayStack()) != null) {
                renderBedrockCosmeticLarge(ctx, listing.displayStack(), panelX, panelY, panelW, panelH, delta);
            } else {
                // This branch runs when the note names a cosmetic the repository cannot resolve;
                // the client player is shown instead.
                renderPlayerWithCosmetic(ctx, panelX, panelY, panelW, panelH);
            }
        } else {
            class_2561 tagText = buildTagText(listing.displayStack());
            if (tagText != null) {
                renderTagInPanel(ctx, textRenderer, tagText, panelX, panelY, panelW, panelH);
            } else {
                renderItem3D(ctx, listing.displayStack(), panelX, panelY, panelW, panelH);
            }
        }

        // Closes the clip region opened before the model draw, so the count badge and hint below
        // are not clipped to it.
        ctx.method_44380();

        // Quantity overlay - top-right corner
        if (listing.itemCount() > 1) {
            String countStr = "x" + listing.itemCount();
            int countW = textRenderer.method_1727(countStr) + 8;
            int countH = 12;
            int countX = panelX + panelW - countW - 3;
            int countY = panelY + 3;
            ctx.method_25294(countX, countY, countX + countW, countY + countH, rgba(0, 0, 0, 200));
            ctx.method_49601(countX, countY, countW, countH, ACCENT_GOLD);
            ctx.method_51433(textRenderer, countStr, countX + 4, countY + 2, TEXT_GOLD, true);
        }

        // Hint text at bottom of panel (not for tags)
        class_2561 tagText = buildTagText(listing.displayStack());
        // buildTagText runs a second time this frame. Tag notes get no hint because their text
        // ignores rotation, pan and zoom.
        if (tagText == null) {
            // The hint is centred near the panel bottom with a width limit of panelW - 8.
            drawCobblemonText(ctx, class_2561.method_43470("Drag to rotate \u00b7 Scroll to zoom"),
                    panelX + panelW / 2f, panelY + panelH - 10, 1.0f, TEXT_DIM, true, panelW - 8);
        }
    }

    /**
     * Draws the species model 40% of the way down the area, scaled to area width / 25 times zoom.
     * A 136 px wide area at zoom 1 gives a scale of 5.44.
     */
    private void renderPokemon3D(class_332 ctx, class_327 textRenderer, String speciesStr, Set<String> aspects, int areaX, int areaY, int areaW, int areaH, float delta) {
        // A null or empty species draws nothing.
        if (speciesStr == null || speciesStr.isEmpty()) return;

        try {
            // An invalid species string throws here. The outer catch swallows it, so the panel
            // simply stays empty.
            class_2960 speciesId = class_2960.method_60654(speciesStr);

            // Set aspects on the FloatingState so the correct model/texture is used
            pokemonState.setCurrentAspects(aspects != null ? aspects : Set.of());

            class_4587 mat = ctx.method_51448();
            mat.method_22903();
            try {
                // Translate to center of area with pan
                mat.method_22904(areaX + areaW / 2.0 + modelPanX, areaY + areaH * 0.4 + modelPanY, 0.0);

                // Scale based on available area
                float scale = (float) areaW / 25.0f * modelZoom;
                // Only x and y are scaled; z keeps scale 1.
                mat.method_22905(scale, scale, 1.0f);

                // Rotate based on user input
                Quaternionf rot = new Quaternionf();
                // Pitch turns about x and yaw about y. The rotation goes to the helper instead of
                // onto the matrix.
                rot.rotationXYZ((float) Math.toRadians(modelPitch), (float) Math.toRadians(modelYaw), 0f);

                // When the helper is unavailable, a capital letter is drawn instead: the first
                // letter of the path after the colon. For example, "cobblemon:pikachu" gives "P",
                // and an empty path gives "?".
                if (PokemonRenderHelper.isAvailable()) {
                    PokemonRenderHelper.draw(
                            speciesId, mat, rot, pokemonState, delta
                    );
                } else {
                    String label = speciesStr.contains(":") ? speciesStr.substring(speciesStr.indexOf(":") + 1) : speciesStr;
                    ctx.method_25300(textRenderer, label.isEmpty() ? "?" : label.substring(0, 1).toUpperCase(), 0, -4, TEXT_PRIMARY);
                }
            } finally {
                // The finally block keeps matrix pushes and pops balanced even when drawing
                // throws.
                mat.method_22909();
            }
        } catch (Exception ignored) {
            // Species not found or render error
        }
    }

    // ======== Plushie Detection & Rendering ========

    /**
     * Check if the given item stack is a plushie.
     */
    private static boolean isPlushie(class_1799 stack) {
        // A stack counts as a plushie when its custom data holds a "plushie" key; the value of
        // that key is not checked.
        if (stack == null || stack.method_7960()) return false;
        class_9279 customData = stack.method_57824(class_9334.field_49628);
        if (customData == null) return false;
        class_2487 compound = customData.method_57461();
        // Only the key's presence is tested.
        return compound.method_10545("plushie");
    }

    /** Simple result holder for plushie species + aspects. */
    private record PlushieData(String species, Set<String> aspects) {}

    /**
     * Extract the pokemon species resource location and aspects from a plushie item stack.
     * Uses the pokemon_payload JSON if available,
     * falls back to matching the encoded stack's NBT text.
     */
    private static PlushieData extractPlushieData(class_1799 stack) {
        // Every failure path returns null and nothing propagates, because this runs inside render
        // each frame.
        try {
            class_9279 customData = stack.method_57824(class_9334.field_49628);
            if (customData == null) return null;

            class_2487 compound = customData.method_57461();

            // Try to parse the pokemon_payload JSON (contains species and forced aspects)
            if (compound.method_10545("pokemon_payload")) {
                // When the payload has no Species or it is empty, control falls through to the
                // NBT-text path instead of returning.
                try {
                    JsonObject json = JsonParser.parseString(
                            compound.method_10558("pokemon_payload")).getAsJsonObject();
                    String species = json.has("Species") ? json.get("Species").getAsString() : "";
                    Set<String> aspects = new HashSet<>();
                    if (json.has("ForcedAspects")) {
                        JsonArray aspectsArr = json.getAsJsonArray("ForcedAspects");
                        for (JsonElement el : aspectsArr) {
                            aspects.add(el.getAsString());
                        }
                    }
                    // Aspects come from the ForcedAspects array in the payload. If the array is
                    // absent, the set is empty.
                    if (!species.isEmpty()) return new PlushieData(species, aspects);
                } catch (Exception ignored) {}
            }

            // Fallback: use registry access to encode the full stack to NBT
            try {
                // The fallback needs a loaded world for registry access. Without a world it
                // returns null.
                class_310 client = class_310.method_1551();
                if (client.field_1687 == null) return null;
                class_2520 nbtTag = stack.method_57358(client.field_1687.method_30349());
                // The stack is encoded to an NBT tag and searched as text; the two regular
                // expressions below depend on that text's layout.
                String nbtString = nbtTag.toString();

                // Extract species
                String species = "";
                // Takes the first species value in the cobblemon namespace. Quotes are optional,
                // and the value ends at a quote, brace or comma, so species:"cobblemon:eevee"
                // gives cobblemon:eevee.
                Matcher speciesMatcher = Pattern
                        .compile("species\\s*:\\s*\"?(cobblemon:[^\"\\},]+)").matcher(nbtString);
                if (speciesMatcher.find()) species = speciesMatcher.group(1);

                // Extract aspects
                Set<String> aspects = new HashSet<>();
                // Takes the first aspects list. Each double-quoted entry inside it becomes an
                // aspect, and unquoted entries are skipped.
                Matcher aspectsMatcher = Pattern
                        .compile("aspects\\s*:\\s*\\[([^\\]]+)\\]").matcher(nbtString);
                if (aspectsMatcher.find()) {
                    String aspectsBlock = aspectsMatcher.group(1);
                    Matcher entryMatcher = Pattern
                            .compile("\"([^\"]+)\"").matcher(aspectsBlock);
                    while (entryMatcher.find()) aspects.add(entryMatcher.group(1));
                }

                // Aspects found without a species are discarded and null is returned.
                if (species.isEmpty()) return null;
                return new PlushieData(species, aspects);
            } catch (Exception ignored) {}

            return null;
        } catch (Exception ignored) {}
        return null;
    }

    // ======== Cosmetic Detection & Previews ========

    /** Check if an ItemStack holds a cosmetic note. */
    private static boolean isCosmeticNote(class_1799 stack) {
        // A stack counts as a cosmetic note when its custom data has a "cosmetic-note" key.
        if (stack == null || stack.method_7960()) return false;
        class_9279 cd = stack.method_57824(class_9334.field_49628);
        if (cd == null) return false;
        return cd.method_57461().method_10545("cosmetic-note");
    }

    /**
     * If the stack is a tag-note item, returns the translatable text for the tag label
     * ("tags.<id>" in the "tags" font). Returns null otherwise.
     */
    @Nullable
    private static class_2561 buildTagText(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;
        class_9279 cd = stack.method_57824(class_9334.field_49628);
        if (cd == null) return null;
        class_2487 nbt = cd.method_57461();
        if (!nbt.method_10545("tag-note")) return null;
        // Hyphens become underscores and the id is lowercased, so "Gold-Star" gives the key
        // tags.gold_star.
        String tagId = nbt.method_10558("tag-note").replace("-", "_").toLowerCase(Locale.ROOT);
        return class_2561.method_43471("tags." + tagId)
                .method_27696(class_2583.field_24360.method_27704(class_2960.method_60654("tags")).method_10978(false));
    }

    /**
     * Draws the tag text in white, scaled to fit the panel.
     */
    private static void renderTagInPanel(class_332 ctx, class_327 textRenderer, class_2561 tagText, int px, int py, int pw, int ph) {
        // A zero or negative width is replaced by 8 so the scale division below cannot divide by
        // zero.
        int textW = textRenderer.method_27525(tagText);
        if (textW <= 0) textW = 8;

        // Scale so the text fits comfortably within the panel (70% of available space)
        float scale = Math.min(
                (pw * 0.7f) / (float) textW,
                (ph * 0.7f) / (float) textRenderer.field_2000
        );
        // The label fills 70% of the panel on whichever axis is tighter, and is never scaled below
        // 0.5. A 40 px label in a 134 px wide panel gets at most 93.8 / 40 = 2.345 from the width
        // term.
        scale = Math.max(scale, 0.5f); // minimum readability

        float scaledW = textW * scale;
        float scaledH = textRenderer.field_2000 * scale;
        // The top-left corner is placed so the scaled label is centred in the panel.
        float tx = px + pw / 2f - scaledW / 2f;
        float ty = py + ph / 2f - scaledH / 2f;

        class_4587 mat = ctx.method_51448();
        mat.method_22903();
        mat.method_46416(tx, ty, 0f);
        mat.method_22905(scale, scale, 1f);
        // The text carries the tags font from buildTagText
        ctx.method_51439(textRenderer, tagText, 0, 0, 0xFFFFFF, false);
        mat.method_22909();
    }

    /**
     * Returns the cosmetic named by the note's id, or null for an empty stack, missing custom
     * data, an empty id, or an id the repository does not know.
     */
    @Nullable
    private static Cosmetic getCosmeticFromStack(class_1799 stack) {
        if (stack == null || stack.method_7960()) return null;
        class_9279 cd = stack.method_57824(class_9334.field_49628);
        if (cd == null) return null;
        class_2487 nbt = cd.method_57461();
        String cosmeticId = nbt.method_10558("cosmetic-note");
        if (cosmeticId.isEmpty()) return null;
        return CosmeticRepository.INSTANCE.get(cosmeticId);
    }

    /**
     * Render a cosmetic note's bedrock model as a large 3D model using the panel's rotation, pan and zoom.
     */
    private void renderBedrockCosmeticLarge(class_332 ctx, class_1799 stack, int areaX, int areaY, int areaW, int areaH, float delta) {
        // Resolve the cosmetic and its bedrock model
        class_9279 cd = stack.method_57824(class_9334.field_49628);
        // Resolves the cosmetic the same way getCosmeticFromStack does; any missing step ends the
        // draw with nothing shown.
        if (cd == null) return;
        String cosmeticId = cd.method_57461().method_10558("cosmetic-note");
        if (cosmeticId.isEmpty()) return;
        Cosmetic cosmetic = CosmeticRepository.INSTANCE.get(cosmeticId);
        if (cosmetic == null) return;

        // Get the bedrock display model, or null
        BedrockCosmeticModel bedrockModel =
                cosmetic.getDisplayModel().fold(bedrock -> bedrock, customModel -> (BedrockCosmeticModel) null);
        // fold returns the bedrock model unchanged and null for a custom model, so custom-model
        // cosmetics stop here.
        if (bedrockModel == null) return;

        try {
            class_4587 mat = ctx.method_51448();
            mat.method_22903();
            // The model is centred in the area, shifted by the pan offsets, and placed at depth
            // 50.
            mat.method_22904(areaX + areaW / 2.0 + modelPanX, areaY + areaH / 2.0 + modelPanY, 50.0);

            // Scale is area width / 4 times zoom, and y is negated to flip the vertical axis. A
            // 136 px area at zoom 1 gives 34.
            float scale = (float) areaW / 4f * modelZoom;
            mat.method_22905(scale, -scale, scale);

            Quaternionf rot = new Quaternionf();
            rot.rotationXYZ((float) Math.toRadians(modelPitch), (float) Math.toRadians(modelYaw), 0f);
            mat.method_22907(rot);

            class_308.method_34742();
            class_4597.class_4598 immediate = class_310.method_1551().method_22940().method_23000();

            // The model is drawn through the reflective renderer with a fixed light value, the
            // frame delta as age and the model's own animation.
            invokeBedrockRender(bedrockModel, bedrockModel.getModel(), bedrockModel.getTexture(),
                    mat, immediate, 0xF000F0, delta, bedrockModel.getAnimation(), null);

            // The buffer is flushed here, while this matrix and setup are still in effect, before
            // they are undone.
            immediate.method_22993();
            class_308.method_24211();
            mat.method_22909();
        } catch (Exception ignored) {}
    }

    /**
     * Render a bedrock cosmetic's 3D model as a GUI icon.
     * Returns true if rendered.
     */
    private static boolean renderBedrockCosmeticIcon(class_332 ctx, class_1799 stack, int areaX, int areaY, int areaW, int areaH, float delta) {
        // Draws a bedrock cosmetic at a fixed 20 degree yaw and 10 degree tilt, sized to area
        // width / 3. It ignores the panel's drag, pan and zoom, and returns false whenever the
        // stack has no bedrock model.
        if (stack == null || stack.method_7960()) return false;
        class_9279 cd = stack.method_57824(class_9334.field_49628);
        if (cd == null) return false;
        String cosmeticId = cd.method_57461().method_10558("cosmetic-note");
        if (cosmeticId.isEmpty()) return false;
        Cosmetic cosmetic = CosmeticRepository.INSTANCE.get(cosmeticId);
        if (cosmetic == null) return false;

        BedrockCosmeticModel bedrockModel =
                cosmetic.getDisplayModel().fold(bedrock -> bedrock, customModel -> (BedrockCosmeticModel) null);
        if (bedrockModel == null) return false;

        try {
            class_4587 mat = ctx.method_51448();
            mat.method_22903();
            mat.method_46416(areaX + areaW / 2.0f, areaY + areaH / 2.0f, 50f);
            // A 48 px area gives a render size of 16.
            float renderSize = (float) areaW / 3f;
            mat.method_22905(renderSize, -renderSize, renderSize);
            mat.method_22907(new Quaternionf().rotationY((float) Math.toRadians(-20)));
            mat.method_22907(new Quaternionf().rotationX((float) Math.toRadians(10)));
            class_308.method_34742();
            class_4597.class_4598 immediate = class_310.method_1551().method_22940().method_23000();
            invokeBedrockRender(bedrockModel, bedrockModel.getModel(), bedrockModel.getTexture(),
                    mat, immediate, 0xF000F0, delta, bedrockModel.getAnimation(), null);
            immediate.method_22993();
            class_308.method_24211();
            mat.method_22909();
            // A true result means the draw calls ran without throwing.
            return true;
        } catch (Exception ignored) { return false; }
    }

    /**
     * Get the display stack for a cosmetic note item (Steve model for custom models).
     * Returns null for bedrock models or non-cosmetic notes.
     */
    private static class_1799 getCosmeticDisplayStack(class_1799 stack) {
        // Bedrock cosmetics, unknown ids and stacks that are not notes all give null, so callers
        // fall back to another renderer or to the note stack itself.
        if (stack == null || stack.method_7960()) return null;
        class_9279 cd = stack.method_57824(class_9334.field_49628);
        if (cd == null) return null;
        class_2487 nbt = cd.method_57461();
        if (!nbt.method_10545("cosmetic-note")) return null;
        String cosmeticId = nbt.method_10558("cosmetic-note");
        if (cosmeticId.isEmpty()) return null;

        Cosmetic cosmetic = CosmeticRepository.INSTANCE.get(cosmeticId);
        if (cosmetic == null) return null;

        return cosmetic.getDisplayModel().fold(
                bedrock -> (class_1799) null,
                customModel -> {
                    // For a custom model, a fresh stack of the type's preview item is built,
                    // carrying the Steve model id component.
                    class_1792 previewItem = customModel.getType().getPreviewItem();
                    if (previewItem != null) {
                        class_1799 displayStack = new class_1799(previewItem);
                        displayStack.method_57379(class_9334.field_49637,
                                new class_9280(customModel.getSteveModelId()));
                        return displayStack;
                    }
                    // No preview item: use the stored Steve stack
                    return customModel.getSteveStack();
                }
        );
    }

    /**
     * Render the client player entity, holding the previewed tool cosmetic of the current screen if any.
     */
    private void renderPlayerWithCosmetic(class_332 ctx, int areaX, int areaY, int areaW, int areaH) {
        // Turns the client player toward the panel's yaw and pitch, may swap its main-hand item,
        // draws it, and then puts the saved rotations and main-hand stack back.
        class_310 mc = class_310.method_1551();
        class_746 player = mc.field_1724;
        // With no client player, for example outside a world, nothing is drawn.
        if (player == null) return;

        // Body yaw, yaw, pitch and both head-yaw fields are saved so the live player is left as it
        // was.
        float oldBodyYaw = player.field_6283;
        float oldYaw = player.method_36454();
        float oldPitch = player.method_36455();
        float oldPrevHeadYaw = player.field_6259;
        float oldHeadYaw = player.field_6241;

        // Body and head face 180 + modelYaw, so the default yaw of 35 gives 215.
        player.field_6283 = 180f + modelYaw;
        player.method_36456(180f + modelYaw);
        player.method_36457(modelPitch);
        player.field_6241 = player.method_36454();
        player.field_6259 = player.method_36454();

        // The main-hand stack is saved before any swap so the restore at the end can put it back.
        class_1799 originalMainHand = player.method_6047().method_7972();

        // Apply tool cosmetic preview if the current screen is previewing one
        if (mc.field_1755 instanceof CosmeticPreviewProvider provider) {
            // The hand item is replaced only when the current screen is a CosmeticPreviewProvider
            // and its TOOL entry gives a stack.
            Map<CosmeticCategory, EquippedCosmetic> previewed = provider.getPreviewedCosmetics();
            if (previewed != null) {
                EquippedCosmetic toolEquip = previewed.get(CosmeticCategory.TOOL);
                if (toolEquip != null) {
                    class_1799 toolStack = createToolPreviewStack(toolEquip.getCosmetic());
                    if (toolStack != null) {
                        player.method_6122(class_1268.field_5808, toolStack);
                    }
                }
            }
        }

        class_4587 matrices = ctx.method_51448();
        matrices.method_22903();
        // Offset the entity downward within the panel
        matrices.method_22904(areaX + areaW / 2.0 + modelPanX, areaY + areaH / 2.0 + 30 + modelPanY, 50.0);
        // Scale is area width / 6 times zoom, with z negated. A 136 px area at zoom 1 gives about
        // 22.67.
        float scaledSize = (float) areaW / 6f * modelZoom;
        matrices.method_22905(scaledSize, scaledSize, -scaledSize);

        // A half turn about z is combined with the panel pitch. mul copies pitchQuat's values into
        // quaternionf, so the conjugate below, which changes pitchQuat in place, must come after
        // it.
        Quaternionf quaternionf = new Quaternionf().rotateZ((float) Math.PI);
        Quaternionf pitchQuat = new Quaternionf().rotateX(modelPitch * 0.017453292f);
        quaternionf.mul(pitchQuat);
        matrices.method_22907(quaternionf);

        class_308.method_34742();
        class_898 dispatcher = mc.method_1561();
        // The conjugated pitch is passed to the dispatcher after the matrix has taken the original
        // rotation.
        pitchQuat.conjugate();
        dispatcher.method_24196(pitchQuat);
        // This dispatcher flag is set to false only for the entity draw and set back to true right
        // after.
        dispatcher.method_3948(false);
        class_4597.class_4598 immediate = mc.method_22940().method_23000();
        try {
            // Drawing errors are swallowed, so the flag reset, matrix pop and player restore below
            // still run.
            dispatcher.method_3954(player, 0.0, 0.0, 0.0, 0.0f, 1.0f, matrices, immediate, 0xF000F0);
            immediate.method_22993();
        } catch (Exception ignored) {}
        dispatcher.method_3948(true);
        class_308.method_24211();
        matrices.method_22909();

        // Restore player state
        player.field_6283 = oldBodyYaw;
        player.method_36456(oldYaw);
        player.method_36457(oldPitch);
        player.field_6259 = oldPrevHeadYaw;
        player.field_6241 = oldHeadYaw;
        // The main-hand stack is always put back, whether or not a tool preview was set.
        player.method_6122(class_1268.field_5808, originalMainHand);
    }

    /**
     * Creates an ItemStack for a tool cosmetic preview, or null for bedrock models or types without a preview item.
     */
    @Nullable
    private static class_1799 createToolPreviewStack(Cosmetic cosmetic) {
        // Follows the same rule as getCosmeticDisplayStack but gives null when there is no preview
        // item instead of falling back to the Steve stack.
        return cosmetic.getDisplayModel().fold(
                bedrock -> null,
                customModel -> {
                    CosmeticType type = customModel.getType();
                    class_1792 previewItem = type.getPreviewItem();
                    if (previewItem == null) return null;
                    class_1799 stack = new class_1799(previewItem);
                    stack.method_57379(class_9334.field_49637, new class_9280(customModel.getSteveModelId()));
                    return stack;
                }
        );
    }

    /**
     * Draws the stack in the area centre, shifted by pan, at depth 100. The scale is 4 * zoom *
     * 16, which is 64 at zoom 1, with y flipped.
     */
    private void renderItem3D(class_332 ctx, class_1799 stack, int areaX, int areaY, int areaW, int areaH) {
        if (stack == null || stack.method_7960()) return;

        class_4587 mat = ctx.method_51448();
        mat.method_22903();

        // Position at center of area, with pan
        float centerX = areaX + areaW / 2f + modelPanX;
        float centerY = areaY + areaH / 2f + modelPanY;
        float scale = 4.0f * modelZoom;

        mat.method_46416(centerX, centerY, 100.0f);
        mat.method_22905(scale * 16, -scale * 16, scale * 16);

        Quaternionf rot = new Quaternionf();
        rot.rotationXYZ((float) Math.toRadians(modelPitch), (float) Math.toRadians(modelYaw), 0f);
        mat.method_22907(rot);

        class_310 mc = class_310.method_1551();
        class_918 itemRenderer = mc.method_1480();
        // The model is looked up with null world and entity arguments and seed 0.
        class_1087 model = itemRenderer.method_4019(stack, null, null, 0);

        int light = 0xF000F0;
        class_4597.class_4598 vertexConsumers = mc.method_22940().method_23000();
        // The buffer is flushed right after the draw so the item lands inside this matrix state.
        itemRenderer.method_23179(stack, class_811.field_4318, false,
                mat, vertexConsumers, light, class_4608.field_21444, model);
        vertexConsumers.method_22993();

        mat.method_22909();
    }

    // ========== Right Panel: Info Rows + Bid Input ==========

    private void drawRightInfoPanel(class_332 ctx, class_327 textRenderer, int mouseX, int mouseY) {
        // The info box is 32 px high and sits beside the model panel at the same top edge.
        int leftW = w * INFO_LEFT_PCT / 100;
        int panelX = x + leftW + 2;
        int panelY = y + HEADER_H + 6;
        int panelW = w - leftW - 6;

        boolean isBid = "BID".equalsIgnoreCase(listing.auctionType());

        // ---- 2 info rows ----
        // Background panel for info section (2 rows: Seller/Type, Price/Ends)
        int panelH = 32;
        ctx.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, SECTION_BG);
        ctx.method_49601(panelX, panelY, panelW, panelH, BORDER_DARK);

        // 2-column grid: label + value in each column
        int leftColX = panelX + 8;
        // Values start at fixed offsets of 50 and 44 px after the column start, so long labels
        // would overlap them.
        int leftValX = panelX + 50; // value after label in left col
        int halfW = panelW / 2;
        int rightColX = panelX + halfW + 4;
        int rightValX = panelX + halfW + 44; // value after label in right col

        int lineH = 12;
        int row1Y = panelY + 4;
        int row2Y = row1Y + lineH + 2;

        // ROW 1: Seller (left) | Type (right)
        ctx.method_51433(textRenderer, "Seller:", leftColX, row1Y, TEXT_DIM, false);
        // The seller name is cut to fit half the panel width minus 54 px.
        ctx.method_51433(textRenderer, truncate(textRenderer, listing.sellerName(), halfW - 54),
                leftValX, row1Y, TEXT_PRIMARY, true);

        ctx.method_51433(textRenderer, "Type:", rightColX, row1Y, TEXT_DIM, false);
        String typeLabel = isBid ? "Bid Auction" : "Buy Now";
        int typeColor = isBid ? ACCENT_CYAN : ACCENT_GREEN;
        ctx.method_51433(textRenderer, typeLabel, rightValX, row1Y, typeColor, true);

        // ROW 2: Price (left) | Time Remaining (right) — computed live
        ctx.method_51433(textRenderer, "Price:", leftColX, row2Y, TEXT_DIM, false);
        ctx.method_51433(textRenderer, COIN_FORMAT.format(listing.price()) + " Coins",
                leftValX, row2Y, TEXT_GOLD, true);

        ctx.method_51433(textRenderer, "Ends:", rightColX, row2Y, TEXT_DIM, false);
        // The remaining time is recomputed on every frame, so the countdown moves between data
        // refreshes.
        int liveRemaining = listing.computeRemainingSeconds();
        String timeStr = formatTime(liveRemaining);
        // Under 300 seconds (five minutes) the time turns red.
        int timeColor = liveRemaining < 300 ? ACCENT_RED : TEXT_SECONDARY;
        ctx.method_51433(textRenderer, timeStr, rightValX, row2Y, timeColor, true);

        // drawPriceChart reads this value. For bid listings it is moved below the bid row.
        rightPanelBottomY = panelY + panelH;

        // ---- Bid input section (BID type only, right side) ----
        if (isBid) {
            // Hover uses the button bounds from the previous frame, because drawBidInput sets them
            // after this line. On the very first frame those bounds are zero.
            bidBtnHovered = mouseX >= bidBtnRenderX && mouseX < bidBtnRenderX + bidBtnRenderW
                    && mouseY >= bidBtnRenderY && mouseY < bidBtnRenderY + bidBtnRenderH;
            drawBidInput(ctx, textRenderer, panelX, panelY + panelH + 4, panelW);
            // The bid row adds 4 px of gap plus a 22 px row, which is the 14 px input and 8 px of
            // padding.
            rightPanelBottomY = panelY + panelH + 4 + 22;
        }
    }

    private void drawBidInput(class_332 ctx, class_327 textRenderer, int bx, int by, int bw) {
        // The text field ends up bw - 110 px wide, since it starts 30 px in and is inputW - 30
        // wide. For bw = 258 that is 148 px.
        int inputW = bw - 80; // reserve space for bid button + gap
        int inputH = 14;

        // Background
        ctx.method_25294(bx, by, bx + bw, by + inputH + 8, SECTION_BG);
        ctx.method_49601(bx, by, bw, inputH + 8, BORDER_DARK);

        // Label
        int fieldX = bx + 30;
        int fieldY = by + 3;
        ctx.method_51433(textRenderer, "Bid:", bx + 6, fieldY + 3, TEXT_DIM, false);

        // Text field
        int fieldW = inputW - 30;
        bidFieldX = fieldX;
        bidFieldY = fieldY;
        bidFieldW = fieldW;
        bidFieldH = inputH;

        ctx.method_25294(fieldX, fieldY, fieldX + fieldW, fieldY + inputH, rgba(20, 18, 14, 255));
        int borderCol = bidInputFocused ? ACCENT_GOLD : BORDER_DARK;
        ctx.method_49601(fieldX, fieldY, fieldW, inputH, borderCol);

        // Text content
        int textXPos = fieldX + 4;
        int textYPos = fieldY + 3;
        // An empty, unfocused field shows the minimum bid as a placeholder.
        if (bidText.isEmpty() && !bidInputFocused) {
            double minBid = getMinBid();
            ctx.method_51433(textRenderer, "Min: " + COIN_FORMAT.format((long) minBid),
                    textXPos, textYPos, TEXT_DIM, false);
        } else {
            String visibleText = bidText;
            // Leading characters are dropped until the text fits within the field width minus 10,
            // so the end of the input stays visible while typing.
            int availW = fieldW - 10;
            while (textRenderer.method_1727(visibleText) > availW && !visibleText.isEmpty()) {
                visibleText = visibleText.substring(1);
            }
            ctx.method_51433(textRenderer, visibleText, textXPos, textYPos, TEXT_PRIMARY, true);

            // Cursor blink
            if (bidInputFocused) {
                // The cursor shows for the first 500 ms of each 1000 ms cycle.
                long elapsed = (System.currentTimeMillis() - lastBlinkTime) % 1000;
                if (elapsed < 500) {
                    // trimmed counts the hidden leading characters. The cursor is drawn only when
                    // it lies in the visible part.
                    int trimmed = bidText.length() - visibleText.length();
                    if (bidCursorPos >= trimmed) {
                        String beforeCursor = bidText.substring(trimmed, bidCursorPos);
                        int cursorX = textXPos + textRenderer.method_1727(beforeCursor);
                        ctx.method_25294(cursorX, textYPos - 1, cursorX + 1, textYPos + 9, TEXT_PRIMARY);
                    }
                }
            }
        }

        // Bid button
        int bidBtnX = fieldX + fieldW + 6;
        // With these offsets the button width works out to bw - (bw - 74) - 6 = 68 px for any bw.
        int bidBtnW = bw - (bidBtnX - bx) - 6;
        if (bidBtnW < 30) bidBtnW = 30;
        bidBtnRenderX = bidBtnX;
        bidBtnRenderY = fieldY;
        bidBtnRenderW = bidBtnW;
        bidBtnRenderH = inputH;

        AuctionClientData.getInstance();
        ctx.method_25294(bidBtnX, fieldY, bidBtnX + bidBtnW, fieldY + inputH,
                bidBtnHovered ? ACCENT_GOLD : ACCENT_WARM);
        ctx.method_49601(bidBtnX, fieldY, bidBtnW, inputH, ACCENT_GOLD);
        ctx.method_25300(textRenderer, "Bid", bidBtnX + bidBtnW / 2, fieldY + 3, TEXT_PRIMARY);
    }

    // ========== Price Chart ==========

    private void drawPriceChart(class_332 ctx, class_327 textRenderer, int mouseX, int mouseY,
                                List<AuctionNetwork.PricePoint> priceHistory) {
        // The chart spans from below the info panel, or below the bid row, down to the bottom of
        // the model panel.
        int leftW = w * INFO_LEFT_PCT / 100;
        int chartX = x + leftW + 2;
        int chartY = rightPanelBottomY + 4;
        int chartW = w - leftW - 6;
        // Chart extends down to match the 3D model area bottom
        int leftPanelBottom = y + HEADER_H + 6 + (h / 2 - HEADER_H);
        // On short panels chartH can be very small; the later size check skips the plot but the
        // box and title are still drawn.
        int chartH = leftPanelBottom - chartY;

        // Store chart box bounds
        chartBoxX = chartX;
        chartBoxY = chartY;
        chartBoxW = chartW;
        chartBoxH = chartH;

        // Chart background
        ctx.method_25294(chartX, chartY, chartX + chartW, chartY + chartH, CHART_BG);
        ctx.method_49601(chartX, chartY, chartW, chartH, BORDER_DARK);

        // Chart title
        ctx.method_51433(textRenderer, "Price History (per item)", chartX + 4, chartY + 2, TEXT_DIM, false);

        // A null or empty history shows a centred message, and the draw bounds from the previous
        // frame are left as they were.
        if (priceHistory == null || priceHistory.isEmpty()) {
            ctx.method_25300(textRenderer, "No price history", chartX + chartW / 2, chartY + chartH / 2 - 4, TEXT_DIM);
            return;
        }

        int drawX = chartX + 6;
        int drawY = chartY + 14;
        int drawW = chartW - 12;
        int drawH = chartH - 20;

        // Store draw bounds
        chartDrawX = drawX;
        chartDrawY = drawY;
        chartDrawW = drawW;
        chartDrawH = drawH;

        // The draw bounds are stored before this check, so hover tests still see them when the
        // area is too small to plot.
        if (drawW < 10 || drawH < 6) return;

        // Find min/max for scaling
        double minP = Double.MAX_VALUE, maxP = Double.MIN_VALUE;
        // Scans every point for the lowest and highest price.
        for (var pp : priceHistory) {
            if (pp.price() < minP) minP = pp.price();
            if (pp.price() > maxP) maxP = pp.price();
        }
        double range = maxP - minP;
        // A range under 0.01 becomes 1, so flat prices all sit on the bottom line. For example,
        // prices all at 50 give norm 0.
        if (range < 0.01) range = 1;

        // Draw filled area under the line
        int pointCount = priceHistory.size();
        // For each segment, every pixel column between its endpoints gets a faint strip from the
        // line down to the chart bottom.
        for (int i = 1; i < pointCount; i++) {
            double prevNorm = (priceHistory.get(i - 1).price() - minP) / range;
            double currNorm = (priceHistory.get(i).price() - minP) / range;
            // Points are spread evenly: i / (n - 1) * drawW. Five points over 240 px sit at 0, 60,
            // 120, 180 and 240. With a single point this loop never runs.
            int x1 = drawX + (int) ((i - 1) / (double) (pointCount - 1) * drawW);
            int y1 = drawY + drawH - (int) (prevNorm * drawH);
            int x2 = drawX + (int) (i / (double) (pointCount - 1) * drawW);
            int y2 = drawY + drawH - (int) (currNorm * drawH);

            // Fill area between line and bottom
            for (int px = x1; px <= x2; px++) {
                // The line height at this column is interpolated, and a segment with equal x ends
                // uses its left height.
                double t = (x2 == x1) ? 0 : (double) (px - x1) / (x2 - x1);
                int py = (int) (y1 + t * (y2 - y1));
                ctx.method_25294(px, py, px + 1, drawY + drawH, rgba(255, 200, 60, 25));
            }
        }

        // Draw lines connecting points
        for (int i = 1; i < pointCount; i++) {
            double prevNorm = (priceHistory.get(i - 1).price() - minP) / range;
            double currNorm = (priceHistory.get(i).price() - minP) / range;
            int x1 = drawX + (int) ((i - 1) / (double) (pointCount - 1) * drawW);
            int y1 = drawY + drawH - (int) (prevNorm * drawH);
            int x2 = drawX + (int) (i / (double) (pointCount - 1) * drawW);
            int y2 = drawY + drawH - (int) (currNorm * drawH);
            // The same coordinates as the fill are joined with stepped pixel lines.
            drawLine(ctx, x1, y1, x2, y2, ACCENT_GOLD);
        }

        // Draw data points (small dots)
        for (int i = 0; i < pointCount; i++) {
            double norm = (priceHistory.get(i).price() - minP) / range;
            // Math.max(1, n - 1) places a lone point at the left edge instead of dividing by zero.
            int px = drawX + (int) (i / (double) Math.max(1, pointCount - 1) * drawW);
            int py = drawY + drawH - (int) (norm * drawH);
            ctx.method_25294(px - 1, py - 1, px + 2, py + 2, ACCENT_GOLD);
        }

        // Hover detection
        if (mouseX >= drawX && mouseX <= drawX + drawW && mouseY >= drawY && mouseY <= drawY + drawH) {
            // The nearest point is chosen by horizontal distance only. It counts as hovered when
            // it is within 15 px.
            int closestIdx = -1;
            int closestDist = Integer.MAX_VALUE;
            for (int i = 0; i < pointCount; i++) {
                int px = drawX + (int) (i / (double) Math.max(1, pointCount - 1) * drawW);
                int dist = Math.abs(mouseX - px);
                if (dist < closestDist) {
                    closestDist = dist;
                    closestIdx = i;
                }
            }
            if (closestDist < 15) {
                // drawChartTooltip reads this index later in the same render.
                chartHoveredIndex = closestIdx;
                // Highlight the data point
                int px = drawX + (int) (closestIdx / (double) Math.max(1, pointCount - 1) * drawW);
                ctx.method_25294(px, drawY, px + 1, drawY + drawH, rgba(255, 255, 255, 80)); // vertical line
                double norm = (priceHistory.get(closestIdx).price() - minP) / range;
                int py = drawY + drawH - (int) (norm * drawH);
                ctx.method_25294(px - 2, py - 2, px + 3, py + 3, rgba(255, 255, 255, 255));
            }
        }

        // Min/Max labels
        ctx.method_51433(textRenderer, COIN_FORMAT.format((long) maxP), drawX, drawY - 2, TEXT_DIM, false);
        // Labels cut the fractional part, so a maximum of 99.9 is shown as 99.
        ctx.method_51433(textRenderer, COIN_FORMAT.format((long) minP), drawX, drawY + drawH, TEXT_DIM, false);
    }

    // ========== Chart Tooltip ==========

    private void drawChartTooltip(class_332 ctx, class_327 textRenderer, int mouseX, int mouseY,
                                  List<AuctionNetwork.PricePoint> priceHistory) {
        // A stale index is ignored when the history has shrunk since the chart set it.
        if (chartHoveredIndex < 0 || priceHistory == null || chartHoveredIndex >= priceHistory.size()) return;

        var pp = priceHistory.get(chartHoveredIndex);
        String priceStr = COIN_FORMAT.format(pp.price()) + " Coins";
        String timeStr = formatTimestamp(pp.timestamp());
        // The width fits the longer of the two lines plus 10 px.
        int tooltipW = Math.max(textRenderer.method_1727(priceStr), textRenderer.method_1727(timeStr)) + 10;
        int tooltipH = 22;
        int tx = mouseX + 10;
        // The tooltip goes 10 px right of the cursor and above it.
        int ty = mouseY - tooltipH - 4;

        // Keep tooltip inside the panel
        if (tx + tooltipW > x + w) tx = mouseX - tooltipW - 4;
        // When the tooltip would rise above the panel top, it moves to 10 px below the cursor
        // instead.
        if (ty < y) ty = mouseY + 10;

        ctx.method_25294(tx, ty, tx + tooltipW, ty + tooltipH, rgba(16, 14, 10, 240));
        ctx.method_49601(tx, ty, tooltipW, tooltipH, ACCENT_GOLD);
        ctx.method_51433(textRenderer, priceStr, tx + 4, ty + 2, TEXT_GOLD, true);
        ctx.method_51433(textRenderer, timeStr, tx + 4, ty + 12, TEXT_DIM, false);
    }

    // ========== Line Drawing Helper (stepped pixels) ==========

    private void drawLine(class_332 ctx, int x1, int y1, int x2, int y2, int color) {
        // Steps one pixel per unit along the longer axis using integer division. From (0,0) to
        // (4,2) that is 4 steps, giving pixels (0,0), (1,0), (2,1), (3,1) and (4,2).
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int steps = Math.max(dx, dy);
        // A zero-length line still draws one pixel.
        if (steps == 0) {
            ctx.method_25294(x1, y1, x1 + 1, y1 + 1, color);
            return;
        }
        for (int i = 0; i <= steps; i++) {
            int px = x1 + (x2 - x1) * i / steps;
            int py = y1 + (y2 - y1) * i / steps;
            ctx.method_25294(px, py, px + 1, py + 1, color);
        }
    }

    // ========== History Section (Full-width Bottom) ==========

    private void drawHistorySection(class_332 ctx, class_327 textRenderer, int mouseX, int mouseY, AuctionClientData data) {
        // Full-width section below the models and chart
        int leftPanelBottom = y + HEADER_H + 6 + (h / 2 - HEADER_H);
        // The section starts 4 px below the model panel and fills down to 4 px above the panel
        // bottom.
        boolean isBid = "BID".equalsIgnoreCase(listing.auctionType());
        int histY = leftPanelBottom + 4;
        int histX = x + 4;
        int histW = w - 8;
        int histH = (y + h) - histY - 4;

        // Background
        ctx.method_25294(histX, histY, histX + histW, histY + histH, SECTION_BG);
        ctx.method_49601(histX, histY, histW, histH, BORDER_DARK);

        // Get both history lists
        List<AuctionNetwork.SaleHistoryEntry> saleHistory = data.getSaleHistory();
        // Non-bid listings get an empty bid list and never read the bid history.
        List<AuctionNetwork.BidHistoryEntry> bidHistory = isBid ? data.getBidHistory() : List.of();

        int tabBarH = 0;

        // Tab bar (BID type only — other types just show Sale History)
        if (isBid) {
            // Tabs are 14 px high, and 4 px of padding is added afterwards, so the column header
            // sits 18 px into the tab area.
            tabBarH = 14;
            int tabY = histY + 2;

            // Tab 1: Sale History
            String salesTabLabel = "Sale History";
            // Each tab is its label width plus 12 px, with the bids tab 4 px to the right of the
            // sales tab.
            salesTabW = textRenderer.method_1727(salesTabLabel) + 12;
            salesTabX = histX + 4;
            salesTabY = tabY;
            salesTabH = tabBarH;
            salesTabHovered = mouseX >= salesTabX && mouseX < salesTabX + salesTabW
                    && mouseY >= salesTabY && mouseY < salesTabY + salesTabH;

            boolean salesTabActive = activeTab == HistoryTab.SALES;
            ctx.method_25294(salesTabX, salesTabY, salesTabX + salesTabW, salesTabY + salesTabH,
                    salesTabActive ? ACCENT_WARM : (salesTabHovered ? rgba(50, 44, 30, 255) : HEADER_BG));
            ctx.method_49601(salesTabX, salesTabY, salesTabW, salesTabH, salesTabActive ? ACCENT_GOLD : BORDER_DARK);
            ctx.method_25300(textRenderer, salesTabLabel, salesTabX + salesTabW / 2, salesTabY + 3,
                    salesTabActive ? TEXT_PRIMARY : TEXT_DIM);

            // Tab 2: Bid History
            String bidsTabLabel = "Bid History";
            bidsTabW = textRenderer.method_1727(bidsTabLabel) + 12;
            bidsTabX = salesTabX + salesTabW + 4;
            bidsTabY = tabY;
            bidsTabH = tabBarH;
            bidsTabHovered = mouseX >= bidsTabX && mouseX < bidsTabX + bidsTabW
                    && mouseY >= bidsTabY && mouseY < bidsTabY + bidsTabH;

            boolean bidsTabActive = activeTab == HistoryTab.BIDS;
            ctx.method_25294(bidsTabX, bidsTabY, bidsTabX + bidsTabW, bidsTabY + bidsTabH,
                    bidsTabActive ? rgba(40, 80, 90, 255) : (bidsTabHovered ? rgba(40, 50, 55, 255) : HEADER_BG));
            ctx.method_49601(bidsTabX, bidsTabY, bidsTabW, bidsTabH, bidsTabActive ? ACCENT_CYAN : BORDER_DARK);
            ctx.method_25300(textRenderer, bidsTabLabel, bidsTabX + bidsTabW / 2, bidsTabY + 3,
                    bidsTabActive ? TEXT_PRIMARY : TEXT_DIM);

            tabBarH += 4; // padding after tabs
        } else {
            // Sale History header only (no tabs)
            int headerY = histY + 2;
            ctx.method_25294(histX + 1, headerY, histX + histW - 1, headerY + 12, HEADER_BG);
            ctx.method_51433(textRenderer, "\u00a7lSale History", histX + 6, headerY + 2, TEXT_GOLD, true);
            // Without tabs, a 12 px title bar and a 4 px gap take the place of the tab bar.
            tabBarH = 16; // 12px header + 4px gap
        }

        // Column header row (adapts to active tab)
        int colHeaderY = histY + tabBarH + 2;

        // The bids table is used only when the bids tab is active on a BID listing; every other
        // case draws the sales table.
        if (activeTab == HistoryTab.BIDS && isBid) {
            // Bid History columns — compact with face icons
            int faceSize = 10;
            int colTime = histX + 6;
            // Column x positions are fixed offsets from the section's left edge, so they do not
            // adapt to panel width.
            int colFace = histX + 65;          // face icon
            int colBidder = colFace + faceSize + 3; // name 3px after face
            int colAmount = histX + 210;       // Amount
            ctx.method_51433(textRenderer, "Time", colTime, colHeaderY, TEXT_DIM, false);
            ctx.method_51433(textRenderer, "Bidder", colBidder, colHeaderY, TEXT_DIM, false);
            ctx.method_51433(textRenderer, "Amount", colAmount, colHeaderY, TEXT_DIM, false);
            ctx.method_25294(histX + 4, colHeaderY + 11, histX + histW - 4, colHeaderY + 12, BORDER_DARK);

            // History rows with pulse for new bids
            int contentY = colHeaderY + 14;
            // Rows are shown from 14 px below the column headers down to 4 px above the section
            // bottom.
            int contentH = histY + histH - contentY - 4;

            // Detect new bids for pulse animation
            if (previousBidCount >= 0 && bidHistory.size() > previousBidCount) {
                // Growth since the last draw marks the first N rows, the same end of the list that
                // handleBidAction treats as the latest bid. A change from 3 to 5 bids makes rows 0
                // and 1 pulse.
                newBidPulseCount = bidHistory.size() - previousBidCount;
                newBidPulseStart = System.currentTimeMillis();
            }
            // The baseline is updated only while the bids table is drawn. Bids that arrive while
            // the sales tab is shown therefore pulse when the user switches to bids.
            previousBidCount = bidHistory.size();

            long pulseElapsed = System.currentTimeMillis() - newBidPulseStart;
            boolean showPulse = pulseElapsed < PULSE_DURATION_MS && newBidPulseCount > 0;
            // Alpha swings between 0 and 120 as 60 + 60 * sin(t / 150), a cycle of about 942 ms.
            int pulseAlpha = showPulse ? (int) (60 + 60 * Math.sin(pulseElapsed / 150.0)) : 0;

            // Rows are clipped to the content area, so rows scrolled partly out of view are cut
            // off.
            ctx.method_44379(histX + 1, contentY, histX + histW - 1, contentY + contentH);

            if (bidHistory.isEmpty()) {
                ctx.method_25300(textRenderer, "No bids yet", histX + histW / 2, contentY + 6, TEXT_DIM);
            } else {
                // Every row advances drawY and rowIdx, but only rows that overlap the visible
                // content are drawn.
                int drawY = contentY - historyScrollOffset;
                int rowIdx = 0;
                for (var bid : bidHistory) {
                    if (drawY + HISTORY_ROW_H > contentY && drawY < contentY + contentH) {
                        // Alternating row background
                        if (rowIdx % 2 == 1) {
                            ctx.method_25294(histX + 1, drawY, histX + histW - 1, drawY + HISTORY_ROW_H, rgba(35, 30, 22, 255));
                        }
                        // New bid pulse overlay (first N rows)
                        if (showPulse && rowIdx < newBidPulseCount) {
                            ctx.method_25294(histX + 1, drawY, histX + histW - 1, drawY + HISTORY_ROW_H,
                                    rgba(255, 200, 60, pulseAlpha));
                        }

                        int textY = drawY + 5;
                        // The 10 px face is centred in the 18 px row, 4 px from its top.
                        int faceY = drawY + (HISTORY_ROW_H - faceSize) / 2;

                        // Time
                        ctx.method_51433(textRenderer, formatTimestamp(bid.timestamp()),
                                colTime, textY, TEXT_SECONDARY, false);

                        // Player face
                        class_2960 skinTex = getSkinTexture(bid.bidderUuid());
                        // The first request for an unknown bidder may start an async fetch, and
                        // the default skin shows until the texture is cached.
                        drawPlayerFace(ctx, skinTex, colFace, faceY, faceSize);

                        // Bidder name
                        ctx.method_51433(textRenderer, truncate(textRenderer, bid.bidderName(), 120), colBidder, textY, TEXT_PRIMARY, false);

                        // Amount
                        ctx.method_51433(textRenderer, COIN_FORMAT.format(bid.amount()),
                                colAmount, textY, TEXT_GOLD, true);
                    }
                    drawY += HISTORY_ROW_H;
                    rowIdx++;
                }
            }

            ctx.method_44380();
        } else {
            // Sale History columns — with item icon
            int colItem = histX + 6;
            int colTime = histX + 24;   // after 18px icon
            int colSeller = histX + 80;
            int colBuyer = histX + 165;
            int colPrice = histX + 250;

            ctx.method_51433(textRenderer, "Time", colTime, colHeaderY, TEXT_DIM, false);
            ctx.method_51433(textRenderer, "Seller", colSeller, colHeaderY, TEXT_DIM, false);
            ctx.method_51433(textRenderer, "Buyer", colBuyer, colHeaderY, TEXT_DIM, false);
            ctx.method_51433(textRenderer, "Price (ea.)", colPrice, colHeaderY, TEXT_DIM, false);
            ctx.method_25294(histX + 4, colHeaderY + 11, histX + histW - 4, colHeaderY + 12, BORDER_DARK);

            // Sale rows
            int contentY = colHeaderY + 14;
            int contentH = histY + histH - contentY - 4;

            ctx.method_44379(histX + 1, contentY, histX + histW - 1, contentY + contentH);

            if (saleHistory == null || saleHistory.isEmpty()) {
                ctx.method_25300(textRenderer, "No sale history", histX + histW / 2, contentY + 6, TEXT_DIM);
            } else {
                int drawY = contentY - historyScrollOffset;
                int rowIdx = 0;
                for (var sale : saleHistory) {
                    if (drawY + HISTORY_ROW_H > contentY && drawY < contentY + contentH) {
                        // Alternating row background
                        if (rowIdx % 2 == 1) {
                            ctx.method_25294(histX + 1, drawY, histX + histW - 1, drawY + HISTORY_ROW_H, rgba(35, 30, 22, 255));
                        }

                        // Hover highlight
                        boolean rowHovered = mouseX >= histX && mouseX < histX + histW
                                && mouseY >= drawY && mouseY < drawY + HISTORY_ROW_H
                                && mouseY >= contentY && mouseY < contentY + contentH;
                        // A row counts as hovered only when the mouse is inside both the row and
                        // the visible content, so rows that are scrolled out never set
                        // hoveredSaleRow.
                        if (rowHovered) {
                            ctx.method_25294(histX + 1, drawY, histX + histW - 1, drawY + HISTORY_ROW_H, rgba(60, 50, 30, 100));
                            // The row index is an index into saleHistory, which
                            // drawSaleItemTooltip uses later in this frame.
                            hoveredSaleRow = rowIdx;
                        }

                        // Item icon (scaled ~16px), tag-notes get their tag text instead
                        class_1799 saleStack = sale.displayStack();
                        class_2561 saleTagText = buildTagText(saleStack);
                        if (saleTagText != null) {
                            int tagSize = 16;
                            int textW = textRenderer.method_27525(saleTagText);
                            if (textW <= 0) textW = 8;
                            // Tag-note labels are scaled so that both width and line height fit a
                            // 16 px square.
                            float scale = Math.min(
                                    (float) tagSize / textW,
                                    (float) tagSize / (float) textRenderer.field_2000
                            );
                            class_4587 mat = ctx.method_51448();
                            mat.method_22903();
                            mat.method_46416(colItem, drawY + 1, 0f);
                            mat.method_22905(scale, scale, 1f);
                            ctx.method_51439(textRenderer, saleTagText, 0, 0, 0xFFFFFF, false);
                            mat.method_22909();
                        } else {
                            // Resolve cosmetic notes to their display/Steve-model stack for icon rendering
                            class_1799 iconStack = getCosmeticDisplayStack(saleStack);
                            // Stacks that are not cosmetic notes, and bedrock-model notes, use the
                            // sale stack itself as the icon.
                            if (iconStack == null) iconStack = saleStack;
                            if (iconStack != null && !iconStack.method_7960()) {
                                class_4587 mat = ctx.method_51448();
                                mat.method_22903();
                                mat.method_46416((float) colItem, (float) (drawY + 1), 0f);
                                // The icon is drawn at 0.9 scale, a little under row height.
                                mat.method_22905(0.9f, 0.9f, 1f);
                                ctx.method_51427(iconStack, 0, 0);
                                mat.method_22909();
                            }
                        }

                        int textY = drawY + 5;
                        ctx.method_51433(textRenderer, formatTimestamp(sale.timestamp()),
                                colTime, textY, TEXT_SECONDARY, false);
                        // Seller and buyer names are cut to 75 px each so they stay inside their
                        // columns.
                        ctx.method_51433(textRenderer, truncate(textRenderer, sale.sellerName(), 75), colSeller, textY, TEXT_PRIMARY, false);
                        ctx.method_51433(textRenderer, truncate(textRenderer, sale.buyerName(), 75), colBuyer, textY, TEXT_PRIMARY, false);
                        ctx.method_51433(textRenderer, COIN_FORMAT.format(sale.price()),
                                colPrice, textY, TEXT_GOLD, true);
                    }
                    drawY += HISTORY_ROW_H;
                    rowIdx++;
                }
            }

            ctx.method_44380();
        }
    }

    // ========== Sale Item Tooltip ==========

    private void drawSaleItemTooltip(class_332 ctx, class_327 textRenderer, int mouseX, int mouseY,
                                     List<AuctionNetwork.SaleHistoryEntry> saleHistory) {
        // The index comes from this frame's history draw and is checked against the list size
        // before use.
        if (hoveredSaleRow < 0 || saleHistory == null || hoveredSaleRow >= saleHistory.size()) return;
        var sale = saleHistory.get(hoveredSaleRow);
        class_1799 stack = sale.displayStack();
        // An empty or null stack shows no tooltip.
        if (stack == null || stack.method_7960()) return;
        // Vanilla item tooltip rendering
        ctx.method_51446(textRenderer, stack, mouseX, mouseY);
    }

    // ========== Confirmation Overlay ==========

    private void drawConfirmOverlay(class_332 ctx, class_327 textRenderer, int mouseX, int mouseY) {
        // Dim the background
        ctx.method_51448().method_22903();
        // The offset of 200 puts the dim layer and the dialog above the toast's 150.
        ctx.method_51448().method_46416(0, 0, 200);
        ctx.method_25294(x, y, x + w, y + h, rgba(0, 0, 0, 200));

        int boxW = 220;
        int boxH = 70;
        // The 220 by 70 dialog is centred in the panel.
        int boxX = x + (w - boxW) / 2;
        int boxY = y + (h - boxH) / 2;

        // Dialog border + bg
        ctx.method_25294(boxX - 1, boxY - 1, boxX + boxW + 1, boxY + boxH + 1, rgba(0, 0, 0, 255));
        ctx.method_25294(boxX, boxY, boxX + boxW, boxY + boxH, PANEL_BG);
        ctx.method_49601(boxX, boxY, boxW, boxH, ACCENT_GOLD);

        // Message
        String msg;
        // A buy uses the listing price. A bid re-parses the field, so text that cannot be parsed
        // shows 0.
        if (pendingAction == ConfirmAction.BUY) {
            msg = "Buy for " + COIN_FORMAT.format(listing.price()) + " coins?";
        } else {
            double bidAmount = parseBidAmount();
            msg = "Bid " + COIN_FORMAT.format(bidAmount) + " coins?";
        }
        ctx.method_25300(textRenderer, msg, boxX + boxW / 2, boxY + 14, TEXT_PRIMARY);

        // Balance info
        double balance = AuctionClientData.getInstance().getBalance();
        // The balance shown is whatever AuctionClientData holds at draw time.
        ctx.method_25300(textRenderer, "Balance: " + COIN_FORMAT.format(balance), boxX + boxW / 2, boxY + 28, TEXT_SECONDARY);

        // Confirm / Cancel buttons
        int btnW = 70;
        int btnH = 16;
        // Two 70 px buttons sit 8 px to either side of the dialog's centre line.
        int yesX = boxX + boxW / 2 - btnW - 8;
        int noX = boxX + boxW / 2 + 8;
        int btnY = boxY + boxH - btnH - 10;

        // These flags are what mouseClicked checks while the dialog is open.
        confirmYesHovered = mouseX >= yesX && mouseX < yesX + btnW && mouseY >= btnY && mouseY < btnY + btnH;
        confirmNoHovered = mouseX >= noX && mouseX < noX + btnW && mouseY >= btnY && mouseY < btnY + btnH;

        ctx.method_25294(yesX, btnY, yesX + btnW, btnY + btnH, confirmYesHovered ? ACCENT_GREEN : rgba(50, 150, 70, 255));
        ctx.method_49601(yesX, btnY, btnW, btnH, ACCENT_GREEN);
        ctx.method_25300(textRenderer, "Confirm", yesX + btnW / 2, btnY + 4, TEXT_PRIMARY);

        ctx.method_25294(noX, btnY, noX + btnW, btnY + btnH, confirmNoHovered ? ACCENT_RED : rgba(150, 40, 40, 255));
        ctx.method_49601(noX, btnY, btnW, btnH, ACCENT_RED);
        ctx.method_25300(textRenderer, "Cancel", noX + btnW / 2, btnY + 4, TEXT_PRIMARY);

        ctx.method_51448().method_22909();
    }

    // ========== Click Handling ==========

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // This check runs first and accepts any button. A press inside the model area therefore
        // starts a drag even while the confirm dialog is open.
        int mx = (int) mouseX;
        int my = (int) mouseY;

        // Model area 3D drag (any button)
        if (mx >= modelAreaX && mx < modelAreaX + modelAreaW && my >= modelAreaY && my < modelAreaY + modelAreaH) {
            modelDragging = true;
            modelDragButton = button;
            modelLastDragX = mouseX;
            modelLastDragY = mouseY;
            return true;
        }

        // Past the drag check, only the left button (button 0) is handled.
        if (button != 0) return false;

        // While the dialog is open it takes every left click. Confirm runs the action, and any
        // other click closes the dialog.
        if (showConfirm) {
            if (confirmYesHovered) {
                playClick.run();
                // The action runs before the dialog flag is cleared, using the pendingAction set
                // when the dialog opened.
                executeConfirmedAction();
                showConfirm = false;
                return true;
            }
            if (confirmNoHovered) {
                playClick.run();
                showConfirm = false;
                return true;
            }
            // Click outside dialog = cancel
            showConfirm = false;
            // A click outside both buttons cancels without running the action.
            return true;
        }

        // Tab clicks (BID type only)
        if (salesTabHovered) {
            // The tab hover flags can only be true for BID listings, so non-bid listings never
            // switch tabs.
            playClick.run();
            activeTab = HistoryTab.SALES;
            // The scroll resets on a tab switch because the two lists have different lengths.
            historyScrollOffset = 0;
            return true;
        }
        if (bidsTabHovered) {
            playClick.run();
            activeTab = HistoryTab.BIDS;
            historyScrollOffset = 0;
            return true;
        }

        // Back button
        if (backHovered) {
            playClick.run();
            // The owner's back callback runs only after the click sound.
            onBack.run();
            return true;
        }

        // Buy button
        if (buyBtnHovered) {
            playClick.run();
            // Buying always asks for confirmation before any request is sent.
            pendingAction = ConfirmAction.BUY;
            showConfirm = true;
            return true;
        }

        // Bid button
        if (bidBtnHovered) {
            playClick.run();
            // The bid flow may open the dialog, fill in a suggested amount, or show a toast.
            return handleBidAction();
        }

        // Text input focus and bid button for BID listings
        boolean isBid = "BID".equalsIgnoreCase(listing.auctionType());
        // A click inside the field focuses it and puts the cursor at the end of the text.
        if (isBid) {
            // Check if clicked in the bid text field
            if (mx >= bidFieldX && mx < bidFieldX + bidFieldW && my >= bidFieldY && my < bidFieldY + bidFieldH) {
                bidInputFocused = true;
                bidCursorPos = bidText.length();
                return true;
            }
            // Check bid button area
            if (mx >= bidBtnRenderX && mx < bidBtnRenderX + bidBtnRenderW
                    && my >= bidBtnRenderY && my < bidBtnRenderY + bidBtnRenderH) {
                playClick.run();
                return handleBidAction();
            }
            // Click elsewhere in panel = unfocus
            bidInputFocused = false;
        }

        // Every left click that reaches this point is reported as handled, whether or not it hit a
        // control.
        return true;
    }

    private double getMinBid() {
        // The minimum bid is 10% above the current price, rounded up. For example, a price of 101
        // gives ceil(111.1) = 112.
        return Math.ceil(listing.price() * 1.10);
    }

    private boolean handleBidAction() {
        // Client-side guard: refuse if you're already the highest bidder
        List<AuctionNetwork.BidHistoryEntry> bidHist = AuctionClientData.getInstance().getBidHistory();
        if (!bidHist.isEmpty()) {
            String lastBidderUuid = bidHist.get(0).bidderUuid();
            class_746 player = class_310.method_1551().field_1724;
            // The first bidder's id string is compared with the local player's id string. A match
            // rejects the bid on the client with a failure toast and sends nothing.
            if (player != null && player.method_5845().equals(lastBidderUuid)) {
                // Show result toast immediately, no server request needed
                AuctionClientData.getInstance().handleBidResult(
                        new AuctionNetwork.SyncBidResultPayload(false, "You are already the highest bidder."));
                return true;
            }
        }

        // Validate bid amount
        double amount = parseBidAmount();
        // An amount that cannot be parsed counts as 0, so it always falls below the minimum.
        double minBid = getMinBid();
        // A bid below the minimum opens no dialog. The field is filled with the minimum and
        // focused instead; with a price of 101, typing 110 turns the field into 112.
        if (amount < minBid) {
            // Fill in the min bid as a suggestion
            bidText = String.valueOf((long) minBid);
            // The cursor goes to the end of the suggested amount.
            bidCursorPos = bidText.length();
            bidInputFocused = true;
            return true;
        }

        // A valid bid opens the dialog, and nothing is sent until Confirm is pressed.
        pendingAction = ConfirmAction.BID;
        showConfirm = true;
        return true;
    }

    private void executeConfirmedAction() {
        // Buy sends only the auction id, and the price is not sent. For a bid, the amount is
        // re-read from the field at confirm time, while charTyped blocks edits as long as the
        // dialog is open.
        if (pendingAction == ConfirmAction.BUY) {
            AuctionNetwork.requestBuy(listing.auctionId());
        } else if (pendingAction == ConfirmAction.BID) {
            double amount = parseBidAmount();
            // A zero or negative amount sends nothing and does not mark a bid as pending.
            if (amount <= 0) return;
            // The pending flag is set before the request goes out.
            AuctionClientData.getInstance().setBidPending(true);
            AuctionNetwork.requestBid(listing.auctionId(), amount);
        }
    }

    /**
     * Commas are removed and surrounding space trimmed. An empty field or text such as "1.2.3"
     * fails to parse and gives 0.
     */
    private double parseBidAmount() {
        try {
            String cleaned = bidText.replace(",", "").trim();
            return Double.parseDouble(cleaned);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ========== Scroll ==========

    public boolean mouseScrolled(double mouseX, double mouseY, double amount) {
        // If mouse is over the 3D model area, zoom the model
        if (mouseX >= modelAreaX && mouseX < modelAreaX + modelAreaW
                && mouseY >= modelAreaY && mouseY < modelAreaY + modelAreaH) {
            // Each scroll unit changes zoom by 0.15 within the 0.4 to 3 range. Three notches up
            // from 1.0 give 1.45.
            modelZoom += (float) amount * 0.15f;
            modelZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, modelZoom));
            return true;
        }

        // Uses the same bottom expression as drawLeftPanel and drawHistorySection, so the scroll
        // zone matches the drawn history box.
        int leftPanelBottom = y + HEADER_H + 6 + (h / 2 - HEADER_H);
        int histY = leftPanelBottom + 4;
        int histH = (y + h) - histY - 4;
        // Only the vertical position is tested, so scrolling anywhere across that band moves the
        // list.
        if (mouseY >= histY && mouseY < histY + histH) {
            // Each unit moves two rows, which is 36 px. A positive amount scrolls toward the top.
            historyScrollOffset -= (int) (amount * HISTORY_ROW_H * 2);
            if (historyScrollOffset < 0) historyScrollOffset = 0;

            AuctionClientData data = AuctionClientData.getInstance();
            int totalRows = 0;
            // Count rows of the list currently shown
            if (activeTab == HistoryTab.BIDS && listing != null && "BID".equalsIgnoreCase(listing.auctionType())) {
                if (data.getBidHistory() != null) totalRows += data.getBidHistory().size();
            } else if (data.getSaleHistory() != null) {
                totalRows += data.getSaleHistory().size();
            }
            // The limit is rows * 18 - histH + 18 + 22, never below 0. For example, 20 rows in a
            // 150 px section allow 360 - 150 + 40 = 250 px.
            int maxScroll = Math.max(0, totalRows * HISTORY_ROW_H - histH + HISTORY_ROW_H + 22);
            if (historyScrollOffset > maxScroll) historyScrollOffset = maxScroll;
            return true;
        }
        return false;
    }

    // ========== Drag ==========

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Movement is measured from the last stored mouse position, not from the dragX and dragY
        // arguments.
        if (modelDragging) {
            double dx = mouseX - modelLastDragX;
            double dy = mouseY - modelLastDragY;

            // Dragging with button 1 pans the model, clamped to plus or minus 80 px.
            if (modelDragButton == 1) {
                // Right-click drag = pan
                modelPanX += (float) dx;
                modelPanY += (float) dy;
                modelPanX = Math.max(-MAX_PAN, Math.min(MAX_PAN, modelPanX));
                modelPanY = Math.max(-MAX_PAN, Math.min(MAX_PAN, modelPanY));
            } else {
                // Other buttons = orbit
                modelYaw -= (float) dx * 0.8f;
                // Every other button orbits: yaw moves 0.8 degrees per pixel with no limit, and
                // pitch moves 0.5 degrees per pixel, clamped to plus or minus 60. A 10 px drag to
                // the right lowers yaw by 8.
                modelPitch -= (float) dy * 0.5f;
                modelPitch = Math.max(-60, Math.min(60, modelPitch));
            }

            // The last position is stored so the next drag event measures only its own movement.
            modelLastDragX = mouseX;
            modelLastDragY = mouseY;
            return true;
        }
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releasing any button ends a model drag, whichever button started it.
        if (modelDragging) {
            modelDragging = false;
            modelDragButton = -1;
            return true;
        }
        return false;
    }

    // ========== Key / Char ==========

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the dialog is open, every key is swallowed, and key code 256 closes the dialog
        // without acting.
        if (showConfirm) {
            if (keyCode == 256) {
                showConfirm = false;
                return true;
            }
            return true;
        }

        // Outside the dialog, key code 256 runs the back callback, even while the bid field has
        // focus.
        if (keyCode == 256) {
            onBack.run();
            return true;
        }

        if (bidInputFocused) {
            // Key code 259 deletes the character before the cursor, and 261 deletes the one at the
            // cursor.
            if (keyCode == 259 && bidCursorPos > 0) {
                bidText = bidText.substring(0, bidCursorPos - 1) + bidText.substring(bidCursorPos);
                bidCursorPos--;
                return true;
            }
            if (keyCode == 261 && bidCursorPos < bidText.length()) {
                bidText = bidText.substring(0, bidCursorPos) + bidText.substring(bidCursorPos + 1);
                return true;
            }
            // Key codes 263 and 262 move the cursor one place left or right, and 268 and 269 jump
            // to the start or end.
            if (keyCode == 263 && bidCursorPos > 0) {
                bidCursorPos--;
                return true;
            }
            if (keyCode == 262 && bidCursorPos < bidText.length()) {
                bidCursorPos++;
                return true;
            }
            if (keyCode == 268) {
                bidCursorPos = 0;
                return true;
            }
            if (keyCode == 269) {
                bidCursorPos = bidText.length();
                return true;
            }
            // Key code 257 runs the same bid flow as the bid button.
            if (keyCode == 257) {
                return handleBidAction();
            }
            // While the field has focus, every other key is swallowed.
            return true;
        }

        return false;
    }

    public boolean charTyped(char chr, int modifiers) {
        // Typing is blocked while the dialog is open, so the amount cannot change between the
        // dialog's display and the confirm.
        if (showConfirm) return true;

        if (bidInputFocused) {
            // Only digits and '.' are accepted, inserted at the cursor, up to 15 characters. Other
            // characters are swallowed while the field has focus.
            if ((chr >= '0' && chr <= '9') || chr == '.') {
                if (bidText.length() < 15) {
                    bidText = bidText.substring(0, bidCursorPos) + chr + bidText.substring(bidCursorPos);
                    bidCursorPos++;
                }
            }
            return true;
        }

        return false;
    }

    // ========== Utilities ==========

    private String formatTime(int totalSeconds) {
        // Times of an hour or more drop the seconds. For example, 3725 gives "1h 2m", 125 gives
        // "2m 05s", and 42 gives "42s".
        if (totalSeconds <= 0) return "Expired";
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        if (hours > 0) return hours + "h " + minutes + "m";
        int seconds = totalSeconds % 60;
        if (minutes > 0) return minutes + "m " + String.format("%02d", seconds) + "s";
        return seconds + "s";
    }

    private String formatTimestamp(long timestamp) {
        // Takes epoch milliseconds. Zero or less gives "N/A", and a future time gives "just now".
        // Otherwise, 90 s ago gives "1m ago", 7200 s gives "2h ago", and 200000 s gives "2d ago".
        if (timestamp <= 0) return "N/A";
        long ago = (System.currentTimeMillis() - timestamp) / 1000;
        if (ago < 0) return "just now";
        if (ago < 60) return ago + "s ago";
        if (ago < 3600) return (ago / 60) + "m ago";
        if (ago < 86400) return (ago / 3600) + "h ago";
        return (ago / 86400) + "d ago";
    }

    /**
     * Characters are removed from the end until the text plus ".." fits, but at least one
     * character is always kept, so the result can still exceed maxWidth.
     */
    private String truncate(class_327 textRenderer, String text, int maxWidth) {
        if (text == null) return "";
        if (textRenderer.method_1727(text) <= maxWidth) return text;
        while (text.length() > 1 && textRenderer.method_1727(text + "..") > maxWidth) {
            text = text.substring(0, text.length() - 1);
        }
        return text + "..";
    }

    // ==================== Skin Helpers ====================

    private class_2960 getSkinTexture(String uuidStr) {
        // A null or empty id, or a string that is not a UUID, falls back to the default skin.
        if (uuidStr == null || uuidStr.isEmpty()) return DEFAULT_SKIN;
        try {
            UUID uuid = UUID.fromString(uuidStr);
            // Check cache
            class_2960 cached = skinCache.get(uuid);
            if (cached != null) return cached;

            class_310 client = class_310.method_1551();
            // Try tab list
            if (client.method_1562() != null) {
                // Players in the tab list supply their skin at once, and it is cached.
                class_640 entry = client.method_1562().method_2871(uuid);
                if (entry != null) {
                    class_2960 tex = entry.method_52810().comp_1626();
                    if (tex != null) {
                        skinCache.put(uuid, tex);
                        return tex;
                    }
                }
            }
            // Async fetch uncached skins
            if (!skinFetchStarted.contains(uuid)) {
                // The UUID is marked before the fetch starts, so later frames never start a second
                // fetch for it.
                skinFetchStarted.add(uuid);
                // The profile is fetched off the render thread. The texture is stored through the
                // client passed as executor, so the cache map is not written from the worker
                // thread.
                CompletableFuture.supplyAsync(() -> {
                    try {
                        ProfileResult result = client.method_1495().fetchProfile(uuid, false);
                        if (result == null) return null;
                        class_8685 textures = client.method_1582().method_52862(result.profile());
                        if (textures != null && textures.comp_1626() != null) return textures.comp_1626();
                    } catch (Throwable ignored) {}
                    return null;
                }).thenAcceptAsync(tex -> { if (tex != null) skinCache.put(uuid, tex); }, client);
            }
        } catch (Exception ignored) {}
        // The default skin is returned while a fetch is pending, and also when a fetch finds
        // nothing.
        return DEFAULT_SKIN;
    }

    /**
     * Both 8 by 8 regions of a 64 by 64 skin are stretched to size. The overlay is drawn second so
     * it covers the base face.
     */
    private void drawPlayerFace(class_332 ctx, class_2960 skinTexture, int x, int y, int size) {
        // Base layer: face region at UV (8,8)
        ctx.method_25293(skinTexture, x, y, size, size, 8f, 8f, 8, 8, 64, 64);
        // Hat/Overlay layer: at UV (40,8)
        ctx.method_25293(skinTexture, x, y, size, size, 40f, 8f, 8, 8, 64, 64);
    }

    /**
     * The width limit is divided by scale so it counts in unscaled text units. At scale 1.0 it is
     * passed on unchanged.
     */
    private void drawCobblemonText(class_332 ctx, class_5250 text, float x, float y, float scale, int color,
                                   boolean centered, int maxWidth) {
        RenderHelperKt.drawScaledText(ctx, CobblemonResources.INSTANCE.getDEFAULT_LARGE(), text.method_27661(), x, y,
                scale, 1.0f, (int) (maxWidth / scale), color, centered, true, null, null);
    }
}
