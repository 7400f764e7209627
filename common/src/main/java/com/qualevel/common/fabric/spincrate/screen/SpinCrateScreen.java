/*
 * Shows a ten-reel crate on the client and plays back the result of each spin. A fixed 568×268
 * design frame is scaled to fit the window, spin and key-purchase requests go out through
 * SpinCrateNetwork, and the server's result is animated as it comes back. A spin moves from IDLE
 * to WAITING when the request is sent, to SPINNING once onSpinResult stores the result and
 * schedules staggered stops, and to REVEAL when every reel has locked; updateReels drives these
 * changes from inside the render call. Rendering also recomputes the hover fields that the mouse
 * handlers read, so a click acts on the layout the last frame drew. Pools, keys, free spins and
 * result toasts come from the shared SpinCrateClientData instance, and a CratePreviewPopup viewer
 * takes all input and draws on top while it is visible.
 */
package com.qualevel.common.fabric.spincrate.screen;

import com.qualevel.common.fabric.cosmetic.CosmeticPreviewProvider;
import com.qualevel.common.fabric.spincrate.data.SpinCrateClientData;
import com.qualevel.common.fabric.spincrate.network.SpinCrateNetwork;
import com.cobblemon.mod.common.api.gui.GuiUtilsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_437;

/**
 * Crate spin screen: the textured crate frame with ten animated reels, the
 * open/buy/preview buttons, a reward preview overlay and win celebrations.
 * The whole GUI scales down to fit the screen.
 */
public class SpinCrateScreen extends class_437 implements CosmeticPreviewProvider {

    private static final String NS = "atlas-common-fabric";
    /**
     * Builds an identifier under this namespace's textures/crates/ folder; drawColumns and
     * drawReelCells call it every frame to compose per-colour names such as "slots_" + colorId +
     * ".png".
     */
    private static class_2960 tex(String path) {
        return class_2960.method_60655(NS, "textures/crates/" + path);
    }

    private static final class_2960 TEX_BG = tex("background.png");
    private static final class_2960 TEX_LIGHTS_LR = tex("lights_leftright.png");
    private static final class_2960 TEX_LIGHTS_RL = tex("lights_rightleft.png");
    private static final class_2960 TEX_OPEN = tex("open_crate.png");
    private static final class_2960 TEX_OPEN_PRESS = tex("open_crate_press.png");
    // Used when the player owns keys.
    private static final class_2960 TEX_OPEN_1KEY = tex("open_crate_1key.png");
    private static final class_2960 TEX_OPEN_1KEY_PRESS = tex("open_crate_1key_press.png");
    // Shown instead of "open crate" while the player holds a free spin.
    private static final class_2960 TEX_FREE_SPIN = tex("free_spin.png");
    private static final class_2960 TEX_FREE_SPIN_PRESS = tex("free_spin_press.png");
    private static final class_2960 TEX_BUY = tex("buy_keys.png");
    private static final class_2960 TEX_BUY_PRESS = tex("buy_keys_press.png");
    private static final class_2960 TEX_STOP = tex("stop_thinking.png");
    private static final class_2960 TEX_STOP_PRESS = tex("stop_thinking_press.png");
    private static final class_2960 TEX_PREVIEW_BTN = tex("preview_button.png");
    private static final class_2960 TEX_PREVIEW_BG = tex("preview_background.png");
    private static final class_2960 TEX_FREESPIN = tex("freespin.png");
    /**
     * Side of the free-spin badge in a reel cell; 30 equals REEL_W, so the badge spans the whole
     * window width.
     */
    private static final int FREESPIN_SIZE = 30;
    private static final class_2960 TEX_POPUP_CLOSE = tex("popup_close.png");
    private static final class_2960 TEX_POPUP_CLOSE_PRESS = tex("popup_close_press.png");

    // super/mega/max win banners
    private static final class_2960 TEX_WIN_SUPER = tex("win_super.png");
    private static final class_2960 TEX_WIN_MEGA = tex("win_mega.png");
    private static final class_2960 TEX_WIN_MAX = tex("win_max.png");

    // design frame ------------------------------------------------------------
    public static final int GUI_W = 568;
    public static final int GUI_H = 268;

    // reels ------------------------------------------------------------------
    private static final int
            COLUMN_COUNT = 10;
    /**
     * Reel i's frame starts at COL_X0 + i·COL_STRIDE, so column 9 starts at 455 and ends at 489;
     * the 6 px gap between frames is the stride minus COL_W.
     */
    private static final int COL_X0 = 95, COL_STRIDE = 40, COL_Y = 57, COL_W = 34, COL_H = 100;
    // The item window inside each reel frame.
    private static final int REEL_X_OFF = 2, REEL_Y_OFF = 2, REEL_W = 30, REEL_H = 96, CELL_H = 32;
    // arrows above the reels (arrow_<color>.png, 5x9)
    private static final int ARROW_X0 = 110, ARROW_Y = 45, ARROW_W = 5, ARROW_H = 9;
    // buttons ----------------------------------------------------------------
    private static final int BTN_W = 104, BTN_H = 40, BTN_PRESS_H = 35;
    /**
     * Both main buttons share BTN_Y; the open button spans x 176..280 and the buy button 304..408,
     * and the hover tests in drawButtons use exactly these rectangles.
     */
    private static final int OPEN_BTN_X = 176, BUY_BTN_X = 304, BTN_Y = 167; // press sprite shifts down 5px
    /**
     * The square (+) button that toggles the reward preview spans x 432..466, to the right of the
     * buy button.
     */
    private static final int PREVIEW_BTN_X = 432, PREVIEW_BTN_Y = 167, PREVIEW_BTN_SIZE = 34;
    // lights -----------------------------------------------------------------
    private static final int LIGHTS_LEFT_X = 72, LIGHTS_RIGHT_X = 397, LIGHTS_Y = 11;
    /**
     * Each light strip sheet stacks LIGHTS_FRAMES frames every LIGHTS_STRIDE rows; 14 strides of
     * 16 plus the last 11-row frame give the 235-row sheet height.
     */
    private static final int LIGHTS_W = 115, LIGHTS_H = 11, LIGHTS_FRAMES = 15, LIGHTS_STRIDE = 16,
            LIGHTS_TEX_H = 235;
    // Frames looped while the reels spin; the remaining frames play on reveal.
    private static final int LIGHTS_SPIN_FRAMES = 10;
    // spin sheets: 10 frames every 112 rows of a 1104-tall texture
    private static final int SPIN_FRAMES = 10, SPIN_FRAME_STRIDE = 112, SPIN_TEX_H = 1104;
    // title + keys -----------------------------------------------------------
    private static final int TITLE_CENTER_X = 292, TITLE_Y = 8;
    /**
     * The key count is drawn bold and centred on this point, below the buttons.
     */
    private static final int KEYS_TEXT_CENTER_X = 326, KEYS_TEXT_Y = 233;
    // preview overlay ---------------------------------------------------------
    private static final int PREVIEW_W = 284, PREVIEW_H = 188;
    private static final int PREVIEW_CONTENT_X = 10, PREVIEW_CONTENT_Y = 21;
    private static final int PREVIEW_CONTENT_W = 264, PREVIEW_CONTENT_H = 157;
    /**
     * Close button offset inside the preview panel; with the panel centred at (142, 40) the 19 px
     * button lands at (402, 41), and the click, release and draw code all recompute that position
     * the same way.
     */
    private static final int PREVIEW_CLOSE_X = 260, PREVIEW_CLOSE_Y = 1;
    // super/mega/max win banners ---------------------------------------------
    private static final int WIN_SUPER_W = 276, WIN_SUPER_H = 83;
    private static final int WIN_MEGA_W = 290, WIN_MEGA_H = 100;
    private static final int WIN_MAX_W = 310, WIN_MAX_H = 98;
    /**
     * Anchor of the win banners before they dock; x 284 is the middle of the 568-wide frame.
     */
    private static final int WIN_CENTER_X = 284, WIN_CENTER_Y = 106;
    // Space reserved above the frame (layout height 324 = GUI_H + 56).
    private static final int GUI_TOP_RESERVE = 56;
    /**
     * Banners stay at their full-size position this long, then shrink and move toward the top over
     * WIN_DOCK_TRANSITION_MS using a smoothstep.
     */
    private static final long WIN_FULL_SIZE_MS = 1500;
    private static final long WIN_DOCK_TRANSITION_MS = 380;

    // dynamic state ----------------------------------------------------------
    private static final float IDLE_SPEED = 16f; // gentle ambient idle (px/s)
    // All reels ramp from IDLE_SPEED to this same speed, so they move as one
    // block until individual stops begin.
    private static final float SPIN_SPEED = 500f;
    // Nominal speed during the final crawl.
    private static final float CRAWL_SPEED = 110f;
    /**
     * WAITING and pre-stop SPINNING use a quadratic ramp over this time: at 175 ms t = 0.5 gives
     * 16 + 484·0.25 = 137 px/s, still under the 150 px/s blur threshold, and at 350 ms the full
     * 500.
     */
    private static final long SPIN_RAMP_MS = 350; // fast accelerate, then hold SPIN_SPEED
    // Time from the result arriving until the first reel's stop delay starts.
    private static final long FIRST_STOP_DELAY_MS = 300;
    // How long the lights flash after the last reel lands (no legendary, no win tier).
    private static final long REVEAL_FLASH_MS = 2600;
    /**
     * Each reel is a ring of 64 pool indices; positions map to cells through floorMod, so the
     * strip repeats every 64·32 = 2048 px, the same range resetReels draws start offsets from.
     */
    private static final int STRIP_LENGTH = 64; // per-reel pre-filled cell stack

    // palette (ARGB) ----------------------------------------------------------
    private static int color(int r, int g, int b, int a) {
        // Packs channels as 0xAARRGGBB, e.g. color(255, 240, 210, 255) gives 0xFFFFF0D2; channels
        // are expected in 0..255, since larger values would spill into the neighbouring byte.
        return a << 24 | r << 16 | g << 8 | b;
    }

    private static final int TITLE_COLOR = color(255, 240, 210, 255);
    private static final int KEYS_COLOR = color(255, 220, 120, 255);
    private static final int ACCENT_GREEN = color(80, 220, 100, 255);
    private static final int ACCENT_RED = color(220, 60, 60, 255);
    private static final int ACCENT_GOLD = color(255, 200, 60, 255);
    private static final int SHINY_GOLD = color(255, 215, 80, 255);

    /** Translatable key rendered in the given font's glyphs (gem / shiny). */
    private static class_2561 fontIcon(String font, String key) {
        // Wraps a translatable key in a style whose font is the given id and whose colour is
        // white, so the key renders as that font's glyph instead of ordinary text.
        return class_2561.method_43471(key)
                .method_27694(style -> style.method_27704(class_2960.method_60654(font)).method_10978(false).method_36139(0xFFFFFF));
    }

    private static final class_2561 GEM_ICON = fontIcon("miscellaneous", "miscellaneous.gem");
    private static final class_2561 SHINY_ICON = fontIcon("cobblemon_extra", "cobblemon.extra.shiny");

    /**
     * Maps a pool colour id to the accent used for glows, rings, labels and tooltip headers; a
     * null or unrecognised id falls to light grey. Callers that feed text styles mask the alpha
     * off first.
     */
    private static int accentFor(String colorId) {
        return switch (colorId == null ? "" : colorId) {
            case "green" -> color(100, 230, 120, 255);
            case "blue" -> color(90, 170, 255, 255);
            case "dblue" -> color(90, 110, 230, 255);
            case "purple" -> color(180, 110, 255, 255);
            case "magenta" -> color(255, 100, 210, 255);
            case "red" -> color(255, 90, 90, 255);
            case "yellow" -> color(255, 215, 80, 255);
            case "brown" -> color(200, 140, 80, 255);
            default -> color(220, 220, 220, 255);
        };
    }

    // state ------------------------------------------------------------------
    private enum Phase { IDLE, WAITING, SPINNING, REVEAL }

    /**
     * Per-column reel state: a strip of pool indices, a scroll position that only moves forward,
     * and, once its stop begins, a keyframed curve (kTimes stays null until buildStopPath runs)
     * that ends at targetPos with the result on the payline.
     */
    private static final class Reel {
        final int[] strip = new int[STRIP_LENGTH]; // entry index stacked per cell
        float pos;                                 // scroll offset in px
        float speed;                               // last frame, drives motion blur
        boolean blur;
        /**
         * Wall-clock time this reel leaves steady travel for its stop curve; onSpinResult sets it
         * from the stagger.
         */
        long decelStartAt = -1;
        /**
         * Cell-aligned final position set by buildStopPath; -1 means no stop has been built for
         * the current spin.
         */
        float targetPos = -1;
        // Stop curve: (time, pos) knots from fast travel through the crawl to the landing.
        long[] kTimes;
        float[] kPos;
        int[] kEase;             // per knot: 0 quadratic ease-out, 1 smoothstep, 2 cubic ease-out
        long crawlBeginAt;       // when the crawl starts
        int tickCell;            // cell index at the last crawl tick
        boolean stopped;
        /**
         * Server pool entry index for this column; -1 until a result arrives, and tooltips check
         * it against the pool size before using it.
         */
        int resultEntryIndex = -1;
        boolean resultShiny, resultLegendary;
        class_1799 resultIcon = class_1799.field_8037; // EMPTY sentinel
        long stoppedAt;           // for the stopped-reel effects
    }

    /**
     * Declared in rising order so onSpinResult can keep the strongest legendary kind among the
     * reels by comparing ordinals.
     */
    private enum Celebration { NONE, LEGENDARY, SHINY_LEGENDARY }
    /**
     * Chosen from how many reels land legendary: 2 gives SUPER, 3 gives MEGA, 4 or more gives MAX.
     */
    private enum WinTier { NONE, SUPER, MEGA, MAX }
    /**
     * A sound queued for an absolute wall-clock time; updateReels plays and removes it once now
     * reaches at, which lets startCelebration space chimes without timers.
     */
    private record ScheduledSound(long at, class_3414 event, float pitch, float volume) {}

    /** A pixel-confetti particle. */
    private static final class ConfettiParticle {
        /**
         * Position is in design-frame pixels, velocity in pixels per 60 Hz frame, and age in
         * seconds.
         */
        float x, y, vx, vy, age;
        final int color, size;
        /**
         * Lifetime in seconds; drawCelebration fades alpha linearly from 255 to 0 over it and
         * removes the particle when age reaches it.
         */
        final float maxLife;

        ConfettiParticle(float x, float y, float vx, float vy, int color, int size, float maxLife) {
            this.x = x;
            this.y = y;
            this.vx = vx;
            this.vy = vy;
            this.color = color;
            this.size = size;
            this.maxLife = maxLife;
        }
    }

    /**
     * Filled by resetReels on the first init; updateReels returns early while the slots are still
     * null.
     */
    private final Reel[] reels = new Reel[COLUMN_COUNT];
    private static final java.util.Random RNG = new java.util.Random();
    private Phase phase = Phase.IDLE;
    /**
     * Start of the speed ramp; also the cutoff for matching a server rejection and the base of the
     * 8-second WAITING release.
     */
    private long spinRequestedAt;
    private long resultReceivedAt;
    private long revealStartedAt;
    /**
     * The last accepted result; skipToResult does nothing while this is null, so STOP cannot skip
     * before the server has answered.
     */
    private SpinCrateNetwork.SpinResultPayload pendingResult;
    private Celebration celebration = Celebration.NONE;
    private WinTier winTier = WinTier.NONE;
    private long winBannerStartedAt;
    /**
     * Legendaries landed so far this spin, capped at 4; it sets the pitch of each landing chime.
     */
    private int landedConfettiWins;
    private final List<ConfettiParticle> confetti = new ArrayList<>();
    private final List<ScheduledSound> scheduledSounds = new ArrayList<>();
    /**
     * Wall-clock end of the falling confetti shower; 0 or any past time means no shower.
     */
    private long confettiShowerUntil;
    private static final int[] CONFETTI_GOLD = {color(255, 215, 80, 255), color(255, 240, 160, 255),
            color(255, 200, 60, 255), color(255, 255, 255, 255), color(230, 180, 40, 255)};
    private static final int[] CONFETTI_SUPER = {color(255, 215, 80, 255), color(255, 255, 255, 255),
            color(120, 230, 255, 255), color(255, 120, 220, 255), color(180, 255, 140, 255), color(255, 240, 160, 255)};
    // Rainbow bulb colours chased along the Max win banner.
    private static final int[] WIN_LIGHT_MAX = {color(255, 70, 90, 255), color(255, 180, 45, 255),
            color(255, 235, 70, 255), color(80, 235, 125, 255), color(90, 205, 255, 255), color(185, 100, 255, 255),
            color(255, 90, 215, 255)};

    // layout -----------------------------------------------------------------
    private int guiLeft, guiTop;
    /**
     * Scale that fits the frame to the window, never above 1; all drawing and hit-testing happens
     * in design units under this scale.
     */
    private float uiScale = 1f;
    private long lastFrameMs;
    /**
     * Throttle for fast-spin ticks: at most one every 70 ms, and only when the leading blurred
     * reel has moved into a new cell.
     */
    private long lastReelTickAt;
    private int lastReelTickCell = -1;
    /**
     * Result timestamp whose toast sound already played, so each result is heard once.
     */
    private long lastToastSoundAt;

    // preview (+) overlay ------------------------------------------------------
    private boolean previewOpen;
    /**
     * Upward scroll of the preview list in design pixels, clamped by the scroll handler to
     * 0..(content height − 147).
     */
    private float previewScroll;
    /**
     * Total list height measured by the last drawPreview call; the scroll handler bounds
     * previewScroll with it.
     */
    private int previewContentHeight;
    private final CratePreviewPopup cratePopup = new CratePreviewPopup();

    /**
     * Passes through whatever the crate viewer popup is currently previewing.
     */
    @Override
    public java.util.Map<com.qualevel.common.fabric.cosmetic.CosmeticCategory,
            com.qualevel.common.fabric.cosmetic.EquippedCosmetic> getPreviewedCosmetics() {
        return cratePopup.getPreviewedCosmetics();
    }
    /**
     * Set when the close button is pressed; the release handler closes the panel only if the
     * cursor is still over the button.
     */
    private boolean previewClosePressed;

    // hover maps (recomputed each frame, used for tooltips + press feedback) ---
    private float uiMouseX, uiMouseY;
    /**
     * The draw methods write these flags each frame and method_25402 reads them, so clicks act on
     * the button and cell states from the most recent frame.
     */
    private boolean openHover, buyHover, previewBtnHover;
    private boolean openPressed, buyPressed;
    private int hoveredColumn = -1;        // reel under the cursor
    private int hoveredCell = -1;          // 0 = above, 1 = center (payline), 2 = below
    private int hoveredArrowColumn = -1;   // reel arrow under the cursor
    /**
     * Set only while drawPreview draws a reward cell under the cursor and no viewer is open;
     * cleared at the start of every render.
     */
    private SpinCrateNetwork.PoolEntry hoveredPreviewEntry;
    private SpinCrateNetwork.PoolData hoveredPreviewPool;
    // Display names of all loaded mods (cached); tooltip lines that are just a
    // mod name are hidden.
    private static java.util.Set<String> modNames;

    /**
     * The title text is fixed; drawTitle shows the crate's display name from the client data
     * instead.
     */
    public SpinCrateScreen() {
        super(class_2561.method_43470("Crate"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Example: a 480×300 window gives min(472/568, 292/324) = min(0.831, 0.901) = 0.831; the 8
        // px keeps a 4 px margin on each side.
        uiScale = Math.min(1f, Math.min((field_22789 - 8) / (float) GUI_W, (field_22790 - 8) / 324f));
        guiLeft = (int) ((field_22789 - GUI_W * uiScale) / 2f);
        // Centres the 324-unit layout, then moves the frame down by the scaled 56-unit reserve so
        // negative y (the toast at −24, docked banners) still lands inside the window; with the
        // example above guiTop = 15 + 46 = 61.
        guiTop = (int) ((field_22790 - 324f * uiScale) / 2f + GUI_TOP_RESERVE * uiScale);
        // Reels are built only once, so a later init such as a resize keeps reel positions and any
        // running spin.
        if (reels[0] == null) resetReels();
    }

    private void resetReels() {
        SpinCrateClientData data = SpinCrateClientData.getInstance();
        for (int i = 0; i < COLUMN_COUNT; i++) {
            Reel reel = new Reel();
            SpinCrateNetwork.PoolData pool = data.getPoolForColumn(i);
            // A missing pool counts as empty, so its strip is all zeros; drawColumns skips icons
            // for missing or empty pools.
            int poolSize = pool == null ? 0 : pool.entries().size();
            for (int k = 0; k < STRIP_LENGTH; k++) {
                reel.strip[k] = poolSize == 0 ? 0 : RNG.nextInt(poolSize);
            }
            // Random offset within one full strip cycle (64 cells × 32 px = 2048) so the columns
            // do not start aligned.
            reel.pos = RNG.nextInt(2048);
            reel.speed = IDLE_SPEED;
            reels[i] = reel;
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Returns to the idle state with freshly randomised strips, dropping any spin animation and
     * closing the preview overlay with its scroll reset.
     */
    public void onReopen() {
        phase = Phase.IDLE;
        pendingResult = null;
        winTier = WinTier.NONE;
        winBannerStartedAt = 0;
        resetWinChainState();
        previewOpen = false;
        previewScroll = 0;
        resetReels();
    }

    /**
     * Accepts the server's spin result, copies each column's outcome into its reel, picks the
     * celebration kind and win tier, and schedules when each reel starts its stop.
     */
    public void onSpinResult(SpinCrateNetwork.SpinResultPayload payload) {
        // Results for a crate other than the one currently loaded are ignored.
        if (!payload.crateId().equals(SpinCrateClientData.getInstance().getCrateId())) return;
        // A result arriving while not WAITING (no local request) restarts the ramp clock now, so
        // the reels still accelerate before their stops.
        if (phase != Phase.WAITING) {
            phase = Phase.WAITING;
            spinRequestedAt = System.currentTimeMillis();
        }
        pendingResult = payload;
        resultReceivedAt = System.currentTimeMillis();
        phase = Phase.SPINNING;
        celebration = Celebration.NONE;
        winTier = WinTier.NONE;
        winBannerStartedAt = 0;
        // Leftovers from the previous spin are cleared so old confetti, queued chimes and the
        // landing-chime count do not carry into this one.
        resetWinChainState();
        confetti.clear();
        scheduledSounds.clear();
        confettiShowerUntil = 0;
        List<SpinCrateNetwork.ColumnResult> results = payload.results();
        int confettiWins = 0;
        // Results beyond ten columns are ignored. Stop times stagger by column: reel 0 starts
        // decelerating 300 + 350 = 650 ms after the result, reel 5 at 2400 ms, reel 9 at 6000 ms.
        for (int i = 0; i < COLUMN_COUNT && i < results.size(); i++) {
            Reel reel = reels[i];
            SpinCrateNetwork.ColumnResult result = results.get(i);
            reel.resultEntryIndex = result.poolEntryIndex();
            reel.resultShiny = result.shiny();
            reel.resultIcon = result.icon();
            reel.stopped = false;
            reel.resultLegendary = result.legendary();
            if (reel.resultLegendary) {
                confettiWins++;
                Celebration tier = result.shiny() ? Celebration.SHINY_LEGENDARY : Celebration.LEGENDARY;
                if (tier.ordinal() > celebration.ordinal()) celebration = tier;
            }
            // Steady stagger, each reel decelerates when its own time comes.
            reel.decelStartAt = resultReceivedAt + FIRST_STOP_DELAY_MS + stopDelay(i);
            reel.targetPos = -1;
            reel.kTimes = null; // curve built at the decel moment
        }
        // Example: three legendary columns give MEGA, while a single legendary gives NONE even
        // though it still sets a LEGENDARY celebration.
        winTier = confettiWins >= 4 ? WinTier.MAX : confettiWins == 3 ? WinTier.MEGA
                : confettiWins == 2 ? WinTier.SUPER : WinTier.NONE;
        // Suspense: hold the last reel a second longer when the final two are both legendary.
        if (reels[8].resultLegendary && reels[9].resultLegendary) reels[9].decelStartAt += 1000L;
    }

    /**
     * Reel i stops after the accumulated hold of every reel up to and including
     * it; the later reels wait longer.
     */
    private static long stopDelay(int column) {
        long delay = 0;
        // Holds are 350 ms for columns 0–5, 700 for 6–7 and 1100 for 8–9, summed up to the given
        // column: column 0 → 350, column 5 → 2100, column 7 → 3500, column 9 → 5700.
        for (int k = 0; k <= column; k++) {
            delay += k >= 8 ? 1100L : k >= 6 ? 700L : 350L;
        }
        return delay;
    }

    /**
     * Builds the stop as knot keyframes through the reel strip: a fast coast
     * into the crawl, then one eased segment per crawled cell, landing the
     * result cell on the payline.
     */
    private void buildStopPath(Reel reel, long now, int column) {
        // Later reels and legendary results crawl through more cells.
        int crawlCells = column >= 8 ? 6 : column >= 6 ? 4 : 2;
        // Legendaries add three crawl cells, and a legendary in the last column adds one more, so
        // it crawls 6 + 3 + 1 = 10 cells, the longest stop.
        if (reel.resultLegendary) crawlCells += 3;
        if (column == 9 && reel.resultLegendary) crawlCells += 1;
        float startPos = reel.pos;
        // Target = a cell boundary far enough ahead for the coast plus the crawl.
        float fastMin = 110f;
        // Example: column 0, not legendary, pos 1000: ceil((1000 + 110 + 64) / 32) = ceil(36.69) =
        // 37, so target = 1184 and the crawl starts at 1120, at least 110 px of coast ahead.
        int targetCell = (int) Math.ceil((startPos + fastMin + crawlCells * CELL_H) / (float) CELL_H);
        float target = targetCell * CELL_H;
        float crawlStart = target - crawlCells * CELL_H;
        // Keyframes: start → coast to crawlStart → one knot per crawled cell.
        int knots = 2 + crawlCells;
        long[] kTimes = new long[knots];
        float[] kPos = new float[knots];
        int[] kEase = new int[knots];
        kTimes[0] = now;
        kPos[0] = startPos;
        // Coast duration from the average of crawl and spin speed.
        long cursor = now + (long) (2f * (crawlStart - startPos) / (CRAWL_SPEED + SPIN_SPEED) * 1000f);
        // Coast time is distance over the mean of crawl and spin speed; in the example 2·120 / 610
        // s ≈ 393 ms, so knot 1 sits at now + 393.
        kTimes[1] = cursor;
        kPos[1] = crawlStart;
        // Quadratic ease-out slows the coast into the crawl. kEase[0] is never read, because
        // evalStopPath applies the easing of each segment's end knot.
        kEase[1] = 0;
        reel.crawlBeginAt = cursor;
        // Each crawl step takes longer than the previous one, so the reel winds down.
        float cellMax = reel.resultLegendary ? 470f : 370f;
        for (int k = 1; k <= crawlCells; k++) {
            float progress = (float) k / crawlCells;
            // Example with two crawl cells and cellMax 370: step 1 takes 150 + 370·0.5^1.6 ≈ 272
            // ms, and step 2 takes 520, stretched to 728 as the last step.
            long duration = (long) (150 + cellMax * Math.pow(progress, 1.6));
            boolean last = k == crawlCells;
            if (last) duration *= 1.4f; // the result cell lingers before locking
            cursor += duration;
            kTimes[1 + k] = cursor;
            kPos[1 + k] = crawlStart + k * CELL_H;
            // Smoothstep gives each crawled cell a visible settle, and the cubic ease-out on the
            // final cell eases into the lock.
            kEase[1 + k] = last ? 2 : 1;
        }
        reel.kTimes = kTimes;
        reel.kPos = kPos;
        reel.kEase = kEase;
        // The payline is row 1 of the window, so at targetPos the visible cells are targetCell to
        // targetCell + 2 and the won entry must go into targetCell + 1. A negative
        // resultEntryIndex is written as 0.
        reel.targetPos = target;
        // Starting the tick tracker at the current cell means the first crawl tick sounds only
        // when the reel crosses into a new cell.
        reel.tickCell = (int) Math.floor(startPos / (float) CELL_H);
        // Put the server's result into the strip cell that lands on the payline.
        reel.strip[Math.floorMod(targetCell + 1, STRIP_LENGTH)] = Math.max(0, reel.resultEntryIndex);
    }

    /** Evaluates the reel's piecewise stop curve (eased segments) at time now. */
    private static float evalStopPath(Reel reel, long now) {
        long[] times = reel.kTimes;
        float[] positions = reel.kPos;
        // At or past the last knot the curve holds its final position, which equals targetPos.
        if (now >= times[times.length - 1]) return positions[positions.length - 1];
        // Searches for the first knot later than now. Starting at 1 is enough because callers
        // never pass a time before knot 0, which buildStopPath set to its own now.
        int segment = 1;
        while (times[segment] <= now) segment++;
        // u is the 0..1 fraction of the segment, bent by the easing of the segment's end knot and
        // then used to interpolate the two knot positions; halfway through a smoothstep crawl
        // segment u stays 0.5, placing the reel 16 px into the cell.
        float u = (float) (now - times[segment - 1]) / (float) (times[segment] - times[segment - 1]);
        u = switch (reel.kEase[segment]) {
            case 0 -> 1f - (1f - u) * (1f - u);           // quadratic ease-out
            case 2 -> 1f - (1f - u) * (1f - u) * (1f - u); // cubic ease-out
            default -> u * u * (3f - 2f * u);              // smoothstep
        };
        return positions[segment - 1] + (positions[segment] - positions[segment - 1]) * u;
    }

    // drawing helpers --------------------------------------------------------

    /** Draws a whole texture at (x, y) with native width×height (1 GUI unit = 1 texel). */
    private void drawTex(class_332 ctx, class_2960 texture, int x, int y, int w, int h) {
        GuiUtilsKt.blitk(ctx.method_51448(), texture, x, y, h, w,
                0, 0, w, h, 0, 1, 1, 1, 1.0F, true, 1.0F);
    }

    /** One frame out of a vertical flipbook sheet (frames stacked every frameStride rows). */
    private void drawSheetFrame(class_332 ctx, class_2960 texture, int x, int y, int w, int h,
                                int frame, int frameStride, int sheetHeight) {
        // Samples from row frame·frameStride of a sheet sheetHeight rows tall; lights frame 12
        // with stride 16 starts at row 192 of 235.
        GuiUtilsKt.blitk(ctx.method_51448(), texture, x, y, h, w,
                0, frame * frameStride, w, sheetHeight, 0, 1, 1, 1, 1.0F, true, 1.0F);
    }

    // render -----------------------------------------------------------------

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        long now = System.currentTimeMillis();
        // The first frame counts as 16 ms and later frames are capped at 100 ms, so a stall
        // advances reels and confetti by at most a tenth of a second.
        long dt = lastFrameMs == 0 ? 16 : Math.min(100, now - lastFrameMs);
        lastFrameMs = now;

        // Mouse position converted into design units; every hover test and click decision compares
        // against these values.
        uiMouseX = (mouseX - guiLeft) / uiScale;
        uiMouseY = (mouseY - guiTop) / uiScale;
        // Hover results are cleared here and set again by the draw calls below, so anything not
        // drawn this frame cannot be hovered.
        hoveredColumn = -1;
        hoveredCell = -1;
        hoveredArrowColumn = -1;
        hoveredPreviewEntry = null;
        hoveredPreviewPool = null;

        // Reels advance before drawing, so stops and phase changes made this frame show
        // immediately.
        updateReels(now, dt);

        // screen dim, then scale the whole frame so it fits the window
        ctx.method_25294(0, 0, field_22789, field_22790, color(0, 0, 0, 160));
        // Until the matching pop, everything draws in design units, moved to guiLeft/guiTop and
        // scaled by uiScale.
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(guiLeft, guiTop, 0);
        ctx.method_51448().method_22905(uiScale, uiScale, 1f);

        // Call order sets layering: background, title, lights, reels, payline arrows, buttons and
        // keys first; confetti, banner, preview and toast come later and also raise their depth.
        drawTex(ctx, TEX_BG, 0, 0, GUI_W, GUI_H);
        drawTitle(ctx);
        drawLights(ctx, now);
        drawColumns(ctx, now);
        drawWinRowArrows(ctx);
        drawButtons(ctx);
        drawKeys(ctx);
        drawCelebration(ctx, now, dt);
        drawWinBanner(ctx, now);
        if (previewOpen) drawPreview(ctx, delta);
        drawToast(ctx, now);

        // Tooltips and the viewer draw after the pop, in screen pixels, which is why they take the
        // raw mouse coordinates.
        ctx.method_51448().method_22909();

        // Tooltips yield to the crate viewer.
        if (!anyViewerVisible()) drawTooltips(ctx, mouseX, mouseY);
        // The viewer renders above everything else in screen space.
        if (anyViewerVisible()) {
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(0, 0, 500);
            cratePopup.render(ctx, field_22793, field_22789, field_22790, mouseX, mouseY, delta);
            ctx.method_51448().method_22909();
        }
    }

    private boolean anyViewerVisible() {
        return cratePopup.isVisible();
    }

    // reel simulation --------------------------------------------------------
    private void updateReels(long now, long dt) {
        float dtSec = dt / 1000f;
        boolean allStopped = true;
        for (int i = 0; i < COLUMN_COUNT; i++) {
            Reel reel = reels[i];
            // Reels are null before the first init, and the whole update waits until they exist.
            if (reel == null) return;
            switch (phase) {
                // Ambient drift at 16 px/s, one cell every two seconds.
                case IDLE -> {
                    reel.speed = IDLE_SPEED;
                    reel.blur = false;
                    reel.pos += IDLE_SPEED * dtSec;
                }
                case WAITING -> {
                    float t = Math.min(1f, (now - spinRequestedAt) / (float) SPIN_RAMP_MS);
                    reel.speed = IDLE_SPEED + (SPIN_SPEED - IDLE_SPEED) * t * t;
                    reel.blur = reel.speed > 150f;
                    reel.pos += reel.speed * dtSec;
                }
                case SPINNING -> {
                    // A stopped reel stays at its target until the next spin; break leaves only
                    // this switch case, so the allStopped check below still runs.
                    if (reel.stopped) break;
                    if (now < reel.decelStartAt) {
                        // Steady fast travel until this reel's turn comes up.
                        float t = Math.min(1f, (now - spinRequestedAt) / (float) SPIN_RAMP_MS);
                        reel.speed = IDLE_SPEED + (SPIN_SPEED - IDLE_SPEED) * t * t;
                        reel.blur = reel.speed > 150f;
                        reel.pos += reel.speed * dtSec;
                        break;
                    }
                    // The curve is built lazily on the first frame past decelStartAt, so it starts
                    // from wherever fast travel left the reel.
                    if (reel.kTimes == null) buildStopPath(reel, now, i);
                    // Follow the stop path onto the server's result cell.
                    reel.pos = evalStopPath(reel, now);
                    // Blur and the nominal speed follow the curve: fast until the coast ends at
                    // crawlBeginAt, crawl speed after. drawColumns uses blur to choose between the
                    // spin sheet and real cells.
                    reel.blur = now < reel.crawlBeginAt;
                    reel.speed = reel.blur ? SPIN_SPEED : CRAWL_SPEED;
                    if (!reel.blur) {
                        // Crawl ticks: one per cell, pitch rising reel by reel.
                        int cell = (int) Math.floor(reel.pos / (float) CELL_H);
                        if (cell != reel.tickCell) {
                            reel.tickCell = cell;
                            playCrawlTick(i);
                        }
                    }
                    // Locking snaps exactly to targetPos, records stoppedAt for the lock effects
                    // and plays the stop sound; a legendary also gets its burst and rising chime
                    // here.
                    if (now >= reel.kTimes[reel.kTimes.length - 1]) {
                        reel.pos = reel.targetPos;
                        reel.stopped = true;
                        reel.stoppedAt = now;
                        playReelStop(i);
                        if (reel.resultLegendary) onLegendaryLanded(i, reel.resultShiny);
                    }
                }
                case REVEAL -> {
                    reel.speed = 0f;
                    reel.blur = false;
                }
            }
            // Only an unstopped reel during SPINNING clears allStopped, so the reveal below fires
            // in the frame the last of the ten reels locks.
            if (phase == Phase.SPINNING && !reel.stopped) allStopped = false;
        }
        // Fast spin ticks, driven by the first reel that is still blurring.
        if (phase == Phase.WAITING || phase == Phase.SPINNING) {
            for (Reel reel : reels) {
                if (!reel.stopped && reel.blur) {
                    int cell = (int) Math.floor(reel.pos / (float) CELL_H);
                    // At 500 px/s a reel crosses a cell every 64 ms, so the 70 ms floor caps ticks
                    // at about 14 per second.
                    if (cell != lastReelTickCell && now - lastReelTickAt >= 70) {
                        lastReelTickCell = cell;
                        lastReelTickAt = now;
                        playReelTick(reel.speed);
                    }
                    break;
                }
            }
        }
        // The reveal starts the fanfare and the celebration in the same frame as the last lock.
        if (phase == Phase.SPINNING && allStopped) {
            phase = Phase.REVEAL;
            revealStartedAt = now;
            playRevealFanfare();
            startCelebration(now);
        }

        // Staggered win sounds fire at their absolute time.
        if (!scheduledSounds.isEmpty()) {
            // Iterator removal drops sounds as they play; the list is scanned in full because
            // entries are not assumed to be in time order.
            Iterator<ScheduledSound> it = scheduledSounds.iterator();
            while (it.hasNext()) {
                ScheduledSound sound = it.next();
                if (now >= sound.at) {
                    class_310.method_1551().method_1483()
                            .method_4873(class_1109.method_4757(sound.event, sound.pitch, sound.volume));
                    it.remove();
                }
            }
        }
        // Confetti shower falling from the top edge; denser for higher win tiers.
        if (now < confettiShowerUntil) {
            // Example: a Max win adds 7 particles per frame, about 420 per second at 60 fps,
            // spread over x 60..508 just above the frame.
            int particlesPerFrame = winTier == WinTier.MAX ? 7 : winTier == WinTier.MEGA ? 5 : 3;
            for (int i = 0; i < particlesPerFrame; i++) {
                confetti.add(new ConfettiParticle(60 + RNG.nextFloat() * 448, -6 - RNG.nextFloat() * 10,
                        (RNG.nextFloat() - 0.5f) * 1.2f, 1.2f + RNG.nextFloat() * 1.8f,
                        CONFETTI_SUPER[RNG.nextInt(CONFETTI_SUPER.length)], 2 + RNG.nextInt(3), 2.2f + RNG.nextFloat() * 1.4f));
            }
        }
        if (phase == Phase.WAITING) {
            SpinCrateClientData data = SpinCrateClientData.getInstance();
            // Only a failed "spin" result stamped at or after the request returns to IDLE; older
            // messages are ignored by the timestamp test.
            if (data.getLastResultMessage() != null && !data.isLastResultSuccess()
                    && "spin".equals(data.getLastResultAction()) && data.getLastResultAt() >= spinRequestedAt) {
                // server rejected the spin — fall back to IDLE
                phase = Phase.IDLE;
            } else if (now - spinRequestedAt > 8000) {
                phase = Phase.IDLE; // safety release
            }
        }
    }

    /**
     * Re-clicking STOP lands every reel that isn't locked yet on its result
     * immediately and starts the reveal. Requires the server result.
     */
    private void skipToResult() {
        // STOP only skips while a spin is running.
        if (phase != Phase.SPINNING && phase != Phase.WAITING) return;
        if (pendingResult == null) return;
        long now = System.currentTimeMillis();
        for (int i = 0; i < COLUMN_COUNT; i++) {
            Reel reel = reels[i];
            if (reel.stopped) continue;
            // Building the path here still writes the result into the payline cell and computes
            // targetPos, but the curve itself is never followed.
            if (reel.kTimes == null) buildStopPath(reel, now, i);
            reel.pos = reel.targetPos;
            reel.stopped = true;
            reel.stoppedAt = now;
            // Unlike a natural stop, no per-reel stop sound or legendary landing burst plays here;
            // startCelebration below still bursts over every legendary column.
            reel.blur = false;
        }
        phase = Phase.REVEAL;
        revealStartedAt = now;
        playRevealFanfare();
        startCelebration(now);
    }

    // chrome drawing ----------------------------------------------------------

    private void drawTitle(class_332 ctx) {
        String title = SpinCrateClientData.getInstance().getDisplayName();
        // A blank display name skips the title entirely.
        if (title.isBlank()) return;
        ctx.method_27534(field_22793, class_2561.method_43470(title.toUpperCase(Locale.ROOT))
                .method_27694(style -> style.method_10982(true)), TITLE_CENTER_X, TITLE_Y, TITLE_COLOR);
    }

    /** How long the reveal lights flash: the longest celebration still on screen. */
    private long revealFlashDuration() {
        // The flash runs as long as the longer of the reward and win-tier effects; a shiny
        // legendary with a Super win gives max(2600 + 3900, 4400) = 6500 ms.
        long rewardDuration = switch (celebration) {
            case NONE -> REVEAL_FLASH_MS;
            case LEGENDARY -> REVEAL_FLASH_MS + 1600;
            case SHINY_LEGENDARY -> REVEAL_FLASH_MS + 3900;
        };
        long winDuration = switch (winTier) {
            case NONE -> 0;
            case SUPER -> 4400;
            case MEGA -> 5400;
            case MAX -> 6500;
        };
        return Math.max(rewardDuration, winDuration);
    }

    private void drawLights(class_332 ctx, long now) {
        boolean spinning = phase == Phase.WAITING || phase == Phase.SPINNING;
        boolean reveal = phase == Phase.REVEAL && now - revealStartedAt < revealFlashDuration();
        // The lights are off while idle and once the reveal flash has run out.
        if (!spinning && !reveal) return;
        // Spinning loops the first frames of the sheet; the reveal loops the rest.
        int frame = spinning
                ? (int) ((now / 70) % LIGHTS_SPIN_FRAMES)
                : LIGHTS_SPIN_FRAMES + (int) ((now / 120) % (LIGHTS_FRAMES - LIGHTS_SPIN_FRAMES));
        // Spinning cycles frames 0–9 every 70 ms, and the reveal cycles frames 10–14 every 120 ms;
        // both strips use the same frame so they flash in step.
        drawSheetFrame(ctx, TEX_LIGHTS_LR, LIGHTS_LEFT_X, LIGHTS_Y, LIGHTS_W, LIGHTS_H, frame, LIGHTS_STRIDE, LIGHTS_TEX_H);
        drawSheetFrame(ctx, TEX_LIGHTS_RL, LIGHTS_RIGHT_X, LIGHTS_Y, LIGHTS_W, LIGHTS_H, frame, LIGHTS_STRIDE, LIGHTS_TEX_H);
    }

    private void drawColumns(class_332 ctx, long now) {
        SpinCrateClientData data = SpinCrateClientData.getInstance();
        for (int i = 0; i < COLUMN_COUNT; i++) {
            Reel reel = reels[i];
            SpinCrateNetwork.PoolData pool = data.getPoolForColumn(i);
            // A column with no pool draws the brown textures and no icons.
            String colorId = pool == null ? "brown" : pool.colorId();
            int colX = COL_X0 + i * COL_STRIDE;

            drawTex(ctx, tex("arrow_" + colorId + ".png"), ARROW_X0 + i * COL_STRIDE, ARROW_Y, ARROW_W, ARROW_H); // arrow above the reel
            drawTex(ctx, tex("slots_" + colorId + ".png"), colX, COL_Y, COL_W, COL_H);                           // reel frame at native size

            // The reel window sits inside the frame; everything inside it is
            // clipped so scrolling cells never spill out.
            int reelX = colX + REEL_X_OFF, reelY = COL_Y + REEL_Y_OFF;
            // firstCell is the strip cell at the top of the window; the example pos 1000 gives
            // firstCell 31 and offset 8, so row 0 starts 8 px above the window top.
            int firstCell = (int) Math.floor(reel.pos / CELL_H);
            int drawOffset = Math.round(reel.pos - firstCell * CELL_H); // 0..CELL_H-1 (integer: keeps item blits crisp)
            // Everything drawn until the clip is released after the icons is limited to this 30×96
            // window.
            enableUiScissor(ctx, reelX, reelY, REEL_W, REEL_H);

            // Fast spins show the blurred spin sheet, otherwise the tiled reel cells.
            if (reel.blur) {
                // The sheet frame advances every 9.6 px of travel, so the ten frames span 96 px
                // (three cells); the negation runs the frames opposite to the direction of pos.
                int frame = Math.floorMod(-(int) (reel.pos / 9.6f), SPIN_FRAMES);
                drawSheetFrame(ctx, tex("slots_" + colorId + "_spin.png"),
                        reelX, reelY, REEL_W, REEL_H, frame, SPIN_FRAME_STRIDE, SPIN_TEX_H);
            } else {
                drawReelCells(ctx, colorId, reelX, reelY, drawOffset);
            }

            if (pool != null && !pool.entries().isEmpty()) {
                // Rows −1 to 3 cover the partial cells above and below the 96 px window while it
                // scrolls, and the clip trims them.
                for (int row = -1; row <= 3; row++) {
                    int stripIndex = Math.floorMod(firstCell + row, STRIP_LENGTH);
                    // Clamping keeps indices from strips filled against a larger pool within the
                    // pool as currently loaded.
                    int entryIndex = Math.min(reel.strip[stripIndex], pool.entries().size() - 1);
                    SpinCrateNetwork.PoolEntry entry = pool.entries().get(entryIndex);
                    int cellTop = reelY + row * CELL_H - drawOffset;
                    if (entry.freeSpin()) {
                        int fx = reelX, fy = cellTop + 1;
                        drawTex(ctx, TEX_FREESPIN, fx, fy, FREESPIN_SIZE, FREESPIN_SIZE);
                    } else {
                        class_1799 icon = entry.icon();
                        // A stopped reel's payline cell shows the icon from the server result.
                        if (reel.stopped && row == 1 && !reel.resultIcon.method_7960()
                                && (phase == Phase.SPINNING || phase == Phase.REVEAL)) {
                            icon = reel.resultIcon;
                        }
                        if (icon != null && !icon.method_7960()) {
                            // The x inset of 7 centres the 16 px item in the 30 px window (7 + 16
                            // + 7).
                            int iconY = cellTop + CELL_H / 2 - 8; // center the 16px item in the cell
                            ctx.method_51427(icon, reelX + 7, iconY);
                        }
                    }
                }
            }
            ctx.method_44380();

            // Crawl glow around the frame: gold for legendaries, pulsing
            // slot colour otherwise.
            if (phase == Phase.SPINNING && !reel.stopped && !reel.blur && reel.kTimes != null && now >= reel.crawlBeginAt) {
                // The pulse repeats about every 314 ms (2π / 0.02), moving alpha between 90 and
                // 210.
                float pulse = (float) (0.5d + 0.5d * Math.sin(now * 0.02d));
                int alpha = 90 + (int) (pulse * 120f);
                // A non-legendary glow keeps the accent's RGB and replaces its alpha; the outer
                // outline uses half that alpha.
                int glow = reel.resultLegendary ? color(255, 215, 80, alpha) : accentFor(colorId) & 0xFFFFFF | alpha << 24;
                ctx.method_49601(colX - 1, COL_Y - 1, COL_W + 2, COL_H + 2, glow);
                ctx.method_49601(colX - 2, COL_Y - 2, COL_W + 4, COL_H + 4, glow & 0xFFFFFF | (alpha / 2) << 24);
            }
            // A stopped reel: dim the cells above and below the payline and
            // highlight the result cell.
            if (reel.stopped && (phase == Phase.SPINNING || phase == Phase.REVEAL)) {
                ctx.method_51448().method_22903();
                ctx.method_51448().method_46416(0, 0, 250);
                // Payline top is 57 + 2 + 32 = 91, so the won cell spans y 91..123.
                int centerY = COL_Y + REEL_Y_OFF + CELL_H; // payline top
                long sinceStop = now - reel.stoppedAt;
                // Dimming fades in to alpha 135 over 300 ms; for example, 150 ms after the lock it
                // is 67.
                int dim = (int) Math.min(135, sinceStop * 135 / 300);
                if (dim > 0) {
                    ctx.method_25294(reelX, COL_Y + REEL_Y_OFF, reelX + REEL_W, centerY, color(0, 0, 0, dim));
                    ctx.method_25294(reelX, centerY + CELL_H, reelX + REEL_W, centerY + 2 * CELL_H, color(0, 0, 0, dim));
                }
                // Impact flash + expanding ring on lock.
                if (sinceStop < 450) {
                    // The white flash fades linearly from alpha 140 to 0 over 450 ms after the
                    // lock.
                    int alpha = (int) (140 * (1f - sinceStop / 450f));
                    ctx.method_25294(reelX, centerY, reelX + REEL_W, centerY + CELL_H, color(255, 255, 255, alpha));
                }
                // The ring grows by 8 px (14 for legendaries) while its alpha falls from 200 to 0
                // over 350 ms (550 for legendaries).
                long ringLife = reel.resultLegendary ? 550 : 350;
                if (sinceStop < ringLife) {
                    float t = sinceStop / (float) ringLife;
                    int grow = (int) (t * (reel.resultLegendary ? 14 : 8));
                    int alpha = (int) ((1f - t) * 200);
                    int ring = reel.resultLegendary ? color(255, 215, 80, alpha)
                            : accentFor(colorId) & 0xFFFFFF | alpha << 24;
                    ctx.method_49601(reelX - grow, centerY - grow, REEL_W + grow * 2, CELL_H + grow * 2, ring);
                }
                if (reel.resultShiny || reel.resultLegendary) { // pulsing gold edge for the big results
                    float pulse = (float) (0.5d + 0.5d * Math.sin(now * 0.012d));
                    int alpha = 120 + (int) (pulse * 100f);
                    int gold = color(255, 215, 80, alpha);
                    ctx.method_25294(reelX, centerY, reelX + REEL_W, centerY + 1, gold);
                    ctx.method_25294(reelX, centerY + CELL_H - 1, reelX + REEL_W, centerY + CELL_H, gold);
                    ctx.method_25294(reelX, centerY, reelX + 1, centerY + CELL_H, gold);
                    ctx.method_25294(reelX + REEL_W - 1, centerY, reelX + REEL_W, centerY + CELL_H, gold);
                }
                ctx.method_51448().method_22909();
            }

            // hover tracking (GUI-space mouse)
            if (!previewOpen && uiMouseX >= reelX && uiMouseX < reelX + REEL_W
                    && uiMouseY >= reelY && uiMouseY < reelY + REEL_H) {
                // Rows are 32 px, so the cursor maps to cell 0, 1 or 2, and the tooltips treat
                // cell 1 as the payline.
                hoveredColumn = i;
                hoveredCell = (int) ((uiMouseY - reelY) / CELL_H);
            }
            int arrowX = ARROW_X0 + i * COL_STRIDE;
            // The arrow hit box is padded 4 px sideways and 3 px vertically around the 5×9 sprite.
            if (!previewOpen && uiMouseX >= arrowX - 4 && uiMouseX < arrowX + ARROW_W + 4
                    && uiMouseY >= ARROW_Y - 3 && uiMouseY < ARROW_Y + ARROW_H + 3) {
                hoveredArrowColumn = i;
            }
        }
    }

    /** Two small arrowheads on either side of the reels, pointing at the payline. */
    private void drawWinRowArrows(class_332 ctx) {
        // 107 is the payline's vertical centre (57 + 2 + 32 + 16); the arrows sit just outside the
        // reels, which span x 95..489.
        int centerY = 107;
        int left = 87;
        int right = 492;
        int arrow = TITLE_COLOR;
        // Each step draws a one-pixel column 2·half + 1 tall (9, 7, 5, 3, 1), forming triangles
        // whose tips at x 91 and 492 point inward.
        for (int step = 0; step < 5; step++) {
            int half = 4 - step;
            ctx.method_25294(left + step, centerY - half, left + step + 1, centerY + half + 1, arrow);
            ctx.method_25294(right + (4 - step), centerY - half, right + (4 - step) + 1, centerY + half + 1, arrow);
        }
    }

    /** Tiles the reel's cell texture behind the item icons, scrolled by offset. */
    private void drawReelCells(class_332 ctx, String colorId, int reelX, int reelY, int offset) {
        class_2960 tile = tex("slots_" + colorId + "_tile.png");
        // Four tiles cover the 96 px window plus up to 32 px of scroll offset.
        for (int k = 0; k <= 3; k++) {
            drawTex(ctx, tile, reelX, reelY - offset + k * CELL_H, REEL_W, CELL_H);
        }
    }

    /** enableScissor takes unscaled screen px; map the scaled GUI rect through guiLeft/Top. */
    private void enableUiScissor(class_332 ctx, int x, int y, int w, int h) {
        // Example at scale 0.831 with guiLeft 4: reel 0's window x 97 maps to 4 + round(80.6) = 85
        // screen pixels.
        int x1 = guiLeft + Math.round(x * uiScale), y1 = guiTop + Math.round(y * uiScale);
        int x2 = guiLeft + Math.round((x + w) * uiScale), y2 = guiTop + Math.round((y + h) * uiScale);
        ctx.method_44379(x1, y1, x2, y2);
    }

    private void drawButtons(class_332 ctx) {
        SpinCrateClientData data = SpinCrateClientData.getInstance();
        boolean spinning = phase == Phase.WAITING || phase == Phase.SPINNING;
        // Hover tests use the design-unit mouse. While the preview is open, the open and buy
        // buttons drop their hover, but the preview button keeps its hover so it can close the
        // panel.
        openHover = uiMouseX >= OPEN_BTN_X && uiMouseX < OPEN_BTN_X + BTN_W && uiMouseY >= BTN_Y && uiMouseY < BTN_Y + BTN_H;
        buyHover = uiMouseX >= BUY_BTN_X && uiMouseX < BUY_BTN_X + BTN_W && uiMouseY >= BTN_Y && uiMouseY < BTN_Y + BTN_H;
        previewBtnHover = uiMouseX >= PREVIEW_BTN_X && uiMouseX < PREVIEW_BTN_X + PREVIEW_BTN_SIZE
                && uiMouseY >= PREVIEW_BTN_Y && uiMouseY < PREVIEW_BTN_Y + PREVIEW_BTN_SIZE;
        if (previewOpen) {
            openHover = false;
            buyHover = false;
        }

        // The press sprite is 35px tall and draws 5px lower.
        if (spinning) {
            // Face priority for the open button: STOP while a spin runs, then free spin, then the
            // one-key face when keys are owned, otherwise the plain open face.
            drawButton(ctx, TEX_STOP, TEX_STOP_PRESS, OPEN_BTN_X, openPressed && openHover);
        } else if (data.getFreeSpins() > 0) {
            drawButton(ctx, TEX_FREE_SPIN, TEX_FREE_SPIN_PRESS, OPEN_BTN_X, openPressed && openHover);
        } else if (data.getKeys() > 0) {
            drawButton(ctx, TEX_OPEN_1KEY, TEX_OPEN_1KEY_PRESS, OPEN_BTN_X, openPressed && openHover);
        } else {
            drawButton(ctx, TEX_OPEN, TEX_OPEN_PRESS, OPEN_BTN_X, openPressed && openHover);
        }
        drawButton(ctx, TEX_BUY, TEX_BUY_PRESS, BUY_BTN_X, buyPressed && buyHover);

        drawTex(ctx, TEX_PREVIEW_BTN, PREVIEW_BTN_X, PREVIEW_BTN_Y, PREVIEW_BTN_SIZE, PREVIEW_BTN_SIZE);
        if (previewBtnHover || previewOpen) {
            ctx.method_25294(PREVIEW_BTN_X, PREVIEW_BTN_Y,
                    PREVIEW_BTN_X + PREVIEW_BTN_SIZE, PREVIEW_BTN_Y + PREVIEW_BTN_SIZE, color(255, 255, 255, 35));
        }
    }

    private void drawButton(class_332 ctx, class_2960 normal, class_2960 pressed, int x, boolean isPressed) {
        // The pressed face shows only while both the press flag and hover hold, so dragging off a
        // button shows it released.
        if (isPressed) drawTex(ctx, pressed, x, BTN_Y + 5, BTN_W, BTN_PRESS_H);
        else drawTex(ctx, normal, x, BTN_Y, BTN_W, BTN_H);
    }

    private void drawKeys(class_332 ctx) {
        SpinCrateClientData data = SpinCrateClientData.getInstance();
        ctx.method_27534(field_22793, class_2561.method_43470(String.valueOf(data.getKeys()))
                .method_27694(style -> style.method_10982(true)), KEYS_TEXT_CENTER_X, KEYS_TEXT_Y, KEYS_COLOR);
    }

    // reward preview (opens on the (+) button) --------------------------------
    private void drawPreview(class_332 ctx, float delta) {
        SpinCrateClientData data = SpinCrateClientData.getInstance();
        // The panel is centred in the design frame.
        // The panel is centred in the design frame at ((568 − 284) / 2, (268 − 188) / 2) = (142,
        // 40).
        int px = (GUI_W - PREVIEW_W) / 2;
        int py = (GUI_H - PREVIEW_H) / 2;
        int closeX = px + PREVIEW_CLOSE_X;
        int closeY = py + PREVIEW_CLOSE_Y;
        int closeSize = 19;

        ctx.method_51448().method_22903();
        // Depth 300 puts the panel over the reel lock effects drawn at 250.
        ctx.method_51448().method_46416(0, 0, 300);

        // Dim the whole screen (mapped into GUI space) behind the panel.
        int dimX0 = (int) Math.floor(-guiLeft / uiScale);
        int dimY0 = (int) Math.floor(-guiTop / uiScale);
        int dimX1 = (int) Math.ceil((field_22789 - guiLeft) / uiScale);
        int dimY1 = (int) Math.ceil((field_22790 - guiTop) / uiScale);
        // The dim rectangle is the whole window converted into design units, starting at negative
        // coordinates, so it covers the full screen under the current scale.
        ctx.method_25294(dimX0, dimY0, dimX1, dimY1, color(0, 0, 0, 140));
        drawTex(ctx, TEX_PREVIEW_BG, px, py, PREVIEW_W, PREVIEW_H);
        boolean closeHeld = previewClosePressed && uiMouseX >= closeX && uiMouseX < closeX + closeSize
                && uiMouseY >= closeY && uiMouseY < closeY + closeSize;
        drawTex(ctx, closeHeld ? TEX_POPUP_CLOSE_PRESS : TEX_POPUP_CLOSE, closeX, closeY, closeSize, closeSize);

        // Content area in design units; contentH 147 is the same visible height the scroll handler
        // uses.
        int contentX = 158;
        int contentY = 66;
        int contentW = 252;
        int contentH = 147;
        enableUiScissor(ctx, contentX, contentY, contentW, contentH);
        // Twelve 20 px cells fill 240 of the 252 px width; each cell is 26 px tall, with the
        // chance text in its bottom 8 px.
        int cellW = 20, cellH = 26, cols = 12;

        // Pools in a fixed display order.
        List<SpinCrateNetwork.PoolData> displayPools = new ArrayList<>(data.getPools());
        // Fixed order is skins, epic, cosmetics, rare, then all other pools in their client order,
        // since List.sort is stable.
        displayPools.sort(java.util.Comparator.comparingInt(p -> switch (p.id()) {
            case "skins" -> 0;
            case "epic" -> 1;
            case "cosmetics" -> 2;
            case "rare" -> 3;
            default -> 4;
        }));

        // Layout starts above contentY by the scroll amount; rows scrolled out of view are still
        // laid out but not drawn.
        int yPos = contentY - (int) previewScroll;
        // Each pool renders as a header followed by rows of reward cells.
        for (SpinCrateNetwork.PoolData pool : displayPools) {
            int poolCount = countColumns(pool);
            // Known pools draw a header image whose width matches its artwork, and others fall
            // back to a text label with the guaranteed-column count.
            int stripW = switch (pool.id()) {
                case "skins" -> 178; case "cosmetics" -> 153; case "rare" -> 157; case "epic" -> 155; default -> 0;
            };
            if (stripW > 0) {
                drawTex(ctx, tex("header_" + pool.id() + ".png"), contentX, yPos, stripW, 8);
            } else {
                String label = pool.label().toUpperCase(Locale.ROOT) + " - " + poolCount + " GUARANTEED";
                ctx.method_51433(field_22793, label, contentX, yPos, accentFor(pool.colorId()), true);
            }
            yPos += 14;
            int xPos = contentX;
            int iconInRow = 0;
            for (SpinCrateNetwork.PoolEntry entry : pool.entries()) {
                // Cells outside the visible window are skipped, but layout continues.
                if (yPos + cellH >= contentY && yPos <= contentY + contentH) {
                    boolean free = entry.freeSpin();
                    if (free) {
                        drawTex(ctx, TEX_FREESPIN, xPos + 1, yPos, 16, 16);
                    } else if (entry.icon() != null && !entry.icon().method_7960()) {
                        ctx.method_51427(entry.icon(), xPos + 1, yPos);
                    }
                    drawSmallText(ctx, formatChance(entry.chancePercent()), xPos + 9, yPos + cellH - 8, color(220, 220, 220, 255));
                    // Preview hover is suppressed while a viewer is open, so neither tooltips nor
                    // clicks reach the covered grid.
                    if (!anyViewerVisible() && uiMouseX >= xPos && uiMouseX < xPos + cellW
                            && uiMouseY >= yPos && uiMouseY < yPos + cellH) {
                        hoveredPreviewEntry = entry;
                        hoveredPreviewPool = pool;
                    }
                }
                iconInRow++;
                xPos += cellW;
                if (iconInRow >= cols) {
                    iconInRow = 0;
                    yPos += cellH + 1;
                    xPos = contentX;
                }
            }
            // Example: a pool of 25 entries takes 14 for the header, 3·27 for two full rows and
            // one partial row, and 5 of spacing, 100 px in all.
            if (iconInRow > 0) yPos += cellH + 1; // drop to a new line after an unfinished row
            yPos += 5; // breathing room before the next pool's header
        }
        // Adding the scroll back and subtracting contentY gives the list height independent of
        // scroll position; the scroll handler reads it on the next wheel event.
        previewContentHeight = yPos + (int) previewScroll - contentY;

        ctx.method_44380();
        ctx.method_51448().method_22909();
    }

    /** Draws text centred on centerX at half the font size. */
    private void drawSmallText(class_332 ctx, String text, int centerX, int y, int color) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_22905(0.5f, 0.5f, 1f);
        int w = field_22793.method_1727(text);
        // Under the half scale, coordinates are doubled, and subtracting half the text width
        // centres the string on centerX.
        ctx.method_51433(field_22793, text, centerX * 2 - w / 2, y * 2, color, true);
        ctx.method_51448().method_22909();
    }

    private static String formatChance(float percent) {
        // Decimal places shrink as the chance grows: 12.3 → "12%", 2.34 → "2.3%", 0.5 → "0.50%";
        // Locale.US keeps the dot as decimal separator.
        if (percent >= 10f) return String.format(Locale.US, "%.0f%%", percent);
        if (percent >= 1f) return String.format(Locale.US, "%.1f%%", percent);
        return String.format(Locale.US, "%.2f%%", percent);
    }

    private static int countColumns(SpinCrateNetwork.PoolData pool) {
        SpinCrateClientData data = SpinCrateClientData.getInstance();
        int count = 0;
        for (int i = 0; i < data.getColumnPools().size(); i++) {
            // Compares by reference, so a column counts only when the client data returns this
            // same pool object; skins assigned to two columns give 2.
            if (data.getPoolForColumn(i) == pool) count++;
        }
        return count;
    }

    // toasts + tooltips -------------------------------------------------------
    private void drawToast(class_332 ctx, long now) {
        SpinCrateClientData data = SpinCrateClientData.getInstance();
        String rawMsg = data.getLastResultMessage();
        if (rawMsg == null || rawMsg.isBlank()) return;
        // A toast lives 3 seconds from its result time; past that the result is cleared so it
        // stops drawing.
        long age = now - data.getLastResultAt();
        if (age > 3000) {
            data.clearLastResult();
            return;
        }
        // The sound plays once per result, keyed by its timestamp, and only if the toast is first
        // seen within 60 ms of the result.
        if (age < 60 && lastToastSoundAt != data.getLastResultAt()) {
            lastToastSoundAt = data.getLastResultAt();
            if (data.isLastResultSuccess() && "buy".equals(data.getLastResultAction())) {
                playKeysPurchased();
            } else if (!data.isLastResultSuccess()) {
                class_310.method_1551().method_1483()
                        .method_4873(class_1109.method_4757((class_3414) class_3417.field_14624.comp_349(), 0.7f, 0.8f));
            }
        }
        // Full opacity until 2500 ms, then a 500 ms fade; at age 2750 alpha 0.5 gives a = 127 and
        // a background alpha of 114.
        float alpha = age > 2500 ? (3000 - age) / 500f : 1f;
        int a = (int) (alpha * 255);
        boolean success = data.isLastResultSuccess();
        String msg = (success ? "\u2714 " : "\u2716 ") + rawMsg;
        int accent = success ? a << 24 | (ACCENT_GREEN & 0x00FFFFFF) : a << 24 | (ACCENT_RED & 0x00FFFFFF);
        int bg = success ? color(30, 70, 40, (int) (a * 0.9)) : color(80, 25, 25, (int) (a * 0.9));
        int textW = field_22793.method_1727(msg);
        int toastW = textW + 20, toastH = 18;
        // Centred on the frame at y −24, inside the space GUI_TOP_RESERVE keeps above it; depth
        // 700 draws it above banners and confetti.
        int toastX = (GUI_W - toastW) / 2;
        int toastY = -24;
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0, 0, 700);
        ctx.method_25294(toastX - 1, toastY - 1, toastX + toastW + 1, toastY + toastH + 1, color(0, 0, 0, a));
        ctx.method_25294(toastX, toastY, toastX + toastW, toastY + toastH, bg);
        ctx.method_49601(toastX, toastY, toastW, toastH, accent);
        ctx.method_25300(field_22793, msg, toastX + toastW / 2, toastY + 5, a << 24 | 0xFFFFFF);
        ctx.method_51448().method_22909();
    }

    private void drawTooltips(class_332 ctx, int mouseX, int mouseY) {
        SpinCrateClientData data = SpinCrateClientData.getInstance();
        List<class_2561> lines = new ArrayList<>();
        // Priority is preview reward cell, reel arrow, reel cell, buy button, preview button, then
        // open button; only the first match builds lines.
        if (hoveredPreviewEntry != null && hoveredPreviewPool != null) {
            // hovering a reward icon in the preview panel
            buildEntryTooltip(lines, hoveredPreviewEntry, hoveredPreviewPool, data);
        } else if (hoveredArrowColumn >= 0) {
            SpinCrateNetwork.PoolData pool = data.getPoolForColumn(hoveredArrowColumn);
            if (pool != null) {
                int accent = accentFor(pool.colorId()) & 0x00FFFFFF;
                int columns = countColumns(pool);
                lines.add(class_2561.method_43470(pool.label() + " Reel").method_27694(style -> style.method_36139(accent).method_10982(true)));
                lines.add(class_2561.method_43473());
                lines.add(class_2561.method_43473()
                        .method_10852(class_2561.method_43470("Guaranteed: ").method_27694(style -> style.method_36139(0x50DC64).method_10982(true)))
                        .method_10852(class_2561.method_43470(columns + (columns == 1 ? " reel" : " reels")).method_27694(style -> style.method_36139(0xFFFFFF)))
                        .method_10852(class_2561.method_43470(" every open").method_27694(style -> style.method_36139(0xFFFFFF))));
                lines.add(class_2561.method_43470("All 10 reels pay out — no losing spins!").method_27694(style -> style.method_36139(0xFFFFFF)));
                // The shiny-chance line appears only on the skins reel, and only when the chance
                // is above zero.
                if ("skins".equals(pool.id()) && data.getShinyChancePercent() > 0) {
                    lines.add(class_2561.method_43473());
                    lines.add(class_2561.method_43473().method_10852(SHINY_ICON.method_27661())
                            .method_10852(class_2561.method_43470(" " + data.getShinyChancePercent() + "% chance to be shiny!")
                                    .method_27694(style -> style.method_36139(0xFFD750))));
                }
            }
        } else if (hoveredColumn >= 0) {
            SpinCrateNetwork.PoolData pool = data.getPoolForColumn(hoveredColumn);
            Reel reel = reels[hoveredColumn];
            if (pool != null && !pool.entries().isEmpty() && reel != null) {
                // The payline cell of a stopped reel shows the won reward;
                // other cells show the strip entry under the cursor.
                if (reel.stopped && (phase == Phase.SPINNING || phase == Phase.REVEAL) && hoveredCell == 1
                        && reel.resultEntryIndex >= 0 && reel.resultEntryIndex < pool.entries().size()) {
                    // The won entry is shown only when the stored index is within this pool's
                    // entries, checked in the condition above.
                    SpinCrateNetwork.PoolEntry entry = pool.entries().get(reel.resultEntryIndex);
                    // The landed icon from the server result.
                    class_1799 wonStack = !reel.resultIcon.method_7960() ? reel.resultIcon : entry.icon();
                    addItemStackTooltip(lines, wonStack, entry.displayName(), pool);
                    lines.add(class_2561.method_43473());
                    lines.add(class_2561.method_43470("You won this reward!").method_27694(style -> style.method_36139(0x50DC64)));
                } else {
                    // Same mapping as drawColumns: the cell under the cursor is floor((pos +
                    // mouseY − reelY) / 32) in strip order, wrapped to 64 and clamped to the pool
                    // size.
                    int reelY = COL_Y + REEL_Y_OFF;
                    int entryIndex = Math.floorMod((int) Math.floor((reel.pos + uiMouseY - reelY) / CELL_H), STRIP_LENGTH);
                    entryIndex = Math.min(reel.strip[entryIndex], pool.entries().size() - 1);
                    buildEntryTooltip(lines, pool.entries().get(entryIndex), pool, data);
                }
            }
        } else if (buyHover && !previewOpen) {
            lines.add(class_2561.method_43470("Buy Keys").method_27694(style -> style.method_36139(0xFFC83C).method_10982(true)));
            lines.add(class_2561.method_43473());
            lines.add(buyKeysLine("Click", 1, data.getKeyPrice1()));
            lines.add(buyKeysLine("Shift-click", 10, data.getKeyPrice10()));
        } else if (previewBtnHover) {
            lines.add(class_2561.method_43470("Reward Preview").method_27694(style -> style.method_36139(0xFFC83C).method_10982(true)));
            lines.add(class_2561.method_43470("See every possible reward and its chance").method_27694(style -> style.method_36139(12632256)));
        } else if (openHover && !previewOpen && (phase == Phase.IDLE || phase == Phase.REVEAL)) {
            boolean freeSpin = data.getFreeSpins() > 0;
            lines.add(class_2561.method_43470(freeSpin ? "Free Spin" : "Open Crate")
                    .method_27694(style -> style.method_36139(0xFFC83C).method_10982(true)));
            lines.add(class_2561.method_43470((freeSpin ? "Free spin — costs no key. " : "Uses 1 key. ") + "You are guaranteed all 10 rewards:")
                    .method_27694(style -> style.method_36139(12632256)));
            lines.add(class_2561.method_43470("2 Pokemon skins, 2 cosmetics, 6 items").method_27694(style -> style.method_36139(12632256)));
            if (freeSpin) {
                lines.add(class_2561.method_43470("You have " + data.getFreeSpins() + " free spin"
                        + (data.getFreeSpins() == 1 ? "" : "s") + "!").method_27694(style -> style.method_36139(0xC56BFF)));
            } else if (data.getKeys() <= 0) {
                lines.add(class_2561.method_43470("You don't have any keys!").method_27694(style -> style.method_36139(0xDC3C3C)));
            }
        }
        // Depth 600 draws tooltips above the scaled GUI content.
        if (lines.isEmpty()) return;
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0, 0, 600);
        ctx.method_51434(field_22793, lines, mouseX, mouseY);
        ctx.method_51448().method_22909();
    }

    /** Adds a blank line unless the last line is already blank. */
    private static void addSeparator(List<class_2561> lines) {
        // Keeps the pool section from adding a second blank line when the item tooltip already
        // ends with one.
        if (!lines.isEmpty() && lines.get(lines.size() - 1).getString().isEmpty()) return;
        lines.add(class_2561.method_43473());
    }

    private void buildEntryTooltip(List<class_2561> lines, SpinCrateNetwork.PoolEntry entry,
                                   SpinCrateNetwork.PoolData pool, SpinCrateClientData data) {
        addItemStackTooltip(lines, entry.icon(), entry.displayName(), pool);

        // Pool and chance section below the item tooltip.
        addSeparator(lines);
        // Alpha is masked off, leaving RGB for the style colour.
        int accent = accentFor(pool.colorId()) & 0x00FFFFFF;
        lines.add(class_2561.method_43473()
                .method_10852(class_2561.method_43470(pool.label()).method_27694(style -> style.method_36139(accent).method_10982(true)))
                .method_10852(class_2561.method_43470(" - " + countColumns(pool) + " guaranteed per open")
                        .method_27694(style -> style.method_36139(0xFFFFFF))));
        lines.add(class_2561.method_43473()
                .method_10852(class_2561.method_43470("Chance: ").method_27694(style -> style.method_36139(0xFFFFFF)))
                .method_10852(class_2561.method_43470(formatChance(entry.chancePercent())).method_27694(style -> style.method_36139(0xFFD250)))
                .method_10852(class_2561.method_43470(" per pull").method_27694(style -> style.method_36139(0xFFFFFF))));
        if (entry.shinyEligible() && data.getShinyChancePercent() > 0) {
            lines.add(class_2561.method_43473());
            lines.add(class_2561.method_43473().method_10852(SHINY_ICON.method_27661())
                    .method_10852(class_2561.method_43470(" " + data.getShinyChancePercent() + "% chance to be shiny!")
                            .method_27694(style -> style.method_36139(0xFFD750))));
        }
        // Skins carry a Pokemon item component, cosmetics a cosmetic id — both
        // can be clicked in the preview overlay to open the viewer.
        boolean previewableSkin = "skins".equals(pool.id()) && entry.icon() != null
                && entry.icon().method_57826(com.cobblemon.mod.common.CobblemonItemComponents.POKEMON_ITEM);
        // An empty cosmetic id marks an entry that is not a cosmetic.
        boolean previewableCosmetic = !entry.cosmeticId().isEmpty();
        // The click hint appears only inside the preview overlay, where method_25402 handles
        // clicks on these entries.
        if (previewOpen && (previewableSkin || previewableCosmetic)) {
            lines.add(class_2561.method_43473());
            lines.add(clickToPreviewLine(previewableSkin ? "preview skin!" : "preview cosmetic!"));
        }
    }

    /** Mouse glyph followed by "Click to ...". */
    private static class_2561 clickToPreviewLine(String action) {
        // Glyph and text share one colour.
        int color = 0xA396FF;
        return class_2561.method_43473()
                .method_10852(fontIcon("miscellaneous", "miscellaneous.mouse").method_27661().method_27694(s -> s.method_36139(color)))
                .method_10852(class_2561.method_43470(" Click to " + action).method_27694(s -> s.method_36139(color)));
    }

    /** A "<gem> price - action for N keys" shop line. */
    private static class_2561 buyKeysLine(String action, int keys, int gemPrice) {
        // Example: gemPrice 12500 and action "Shift-click" render the gem glyph followed by "
        // 12,500 - Shift-click for 10 keys".
        return class_2561.method_43473()
                .method_10852(GEM_ICON.method_27661())
                .method_10852(class_2561.method_43470(" " + String.format(Locale.US, "%,d", gemPrice))
                        .method_27694(style -> style.method_36139(0xFFD250)))
                .method_10852(class_2561.method_43470(" - " + action + " for "
                        + keys + (keys == 1 ? " key" : " keys")).method_27694(style -> style.method_36139(0xFFFFFF)));
    }

    /** Every loaded mod's display name (cached). */
    private static java.util.Set<String> modNames() {
        // Built once on first use and held in a static field for as long as the class stays
        // loaded.
        if (modNames == null) {
            java.util.Set<String> names = new java.util.HashSet<>();
            for (net.fabricmc.loader.api.ModContainer mod
                    : net.fabricmc.loader.api.FabricLoader.getInstance().getAllMods()) {
                names.add(mod.getMetadata().getName());
            }
            modNames = names;
        }
        return modNames;
    }

    private void addItemStackTooltip(List<class_2561> lines, class_1799 stack, String fallbackName,
                                     SpinCrateNetwork.PoolData pool) {
        // Empty or null stacks fall back to the entry's display name, bold and in the pool's
        // accent colour.
        if (stack != null && !stack.method_7960()) {
            // Lines whose trimmed text equals a loaded mod's name are dropped, removing the
            // mod-name line from item tooltips.
            for (class_2561 line : method_25408(class_310.method_1551(), stack)) {
                // Skip lines that only name the item's mod.
                if (modNames().contains(line.getString().trim())) continue;
                lines.add(line);
            }
            // An amount line appears only for stacks of more than one.
            if (stack.method_7947() > 1) lines.add(class_2561.method_43470("Amount: x" + stack.method_7947())
                    .method_27694(style -> style.method_36139(0xF0EBDC)));
        } else {
            lines.add(class_2561.method_43470(fallbackName).method_27694(style -> style.method_36139(accentFor(pool.colorId()) & 0x00FFFFFF).method_10982(true)));
        }
    }

    // interaction -------------------------------------------------------------
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The viewer popup gets input first.
        if (cratePopup.isVisible()) return cratePopup.mouseClicked(mouseX, mouseY, button, field_22789, field_22790);

        // Only the primary button reaches the crate controls; other buttons get the default
        // handling.
        if (button != 0) return super.method_25402(mouseX, mouseY, button);
        SpinCrateClientData data = SpinCrateClientData.getInstance();

        // The preview toggle is checked before the overlay block, so the same button opens and
        // closes the panel, resetting the scroll each time.
        if (previewBtnHover) {
            playClick();
            previewOpen = !previewOpen;
            previewScroll = 0;
            return true;
        }
        // While the overlay is open, every left click is consumed: the close button, a previewable
        // skin or cosmetic cell, a click outside the panel to dismiss it, or nothing.
        if (previewOpen) {
            int px = (GUI_W - PREVIEW_W) / 2;
            int py = (GUI_H - PREVIEW_H) / 2;
            int closeX = px + PREVIEW_CLOSE_X, closeY = py + PREVIEW_CLOSE_Y, closeSize = 19;
            if (uiMouseX >= closeX && uiMouseX < closeX + closeSize
                    && uiMouseY >= closeY && uiMouseY < closeY + closeSize) {
                previewClosePressed = true; // fires on release, like every other button
                return true;
            }
            // click a skin item → open its Pokemon viewer; click a cosmetic
            // → its cosmetic viewer.
            if (hoveredPreviewEntry != null && hoveredPreviewPool != null
                    && "skins".equals(hoveredPreviewPool.id())
                    && hoveredPreviewEntry.icon().method_57826(
                    com.cobblemon.mod.common.CobblemonItemComponents.POKEMON_ITEM)) {
                com.cobblemon.mod.common.item.components.PokemonItemComponent component =
                        hoveredPreviewEntry.icon().method_57824(com.cobblemon.mod.common.CobblemonItemComponents.POKEMON_ITEM);
                if (component != null) {
                    playClick();
                    // Copies the aspects, so removing entries leaves the item component's own set
                    // untouched.
                    java.util.Set<String> aspects = new java.util.HashSet<>(component.getAspects());
                    // The preview drops gender and shiny aspects.
                    aspects.remove("male");
                    aspects.remove("female");
                    aspects.remove("shiny");
                    // The empty callback means closing the viewer needs no follow-up from this
                    // screen.
                    cratePopup.openPokemon(component.getSpecies(), aspects, () -> { });
                    return true;
                }
            }
            if (hoveredPreviewEntry != null && !hoveredPreviewEntry.cosmeticId().isEmpty()) {
                com.qualevel.common.fabric.cosmetic.Cosmetic cosmetic =
                        com.qualevel.common.fabric.cosmetic.CosmeticRepository.INSTANCE.getCosmetics()
                                .get(hoveredPreviewEntry.cosmeticId());
                if (cosmetic != null) {
                    playClick();
                    cratePopup.openCosmetic(cosmetic, () -> { });
                    return true;
                }
            }
            // Clicks inside the panel that hit nothing are still consumed, so they never reach the
            // buttons beneath.
            boolean inside = uiMouseX >= px && uiMouseX < px + PREVIEW_W && uiMouseY >= py && uiMouseY < py + PREVIEW_H;
            // click anywhere outside the panel dismisses it, any other click consumed
            if (!inside) {
                playClick();
                previewOpen = false;
            }
            return true;
        }
        if (openHover) {
            openPressed = true;
            playClick();
            if (phase == Phase.WAITING || phase == Phase.SPINNING) {
                skipToResult(); // STOP re-click = skip the whole animation
            } else if (phase == Phase.IDLE || phase == Phase.REVEAL) {
                // With no free spins and no keys, no request is sent; a local failure result shows
                // the red toast and error sound through drawToast.
                if (data.getFreeSpins() <= 0 && data.getKeys() <= 0) {
                    data.applyActionResult(new SpinCrateNetwork.ActionResultPayload(false, "local", "You don't have any keys!"));
                } else {
                    playSpinStart();
                    // Entering WAITING and stamping the time before the request means the ramp and
                    // the rejection cutoff both start from this click.
                    phase = Phase.WAITING;
                    spinRequestedAt = System.currentTimeMillis();
                    pendingResult = null;
                    winTier = WinTier.NONE;
                    winBannerStartedAt = 0;
                    resetWinChainState();
                    // Clearing each reel's result data stops old payline icons, legendary flags
                    // and lock effects from showing while the new spin waits for its result.
                    for (Reel reel : reels) {
                        reel.stopped = false;
                        reel.targetPos = -1;
                        reel.resultEntryIndex = -1;
                        reel.resultShiny = false;
                        reel.resultLegendary = false;
                        reel.resultIcon = class_1799.field_8037;
                    }
                    SpinCrateNetwork.requestSpin(data.getCrateId());
                }
            }
            return true;
        }
        if (buyHover) {
            buyPressed = true;
            playClick();
            // Shift+click buys 10 keys; plain click buys one.
            int qty = method_25442() ? 10 : 1;
            // The purchase result comes back through the client data, where drawToast shows it and
            // plays the purchase sound on success.
            SpinCrateNetwork.buyKeys(data.getCrateId(), qty);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Press flags clear on every release before the popup check, so a button pressed before
        // the viewer opened cannot stay held.
        openPressed = false;
        buyPressed = false;
        if (cratePopup.isVisible()) return cratePopup.mouseReleased(mouseX, mouseY, button, field_22789, field_22790);
        if (previewClosePressed) {
            previewClosePressed = false;
            // Act on release inside the close button.
            int px = (GUI_W - PREVIEW_W) / 2;
            int py = (GUI_H - PREVIEW_H) / 2;
            int closeX = px + PREVIEW_CLOSE_X, closeY = py + PREVIEW_CLOSE_Y, closeSize = 19;
            if (previewOpen && uiMouseX >= closeX && uiMouseX < closeX + closeSize
                    && uiMouseY >= closeY && uiMouseY < closeY + closeSize) {
                playClick();
                previewOpen = false;
            }
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // While the viewer is visible it receives drags, scrolls and keys before this screen.
        if (cratePopup.isVisible()) return cratePopup.mouseDragged(mouseX, mouseY, button);
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (cratePopup.isVisible()) return cratePopup.mouseScrolled(mouseX, mouseY, verticalAmount);
        if (previewOpen) {
            // scroll the preview content within its 147px visible height
            float maxScroll = Math.max(0, previewContentHeight - 147);
            // Each wheel notch moves 14 px and the result is clamped; content 400 px tall allows
            // at most 253 px of scroll.
            previewScroll = Math.max(0, Math.min(maxScroll, previewScroll - (float) verticalAmount * 14f));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (cratePopup.isVisible()) return cratePopup.keyPressed(keyCode, scanCode, modifiers);
        // Escape first closes the preview overlay; a second press closes the screen.
        if (keyCode == 256) { // escape
            if (previewOpen) {
                previewOpen = false;
                return true;
            }
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    // celebration -------------------------------------------------------------

    /** Clears the count of legendary rewards landed during the current spin. */
    private void resetWinChainState() {
        landedConfettiWins = 0;
    }

    /** Counts a landed legendary and plays a chime that rises with each one. */
    private void registerConfettiWinLanded(long now) {
        // Chime pitch rises 0.18 per landed legendary: first 1.03, second 1.21, fourth and later
        // 1.57.
        landedConfettiWins = Math.min(4, landedConfettiWins + 1);
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(
                (class_3414) class_3417.field_14793.comp_349(), 0.85f + landedConfettiWins * 0.18f, 0.75f));
    }

    /** Called as a legendary reel locks: confetti burst over the reel plus sounds. */
    private void onLegendaryLanded(int column, boolean shiny) {
        long now = System.currentTimeMillis();
        // The burst starts at the middle of the column's frame, with y 105 near the payline
        // centre.
        int cx = COL_X0 + column * COL_STRIDE + COL_W / 2;
        int cy = 105;
        spawnBurst(cx, cy, shiny ? 80 : 55, shiny ? CONFETTI_SUPER : CONFETTI_GOLD);
        registerConfettiWinLanded(now);
        // Shiny results play it at a lower pitch.
        class_1144 sm = class_310.method_1551().method_1483();
        sm.method_4873(class_1109.method_4757(
                shiny ? class_3417.field_14671 : class_3417.field_14671, shiny ? 0.8f : 1.0f, 0.9f));
    }

    /** Starts the win banner once all reels have landed, then spawns the
     *  celebration confetti and schedules the chimes. */
    private void startCelebration(long now) {
        // The banner time is set before the early return, so it is 0 whenever there is no win
        // tier; a tier needs landed legendaries, which also set the celebration.
        winBannerStartedAt = winTier == WinTier.NONE ? 0 : now;
        if (celebration == Celebration.NONE) return;
        class_1144 sm = class_310.method_1551().method_1483();
        for (int column = 0; column < COLUMN_COUNT; column++) {
            Reel reel = reels[column];
            if (reel != null && reel.resultLegendary) {
                spawnBurst(COL_X0 + column * COL_STRIDE + COL_W / 2, 105, 50,
                        celebration == Celebration.SHINY_LEGENDARY ? CONFETTI_SUPER : CONFETTI_GOLD);
            }
        }
        // burst under the title
        spawnBurst(WIN_CENTER_X, 40, 40,
                celebration == Celebration.SHINY_LEGENDARY ? CONFETTI_SUPER : CONFETTI_GOLD);
        sm.method_4873(class_1109.method_4757(class_3417.field_15195, 1.1f, 0.6f));

        // Shower length grows with the tier, and its burst count below grows with it too.
        long showerMs = switch (winTier) {
            case NONE -> 0;
            case SUPER -> 3200;
            case MEGA -> 4300;
            case MAX -> 5600;
        };
        if (showerMs > 0) {
            // Taking the maximum keeps an already longer shower running.
            confettiShowerUntil = Math.max(confettiShowerUntil, now + showerMs);
            int burstCount = switch (winTier) {
                case NONE -> 0; case SUPER -> 75; case MEGA -> 105; case MAX -> 145;
            };
            spawnBurst(WIN_CENTER_X, WIN_CENTER_Y, burstCount, CONFETTI_SUPER);
        }
        if (celebration == Celebration.SHINY_LEGENDARY) {
            confettiShowerUntil = Math.max(confettiShowerUntil, now + 4200);
        }
        // Chimes spaced 150ms apart, more for higher tiers.
        int chimes = switch (winTier) {
            case NONE -> celebration == Celebration.SHINY_LEGENDARY ? 5 : 0;
            case SUPER -> 5;
            case MEGA -> 7;
            case MAX -> 9;
        };
        // Example: Max gives 9 chimes at 150 to 1350 ms with pitch rising from 0.9 to 2.02; a
        // shiny legendary without a tier still gets 5.
        if (chimes > 0) {
            float totemPitch = switch (winTier) { case MEGA -> 1.3f; case MAX -> 1.45f; default -> 1.2f; };
            sm.method_4873(class_1109.method_4757(class_3417.field_14931, totemPitch, 0.5f));
            for (int i = 0; i < chimes; i++) {
                scheduledSounds.add(new ScheduledSound(now + 150L * (i + 1),
                        (class_3414) class_3417.field_14725.comp_349(), 0.9f + i * 0.14f, 0.8f));
            }
        }
    }

    /** Pixel-confetti burst: radial spray from cx,cy. */
    private void spawnBurst(int cx, int cy, int count, int[] palette) {
        for (int i = 0; i < count; i++) {
            // A full-circle angle gives a radial spray; the extra −1.6 on vertical velocity sends
            // bursts upward before gravity pulls them down, and lifetimes run 1.2 to 2.4 seconds.
            float angle = (float) (RNG.nextDouble() * Math.PI * 2);
            float speed = 1.2f + RNG.nextFloat() * 3.2f;
            confetti.add(new ConfettiParticle(cx, cy, (float) (Math.cos(angle) * speed),
                    (float) (Math.sin(angle) * speed) - 1.6f, palette[RNG.nextInt(palette.length)],
                    2 + RNG.nextInt(3), 1.2f + RNG.nextFloat() * 1.2f));
        }
    }

    /** Steps and draws pixel-confetti particles (GUI space, with gravity). */
    private void drawCelebration(class_332 ctx, long now, long dt) {
        if (confetti.isEmpty()) return;
        float dtSec = dt / 1000f;
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0, 0, 450); // above everything in the crate GUI
        Iterator<ConfettiParticle> it = confetti.iterator();
        while (it.hasNext()) {
            ConfettiParticle p = it.next();
            p.age += dtSec;
            if (p.age >= p.maxLife) {
                it.remove();
                continue;
            }
            // Velocities are per 60 Hz frame and scaled by dt·60; gravity adds about 0.072 per
            // frame at 60 fps, and sideways drift shrinks 1.5% each frame.
            p.x += p.vx * dtSec * 60f;
            p.y += p.vy * dtSec * 60f;
            p.vy += 4.5f * dtSec * 60f * 0.016f;
            p.vx *= 0.985f;
            float fade = Math.max(0f, 1f - p.age / p.maxLife);
            int col = (int) (fade * 255) << 24 | (p.color & 0x00FFFFFF);
            ctx.method_25294((int) p.x, (int) p.y, (int) p.x + p.size, (int) p.y + p.size, col);
        }
        ctx.method_51448().method_22909();
    }

    private void drawWinBanner(class_332 ctx, long now) {
        // Nothing draws without a tier, or before startCelebration stamps the start time.
        if (winTier == WinTier.NONE || winBannerStartedAt <= 0) return;
        long elapsed = now - winBannerStartedAt;
        long lifetime = switch (winTier) {
            case NONE -> 0;
            case SUPER -> 3500;
            case MEGA -> 4400;
            case MAX -> 5400;
        };
        // Lifetimes are 3500, 4400 and 5400 ms by tier; outside 0..lifetime the banner is not
        // drawn.
        if (elapsed < 0 || elapsed >= lifetime) return;
        class_2960 texture;
        int width, height;
        switch (winTier) {
            case SUPER -> {
                texture = TEX_WIN_SUPER;
                width = WIN_SUPER_W;
                height = WIN_SUPER_H;
            }
            case MEGA -> {
                texture = TEX_WIN_MEGA;
                width = WIN_MEGA_W;
                height = WIN_MEGA_H;
            }
            case MAX -> {
                texture = TEX_WIN_MAX;
                width = WIN_MAX_W;
                height = WIN_MAX_H;
            }
            default -> {
                return;
            }
        }

        // Overshoot pop-in, a gentle wobble, a shrink at the end of the
        // lifetime, and a dock towards the top after WIN_FULL_SIZE_MS.
        float scale;
        if (elapsed < 520) {
            float t = elapsed / 520f;
            float u = t - 1f;
            // Back-style overshoot: scale is 0 at t = 0, about 1.05 at t = 0.8, and exactly 1 at t
            // = 1.
            scale = 1f + 2.70158f * u * u * u + 1.70158f * u * u;
        } else {
            // After the pop-in the banner wobbles ±1.5% (±2.5% for Max), and during the last 420
            // ms it shrinks quadratically to 0; for example, Super shrinks from 3080 ms and
            // vanishes at 3500.
            scale = 1f + (float) Math.sin((elapsed - 520) * 0.012) * (winTier == WinTier.MAX ? 0.025f : 0.015f);
            long exitMs = 420;
            if (elapsed > lifetime - exitMs) {
                float t = (elapsed - (lifetime - exitMs)) / (float) exitMs;
                scale *= Math.max(0f, 1f - t * t);
            }
        }
        // During the pop-in the banner rises 8 px into place; afterwards it bobs ±1.5 px.
        float bob = elapsed < 520 ? (1f - elapsed / 520f) * -8f : (float) Math.sin(elapsed * 0.006) * 1.5f;
        float bannerY = WIN_CENTER_Y + bob;
        if (elapsed > WIN_FULL_SIZE_MS) {
            float dockProgress = Math.min(1f, (elapsed - WIN_FULL_SIZE_MS) / (float) WIN_DOCK_TRANSITION_MS);
            // Smoothstep turns the 380 ms dock into an ease-in-out.
            dockProgress = dockProgress * dockProgress * (3f - 2f * dockProgress);
            float dockScale = switch (winTier) {
                case SUPER -> 0.52f;
                case MEGA -> 0.48f;
                case MAX -> 0.46f;
                case NONE -> 1f;
            };
            // The docked centre sits above the frame: for Super, −(83·0.52)/2 − 5 ≈ −26.6, leaving
            // the shrunk banner's bottom 5 px above y 0.
            float dockY = -(height * dockScale) / 2f - 5f;
            scale *= 1f + (dockScale - 1f) * dockProgress;
            bannerY += (dockY - bannerY) * dockProgress;
        }
        ctx.method_51448().method_22903();
        // Drawing around the origin after this translation makes the scale grow from the banner's
        // middle; depth 470 puts it above the confetti at 450.
        ctx.method_51448().method_46416(WIN_CENTER_X, bannerY, 470);
        ctx.method_51448().method_22905(scale, scale, 1f);
        drawTex(ctx, texture, -width / 2, -height / 2, width, height);
        drawAnimatedWinLights(ctx, now, width, height);
        ctx.method_51448().method_22909();
    }

    /** Chasing pixel bulbs along the banner's top and bottom: Super yellow,
     *  Mega pink, Max cycling rainbow; Mega and Max add a travelling glint. */
    private void drawAnimatedWinLights(class_332 ctx, long now, int width, int height) {
        int bulbCount = switch (winTier) { case NONE -> 0; case SUPER -> 15; case MEGA -> 18; case MAX -> 18; };
        if (bulbCount == 0) return;
        // Bulbs span the banner inset by 13 px (34 for Max); Super's width of 276 gives 15 bulbs
        // from −125 to 125, about 17.9 px apart.
        int left = -width / 2 + (winTier == WinTier.MAX ? 34 : 13);
        int right = width / 2 - (winTier == WinTier.MAX ? 34 : 13);
        int top = -height / 2 + (winTier == WinTier.MEGA ? 34 : winTier == WinTier.MAX ? 15 : 7);
        int bottom = height / 2 - (winTier == WinTier.MAX ? 18 : 8);
        int chase = (int) (now / (winTier == WinTier.MAX ? 55L : 85L));
        for (int row = 0; row < 2; row++) {
            int y = row == 0 ? top : bottom;
            for (int bulbIndex = 0; bulbIndex < bulbCount; bulbIndex++) {
                int x = left + Math.round(bulbIndex * (right - left) / (float) (bulbCount - 1));
                // Two of every five bulbs are lit, shifting one place per chase tick (85 ms, 55 ms
                // for Max); the bottom row is offset by two so the rows do not light in line.
                boolean hot = Math.floorMod(bulbIndex + row * 2 - chase, 5) <= 1;
                int base = switch (winTier) {
                    case SUPER -> color(255, 210, 55, 255); case MEGA -> color(255, 65, 205, 255);
                    case MAX -> WIN_LIGHT_MAX[Math.floorMod(bulbIndex + chase, WIN_LIGHT_MAX.length)];
                    case NONE -> 0;
                };
                int bulb = hot ? base : (base & 0x00FFFFFF) | 0x55000000;
                ctx.method_25294(x, y, x + 2, y + 2, bulb);
                if (hot) drawPixelSparkle(ctx, x + 1, y + 1, color(255, 255, 220, 235));
            }
        }
        if (winTier == WinTier.MEGA || winTier == WinTier.MAX) {
            int travel = width - 72;
            // The glint wraps across width − 72 px, moving 1 px every 10 ms; Max adds a mirrored
            // second glint 15 px lower.
            int glintX = -travel / 2 + Math.floorMod((int) (now / 10L), travel);
            drawPixelSparkle(ctx, glintX, 0, color(255, 255, 235, 255));
            if (winTier == WinTier.MAX) {
                drawPixelSparkle(ctx, -glintX, 15, color(150, 235, 255, 245));
            }
        }
    }

    private void drawPixelSparkle(class_332 ctx, int x, int y, int sparkleColor) {
        // A 7 px plus shape with a 3×3 core centred on (x, y).
        ctx.method_25294(x - 3, y, x + 4, y + 1, sparkleColor);
        ctx.method_25294(x, y - 3, x + 1, y + 4, sparkleColor);
        ctx.method_25294(x - 1, y - 1, x + 2, y + 2, sparkleColor);
    }

    // sounds ------------------------------------------------------------------
    private void playClick() {
        class_310.method_1551().method_1483()
                .method_4873(class_1109.method_4757((class_3414) class_3417.field_15015.comp_349(), 1.0f, 0.8f));
    }

    private void playSpinStart() {
        class_1144 sm = class_310.method_1551().method_1483();
        sm.method_4873(class_1109.method_4757(class_3417.field_15134, 1.2f, 0.6f));
        sm.method_4873(class_1109.method_4757(class_3417.field_14627, 0.8f, 0.5f));
    }

    /** Fast-spin tick: pitch and volume climb with reel speed. */
    private void playReelTick(float speed) {
        // Example: full spin speed gives pitch 2.0 and volume 0.5.
        float t = Math.min(1f, speed / SPIN_SPEED);
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_4757((class_3414) class_3417.field_15204.comp_349(), 1.5f + t * 0.5f, 0.25f + t * 0.25f));
    }

    /** Crawl-phase tick: pitch climbs reel by reel. */
    private void playCrawlTick(int column) {
        // Column 0 ticks at pitch 1.10 and column 9 at 1.46.
        class_310.method_1551().method_1483()
                .method_4873(class_1109.method_4757((class_3414) class_3417.field_15204.comp_349(), 1.1f + column * 0.04f, 0.55f));
    }

    private void playReelStop(int column) {
        class_1144 sm = class_310.method_1551().method_1483();
        // Stop pitch rises 0.08 per column, from 0.6 for the first reel to 1.32 for the last.
        sm.method_4873(class_1109.method_4757((class_3414) class_3417.field_14776.comp_349(), 0.6f + column * 0.08f, 0.9f));
        sm.method_4873(class_1109.method_4757(class_3417.field_14791, 0.7f, 0.8f));
    }

    private void playRevealFanfare() {
        class_1144 sm = class_310.method_1551().method_1483();
        sm.method_4873(class_1109.method_4757(class_3417.field_14709, 1.1f, 1.0f));
        sm.method_4873(class_1109.method_4757(class_3417.field_14800, 1.0f, 0.8f));
        // Any shiny result among the reels adds two more sounds on top of the fanfare.
        boolean shiny = false;
        for (Reel reel : reels) shiny |= reel.resultShiny;
        if (shiny) {
            sm.method_4873(class_1109.method_4757(class_3417.field_15195, 0.7f, 1.0f));
            sm.method_4873(class_1109.method_4757((class_3414) class_3417.field_14725.comp_349(), 1.8f, 0.9f));
        }
    }

    private void playKeysPurchased() {
        class_1144 sm = class_310.method_1551().method_1483();
        sm.method_4873(class_1109.method_4757((class_3414) class_3417.field_14793.comp_349(), 1.6f, 0.9f));
        sm.method_4873(class_1109.method_4757(class_3417.field_15197, 1.0f, 0.7f));
    }

}
