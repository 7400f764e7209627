/*
 * Draws a three-page vote menu (main, tier, monthly) over a dimmed screen and turns button clicks
 * into link prompts, page switches and vote-claim requests. Everything is positioned from a
 * centred canvas: rebuild() computes the canvas origin and a content origin, and every draw helper
 * and button adds its local coordinates to that content origin. Each frame reads VoteClientData
 * again, so counters and reward text follow the singleton without rebuilding. When that data has
 * no thresholds or reward entries, built-in tables further down are used instead. Claiming spawns
 * timed confetti particles, which every frame advances and removes once their lifetime ends.
 */
package com.qualevel.common.fabric.vote.screen;

import com.qualevel.common.fabric.vote.data.VoteClientData;
import com.qualevel.common.fabric.vote.network.VoteNetwork;
import com.qualevel.common.server.utility.CommonComponents;
import com.qualevel.common.server.utility.MouseClickType;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.kyori.adventure.platform.fabric.impl.NonWrappingComponentSerializer;
import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_407;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Vote menu laid out in coordinates relative to the top-left of the canvas.
 *
 * Tunables:
 *   - canvas position / size      -> CANVAS_*
 *   - main buttons and hit zones  -> MAIN_*_BUTTON_Y constants and isClaimButtonHovered()
 *   - tier slot text placement    -> TIER_SLOT_* and drawTierSlotText()
 *   - monthly rows/text            -> MONTHLY_SLOT_* and drawMonthlySlotText()
 *   - tier/monthly back/close Y    -> addBackCloseButtons() for non-main screens
 */
public class VoteScreen extends class_437 {
    /**
     * Namespace for every texture identifier that tex() builds, so asset paths resolve under this
     * mod's textures/vote folder.
     */
    private static final String MOD_ID = "atlas-common-fabric";

    /**
     * Page backgrounds are always drawn at the full canvas size from the canvas origin, not from
     * the content inset.
     */
    private static final class_2960 MAIN_BG = tex("main/background.png");
    private static final class_2960 TIER_BG = tex("tier/background.png");
    private static final class_2960 MONTHLY_BG = tex("monthly/background.png");
    private static final class_2960 TIER_COIN = tex("tier/icons/coin.png");
    private static final class_2960 TIER_BADGE = tex("tier/icons/tier.png");
    private static final class_2960 TIER_XP_EMPTY = tex("tier/icons/experiencebar_empty.png");
    private static final class_2960 TIER_XP_FILL = tex("tier/icons/experience.png");
    private static final class_2960 MONTHLY_XP_EMPTY = tex("monthly/experiencebar_empty.png");
    private static final class_2960 MONTHLY_XP_FILL = tex("monthly/experience.png");

    /**
     * Size of the centred canvas; rebuild() centres it with integer division, so on an 854-wide
     * window canvasLeft is (854 - 554) / 2 = 150.
     */
    private static final int CANVAS_W = 554;
    private static final int CANVAS_H = 387;
    /** Texture-specific content inset; the background texture keeps the full canvas. */
    private static final int CONTENT_X = 53;
    private static final int MAIN_W = 473;
    private static final int TIER_W = 485;
    private static final int TIER_H = 396;
    private static final int MONTHLY_W = 497;
    private static final int MONTHLY_H = 349;

    /**
     * Button sizes feed both the widgets and isClaimButtonHovered(); changing them moves the
     * tooltip hit zone too.
     */
    private static final int BUTTON_SMALL_W = 49;
    private static final int BUTTON_SMALL_H = 17;
    private static final int BUTTON_WIDE_W = 109;
    private static final int BUTTON_WIDE_H = 16;
    /**
     * Shared Y used only for the monthly page's back and close buttons; the tier page computes its
     * own.
     */
    private static final int WIDE_BUTTON_Y = 349;

    /**
     * Centre X of the three main cards, local to the content origin; index 0 is monthly, 1 is
     * tier, 2 is claim, both for top vote buttons and bottom card buttons.
     */
    private static final int[] MAIN_CARD_CX = {91, 224, 355};
    /**
     * Description text on each bottom card is centred 14 px right of its title centre.
     */
    private static final int[] BOTTOM_CARD_TEXT_CX = {105, 238, 369};

    // Main: three top vote buttons and three bottom reward-card buttons.
    private static final int MAIN_TOP_BUTTON_Y = 194;
    /**
     * Also used as the vertical anchor for the claim hit test and the confetti origin.
     */
    private static final int MAIN_BOTTOM_BUTTON_Y = 322;

    // Tier page: the 8 slots use this grid.
    private static final int[] TIER_SLOT_X = {18, 122, 226, 330};
    /**
     * Slot i is placed at column i % 4 and row i / 4, so slot 5 sits at (122, 234).
     */
    private static final int[] TIER_SLOT_Y = {128, 234};

    // Monthly page: 3 columns, 3 rows for the 9 monthly goals.
    private static final int[] MONTHLY_SLOT_X = {28, 163, 298};
    /**
     * Slot i is placed at column i % 3 and row i / 3, so slot 7 sits at (163, 263).
     */
    private static final int[] MONTHLY_SLOT_Y = {129, 196, 263};

    /**
     * Used when VoteClientData reports no monthly thresholds; the last value also sets the bar's
     * maximum label then. Values are expected ascending because the bar maximum is read from the
     * last element.
     */
    private static final int[] FALLBACK_MONTHLY_THRESHOLDS =
            {9, 15, 21, 30, 40, 45, 60, 69, 75};

    /**
     * Colours are packed as ARGB ints through rgba(); alpha 255 keeps text fully opaque.
     */
    private static final int TEXT = rgba(205, 216, 255, 255);
    private static final int TEXT_DIM = rgba(128, 138, 184, 255);
    private static final int DESC = rgba(150, 150, 162, 255);
    private static final int LINK_BLUE = rgba(90, 150, 210, 255);
    private static final int LINK_RED = rgba(224, 82, 79, 255);
    private static final int LINK_GREEN = rgba(124, 194, 66, 255);
    private static final int MONTHLY_YELLOW = rgba(255, 190, 40, 255);
    private static final int TIER_PURPLE = rgba(160, 120, 200, 255);
    private static final int CLAIM_TEAL = rgba(70, 200, 200, 255);
    private static final int XP_BLUE = rgba(65, 190, 255, 255);
    private static final int STATUS_GREEN = rgba(130, 235, 95, 255);
    private static final int STATUS_PURPLE = rgba(210, 105, 255, 255);
    private static final int STATUS_BLUE = rgba(80, 170, 255, 255);

    /**
     * Each claim adds this many particles; each lives CONFETTI_DURATION_MS plus up to 249 extra
     * ms.
     */
    private static final int CONFETTI_COUNT = 34;
    private static final int CONFETTI_DURATION_MS = 900;
    /**
     * One entry is chosen at random per particle; its alpha is replaced while fading.
     */
    private static final int[] CONFETTI_COLORS = {
            rgba(67, 218, 255, 255), // blue
            rgba(122, 242, 88, 255), // green
            rgba(252, 83, 113, 255), // red
            rgba(255, 208, 57, 255), // yellow
            rgba(192, 104, 255, 255), // purple
            rgba(255, 255, 255, 255) // white
    };

    private enum Page { MAIN, TIER, MONTHLY }

    /**
     * Kept across re-initialisation so the screen returns to the same page after a rebuild.
     */
    private Page page = Page.MAIN;
    /**
     * Canvas origin for backgrounds; guiLeft/guiTop below are the origin that all local layout
     * coordinates are added to.
     */
    private int canvasLeft;
    private int canvasTop;
    private int guiLeft;
    private int guiTop;
    private final Random random = new Random();
    /**
     * Live particles; filled by triggerClaimConfetti() and pruned in renderConfetti(). rebuild()
     * leaves it untouched, so confetti keeps playing across page switches.
     */
    private final List<ConfettiParticle> confetti = new ArrayList<>();

    public VoteScreen() {
        super(class_2561.method_43470("Vote"));
    }

    /**
     * Rebuilds whatever page is current, which re-centres the canvas against the screen's present
     * size.
     */
    @Override
    protected void method_25426() {
        rebuild(page);
    }

    /**
     * Order matters: dim overlay, page artwork and text, then widgets from the base render, then
     * confetti over the buttons, then the claim tooltip last so it stays topmost.
     */
    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Full-screen translucent black (alpha 180) replaces the default background, which is
        // overridden to draw nothing.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, rgba(0, 0, 0, 180));
        switch (page) {
            case MAIN -> renderMain(ctx);
            case TIER -> renderTier(ctx);
            case MONTHLY -> renderMonthly(ctx);
        }
        super.method_25394(ctx, mouseX, mouseY, delta);
        renderConfetti(ctx);
        // The hover test is computed geometrically rather than from the widget, so it only applies
        // on the main page where the claim button exists.
        if (page == Page.MAIN && isClaimButtonHovered(mouseX, mouseY)) {
            drawClaimTooltip(ctx, mouseX, mouseY);
        }
    }

    /**
     * Builds a two-row tooltip sized to its widest label: width is 2 * 5 padding + 11 icon + 3 gap
     * + label width, height is 2 * 4 + 10 per row, so two rows give 28 px.
     */
    private void drawClaimTooltip(class_332 ctx, int mouseX, int mouseY) {
        List<ClickTooltipLine> lines = List.of(
                clickTooltipLine(MouseClickType.LEFT, "claim 1"),
                clickTooltipLine(MouseClickType.RIGHT, "claim all")
        );

        final int padX = 5;
        final int padY = 4;
        final int iconW = 11;
        final int gap = 3;
        final int rowH = 10;
        // Adventure colour values are RGB only; OR-ing in 0xFF000000 makes the label opaque.
        final int labelColor = 0xFF000000 | CommonComponents.DEFAULT_CLICK_INFORMATION_COLOR.value();

        int labelW = 0;
        for (ClickTooltipLine line : lines) {
            labelW = Math.max(labelW, this.field_22793.method_1727(line.label()));
        }
        final int tooltipW = padX * 2 + iconW + gap + labelW;
        final int tooltipH = padY * 2 + rowH * lines.size();

        // Default placement is up and to the right of the cursor; it flips to the left if it would
        // pass the right edge, and below the cursor if it would pass the top.
        int x = mouseX + 8;
        int y = mouseY - tooltipH - 4;
        if (x + tooltipW > this.field_22789) {
            x = mouseX - tooltipW - 4;
        }
        if (y < 0) {
            y = mouseY + 12;
        }

        // Push and pop bracket the z translation so later drawing is not lifted too.
        var matrices = ctx.method_51448();
        matrices.method_22903();
        // Lift the tooltip above the widgets.
        matrices.method_46416(0.0F, 0.0F, 500.0F);

        // Three fills: a one-pixel outer border, the body, then a one-pixel highlight along the
        // top edge.
        ctx.method_25294(x - 1, y - 1, x + tooltipW + 1, y + tooltipH + 1, rgba(82, 37, 130, 245));
        ctx.method_25294(x, y, x + tooltipW, y + tooltipH, rgba(24, 12, 40, 248));
        ctx.method_25294(x, y, x + tooltipW, y + 1, rgba(163, 150, 255, 255));

        for (int i = 0; i < lines.size(); i++) {
            ClickTooltipLine line = lines.get(i);
            final int rowY = y + padY + i * rowH;
            // The icon is centred inside the 11 px icon column using its own measured width.
            final int iconX = x + padX + (iconW - this.field_22793.method_27525(line.icon())) / 2;
            ctx.method_51439(this.field_22793, line.icon(), iconX, rowY - 1, 0xFFFFFFFF, true);
            ctx.method_51433(this.field_22793, line.label(), x + padX + iconW + gap, rowY, labelColor, true);
        }

        matrices.method_22909();
    }

    /**
     * Converts the click type's Adventure icon into a native text component and builds a label
     * such as the type's text followed by " to claim 1".
     */
    private static ClickTooltipLine clickTooltipLine(MouseClickType type, String action) {
        class_2561 icon = NonWrappingComponentSerializer.INSTANCE.serialize(type.getIcon()
                .color(CommonComponents.DEFAULT_CLICK_INFORMATION_COLOR));
        return new ClickTooltipLine(icon, type.getText() + " to " + action);
    }

    /**
     * Recomputes both origins before adding buttons, because buttons store absolute positions
     * taken from guiLeft/guiTop at creation time.
     */
    private void rebuild(Page nextPage) {
        page = nextPage;
        canvasLeft = (this.field_22789 - CANVAS_W) / 2;
        canvasTop = (this.field_22790 - CANVAS_H) / 2;
        guiLeft = canvasLeft + CONTENT_X;
        guiTop = canvasTop;
        // Drops the existing widgets before the new page's set is added, so switching pages never
        // stacks old buttons under new ones.
        this.method_37067();
        switch (nextPage) {
            case MAIN -> addMainButtons();
            case TIER -> addBackCloseButtons("tier", TIER_W, TIER_H);
            case MONTHLY -> addBackCloseButtons("monthly", MONTHLY_W, MONTHLY_H);
        }
    }

    /**
     * Reads link URLs once at build time; a top vote button is only created for each card that has
     * a URL, so fewer than three URLs leaves cards without buttons.
     */
    private void addMainButtons() {
        VoteClientData data = VoteClientData.getInstance();
        class_2960[][] voteButtons = {
                buttonSet("main/buttons/b_vote"),
                buttonSet("main/buttons/r_vote"),
                buttonSet("main/buttons/g_vote")
        };
        for (int i = 0; i < MAIN_CARD_CX.length && i < data.getLinkUrls().size(); i++) {
            // Copied into a local per iteration so each lambda opens its own link.
            String url = data.getLinkUrls().get(i);
            addTextureButton(MAIN_CARD_CX[i] - BUTTON_SMALL_W / 2, MAIN_TOP_BUTTON_Y,
                    BUTTON_SMALL_W, BUTTON_SMALL_H, voteButtons[i], () -> openLink(url), "Vote link " + (i + 1));
        }

        // Button X is the card centre minus half the button width; with integer halving 49 / 2 =
        // 24, so the first card's button starts at local 67.
        addTextureButton(MAIN_CARD_CX[0] - BUTTON_SMALL_W / 2, MAIN_BOTTOM_BUTTON_Y,
                BUTTON_SMALL_W, BUTTON_SMALL_H, buttonSet("main/buttons/db_view"), () -> rebuild(Page.MONTHLY), "Monthly rewards");
        addTextureButton(MAIN_CARD_CX[1] - BUTTON_SMALL_W / 2, MAIN_BOTTOM_BUTTON_Y,
                BUTTON_SMALL_W, BUTTON_SMALL_H, buttonSet("main/buttons/p_view"), () -> rebuild(Page.TIER), "Vote tier");
        // Only the claim button has a right-click action: left claims 1, right passes -1, which
        // the tooltip labels as claim all.
        addTextureButton(MAIN_CARD_CX[2] - BUTTON_SMALL_W / 2, MAIN_BOTTOM_BUTTON_Y,
                BUTTON_SMALL_W, BUTTON_SMALL_H, buttonSet("main/buttons/lb_claim"),
                () -> claimVotes(1), () -> claimVotes(-1), "Claim votes");
    }

    /**
     * Back sits at local X 64 and close at panelW - 210; for the tier page that is Y 396 - 16 - 30
     * = 350 and close X 275, for monthly Y 349 and close X 287.
     */
    private void addBackCloseButtons(String folder, int panelW, int panelH) {
        // Monthly page uses an explicit Y value. Other non-main pages keep bottom-relative placement.
        int buttonY = "monthly".equals(folder) ? WIDE_BUTTON_Y : panelH - BUTTON_WIDE_H - 30;
        addTextureButton(64, buttonY, BUTTON_WIDE_W, BUTTON_WIDE_H, buttonSet(folder + "/buttons/back"), () -> rebuild(Page.MAIN), "Back");
        addTextureButton(panelW - 210, buttonY, BUTTON_WIDE_W, BUTTON_WIDE_H, buttonSet(folder + "/buttons/close"), this::closeScreen, "Close");
    }

    /**
     * Left-click-only variant; passes a null right-click action, which TextureButton checks before
     * use.
     */
    private void addTextureButton(int localX, int localY, int w, int h, class_2960[] textures,
            Runnable action, String narration) {
        addTextureButton(localX, localY, w, h, textures, action, null, narration);
    }

    /**
     * Converts local coordinates to absolute ones and expects textures as the normal, hover, press
     * triple that buttonSet() produces.
     */
    private void addTextureButton(int localX, int localY, int w, int h, class_2960[] textures,
            Runnable action, Runnable rightClickAction, String narration) {
        this.method_37063(new TextureButton(guiLeft + localX, guiTop + localY, w, h,
                textures[0], textures[1], textures[2], action, rightClickAction, this::playHoverSound,
                class_2561.method_43470(narration)));
    }

    /**
     * Must mirror the claim button created in addMainButtons(): local X 355 - 24 = 331 at Y 322,
     * size 49 x 17, with exclusive right and bottom edges.
     */
    private boolean isClaimButtonHovered(int mouseX, int mouseY) {
        final int x = guiLeft + MAIN_CARD_CX[2] - BUTTON_SMALL_W / 2;
        final int y = guiTop + MAIN_BOTTOM_BUTTON_Y;
        return mouseX >= x && mouseX < x + BUTTON_SMALL_W
                && mouseY >= y && mouseY < y + BUTTON_SMALL_H;
    }

    /**
     * Does nothing when VoteClientData shows no unclaimed votes. Otherwise confetti and sound
     * start locally before the amount is handed to VoteNetwork.requestClaim, without waiting for
     * any reply.
     */
    private void claimVotes(int amount) {
        if (VoteClientData.getInstance().getUnclaimedVotes() <= 0) return;

        triggerClaimConfetti();
        playClaimSound();
        VoteNetwork.requestClaim(amount);
    }

    /**
     * Every text position here is local to the content origin; 224 is the horizontal centre used
     * for page headings.
     */
    private void renderMain(class_332 ctx) {
        drawTexture(ctx, MAIN_BG, canvasLeft, canvasTop, CANVAS_W, CANVAS_H);
        VoteClientData data = VoteClientData.getInstance();

        drawCentered(ctx, "Vote for our server and earn awesome rewards!", 224, 68, TEXT);

        // Indexed alongside MAIN_CARD_CX, so both arrays must keep three entries.
        int[] linkColors = {LINK_BLUE, LINK_RED, LINK_GREEN};
        for (int i = 0; i < MAIN_CARD_CX.length; i++) {
            int cx = MAIN_CARD_CX[i];
            drawCenteredBold(ctx, "VOTE LINK " + (i + 1), cx, 162, linkColors[i]);
            drawCenteredScaled(ctx, "Vote and earn", cx, 177, 0.5F, DESC);
            drawCenteredScaled(ctx, "rewards!", cx, 184, 0.5F, DESC);
        }

        drawRewardCard(ctx, 0, "MONTHLY REWARDS", MONTHLY_YELLOW,
                "View this month's", "exclusive rewards.", "Claimed: " + data.getMonthlyClaimed());
        drawRewardCard(ctx, 1, "VOTE TIER", TIER_PURPLE,
                "View your current", "vote tier and perks.", tierSummary(data));
        drawRewardCard(ctx, 2, "CLAIM VOTES", CLAIM_TEAL,
                "Claim your votes", "and receive rewards!", "Unclaimed: " + data.getUnclaimedVotes());
    }

    private void drawRewardCard(class_332 ctx, int idx, String title, int titleColor, String desc1, String desc2, String stat) {
        int titleCx = MAIN_CARD_CX[idx];
        int textCx = BOTTOM_CARD_TEXT_CX[idx];
        drawCenteredBold(ctx, title, titleCx, 267, titleColor);
        drawCenteredScaled(ctx, desc1, textCx, 285, 0.5F, DESC);
        drawCenteredScaled(ctx, desc2, textCx, 292, 0.5F, DESC);
        drawCenteredScaled(ctx, stat, textCx, 302, 0.5F, TEXT_DIM);
    }

    /**
     * Tier progress example with the built-in thresholds [0,3,7,...]: tier 2 and 5 votes gives
     * next threshold index 2, i.e. 7, next tier min(3, 8) = 3, and a fill of round(125 * 5 / 7) =
     * 89 px.
     */
    private void renderTier(class_332 ctx) {
        drawTexture(ctx, TIER_BG, canvasLeft, canvasTop, CANVAS_W, CANVAS_H);
        VoteClientData data = VoteClientData.getInstance();
        List<Integer> thresholds = tierThresholds(data);
        int nextThreshold = nextTierThreshold(data, thresholds);
        int nextTier = Math.min(data.getTier() + 1, thresholds.size());

        drawCentered(ctx, "Unlock better rewards as your total votes increase!", 224, 68, TEXT);
        
        drawTexture(ctx, TIER_COIN, guiLeft + 30, guiTop + 90, 23, 25);
        drawTexture(ctx, TIER_BADGE, guiLeft + 173, guiTop + 86, 22, 30);
        drawTexture(ctx, TIER_XP_EMPTY, guiLeft + 297, guiTop + 102, 125, 8);
        // The fill texture is cropped to the progress width rather than stretched, so the bar
        // reveals from the left.
        drawCroppedTexture(ctx, TIER_XP_FILL, guiLeft + 297, guiTop + 102,
                tierProgressWidth(data, nextThreshold), 8, 125, 8);

        drawLeft(ctx, String.valueOf(data.getTotalVotes()), 62, 91, TEXT);
        drawLeft(ctx, "Total Votes", 62, 103, TEXT);
        drawLeft(ctx, "Current Tier: " + data.getTier(), 202, 91, TEXT);
        drawLeft(ctx, "Tier " + data.getTier(), 202, 103, XP_BLUE);
        drawTierProgressText(ctx, data, nextThreshold, nextTier);
        drawTierProgressMarkers(ctx, nextThreshold);

        // At most eight slots fit the 4 x 2 grid; extra thresholds are ignored and fewer leave
        // empty grid cells.
        for (int i = 0; i < Math.min(8, thresholds.size()); i++) {
            int row = i / 4;
            int col = i % 4;
            String state = tierSlotState(data, i + 1);
            int slotX = TIER_SLOT_X[col];
            int slotY = TIER_SLOT_Y[row];
            // Slot artwork is chosen per tier number and state folder (green, blue or gray), for
            // example tier/slots/blue/3.png.
            drawTexture(ctx, tex("tier/slots/" + state + "/" + (i + 1) + ".png"), guiLeft + slotX, guiTop + slotY, 100, 101);

            int requiredVotes = thresholds.get(i);
            drawTierSlotText(ctx, i, slotX, slotY, requiredVotes, state, tierRewardText(data, i));
        }
    }

    /**
     * Example with the built-in thresholds and 20 claimed: maximum 75, fill round(360 * 20 / 75) =
     * 96 px, slots 1 and 2 green (9 and 15 reached), slot 3 purple as the next goal, the rest
     * blue.
     */
    private void renderMonthly(class_332 ctx) {
        drawTexture(ctx, MONTHLY_BG, canvasLeft, canvasTop, CANVAS_W, CANVAS_H);
        VoteClientData data = VoteClientData.getInstance();
        List<Integer> thresholds = monthlyThresholds(data);
        // The bar maximum is the last threshold; a non-positive maximum shows a full bar instead
        // of dividing by zero.
        int maxThreshold = thresholds.isEmpty() ? FALLBACK_MONTHLY_THRESHOLDS[FALLBACK_MONTHLY_THRESHOLDS.length - 1] : thresholds.get(thresholds.size() - 1);
        int progressWidth = Math.round(360.0F * clamp01(maxThreshold <= 0 ? 1.0F : (float) data.getMonthlyClaimed() / maxThreshold));

        drawCentered(ctx, "Vote throughout the month to unlock bonus rewards!", 224, 65, TEXT);
        drawTexture(ctx, MONTHLY_XP_EMPTY, guiLeft + 43, guiTop + 102, 364, 14);
        drawCroppedTexture(ctx, MONTHLY_XP_FILL, guiLeft + 45, guiTop + 104, progressWidth, 10, 360, 10);
        drawCentered(ctx, data.getMonthlyClaimed() + " / " + maxThreshold + " Monthly Votes", 224, 89, TEXT_DIM);

        // The four labels are spaced 120 px across the 360 px fill; the middle two are constant
        // text and do not follow the thresholds.
        drawProgressLabel(ctx, "0", 43, 119);
        drawProgressMarker(ctx, "25", 163, 119);
        drawProgressMarker(ctx, "50", 283, 119);
        drawProgressLabel(ctx, String.valueOf(maxThreshold), 403, 119);

        // Index of the first unreached goal, or -1 when all are reached, in which case no slot is
        // purple.
        int nextIndex = nextMonthlyIndex(data.getMonthlyClaimed(), thresholds);
        for (int i = 0; i < Math.min(9, thresholds.size()); i++) {
            int row = i / 3;
            int col = i % 3;
            String state;
            if (data.getMonthlyClaimed() >= thresholds.get(i)) {
                state = "green";
            } else if (i == nextIndex) {
                state = "purple";
            } else {
                state = "blue";
            }
            int slotX = MONTHLY_SLOT_X[col];
            int slotY = MONTHLY_SLOT_Y[row];
            drawTexture(ctx, tex("monthly/slots/" + state + "/" + (i + 1) + ".png"), guiLeft + slotX, guiTop + slotY, 125, 61);
            drawMonthlySlotText(ctx, i, slotX, slotY, monthlyRewardText(data, i));
        }

        drawCentered(ctx, "Rewards reset on the 1st of every month", 224, 329, TEXT_DIM);
    }

    /**
     * Adds a short 1 px tick 6 to 2 px above the label, then centres the label on the same X.
     */
    private void drawProgressMarker(class_332 ctx, String text, int localX, int localY) {
        int x = guiLeft + localX;
        int y = guiTop + localY;
        ctx.method_25294(x, y - 6, x + 1, y - 2, TEXT_DIM);
        drawProgressLabel(ctx, text, localX, localY);
    }

    private void drawProgressLabel(class_332 ctx, String text, int localX, int localY) {
        int x = guiLeft + localX;
        int y = guiTop + localY;
        ctx.method_51433(this.field_22793, text, x - this.field_22793.method_1727(text) / 2, y, TEXT_DIM, false);
    }

    /**
     * Labels start, middle and end of the 125 px bar at local 297, 359 and 422; the middle value
     * uses integer halving, so 7 shows 3.
     */
    private void drawTierProgressMarkers(class_332 ctx, int nextThreshold) {
        if (nextThreshold <= 0) return;
        drawCenteredScaled(ctx, "0", 297, 112, 0.5F, TEXT_DIM);
        drawCenteredScaled(ctx, String.valueOf(nextThreshold / 2), 359, 112, 0.5F, TEXT_DIM);
        drawCenteredScaled(ctx, String.valueOf(nextThreshold), 422, 112, 0.5F, TEXT_DIM);
    }

    /**
     * Draws the vote count and the remainder as two strings in different colours, measuring both
     * so the pair is centred together on X 359.
     */
    private void drawTierProgressText(class_332 ctx, VoteClientData data, int nextThreshold, int nextTier) {
        if (data.isMaxTier()) {
            drawCentered(ctx, "MAX TIER", 359, 91, XP_BLUE);
            return;
        }

        String votes = String.valueOf(data.getTotalVotes());
        String remaining = " / " + nextThreshold + " to Tier " + nextTier;
        int width = this.field_22793.method_1727(votes) + this.field_22793.method_1727(remaining);
        int x = guiLeft + 359 - width / 2;
        int y = guiTop + 91;
        ctx.method_51433(this.field_22793, votes, x, y, XP_BLUE, true);
        ctx.method_51433(this.field_22793, remaining, x + this.field_22793.method_1727(votes), y, TEXT, true);
    }

    /**
     * Accent colour follows the slot state: green for passed tiers, blue for the current tier, dim
     * text for anything else. Unlock rewards get two lines up to 58 px wide; link and every-three
     * rewards get two lines each in 43 px columns.
     */
    private void drawTierSlotText(class_332 ctx, int idx, int slotX, int slotY, int requiredVotes,
            String state, VoteNetwork.TierRewardText rewardText) {
        int accent = "green".equals(state) ? STATUS_GREEN : "blue".equals(state) ? STATUS_BLUE : TEXT_DIM;

        drawCenteredScaled(ctx, "Unlock at " + requiredVotes + " votes", slotX + 57, slotY + 7, 0.5F, TEXT);

        drawCenteredScaled(ctx, "Unlock Reward", slotX + 62, slotY + 24, 0.5F, accent);
        drawRewardLines(ctx, rewardText.unlockRewards(), slotX + 63, slotY + 34, 0.5F, TEXT, 58, 2, 5);

        drawCenteredScaled(ctx, "Link Rewards", slotX + 27, slotY + 57, 0.5F, accent);
        drawCenteredScaled(ctx, "Every 3 Votes", slotX + 75, slotY + 57, 0.5F, accent);
        drawRewardLines(ctx, rewardText.linkRewards(), slotX + 27, slotY + 65, 0.5F, TEXT, 43, 2, 5);
        drawRewardLines(ctx, rewardText.milestoneRewards(), slotX + 75, slotY + 65, 0.5F, TEXT, 43, 2, 5);
    }

    /**
     * Up to two lines of 60 px at half scale; a single line is drawn 3 px lower so it sits centred
     * where two lines would.
     */
    private void drawMonthlySlotText(class_332 ctx, int idx, int slotX, int slotY,
            VoteNetwork.MonthlyRewardText rewardText) {
        int textX = slotX + 82;
        List<String> lines = fitRewardLines(rewardText.rewards(), 60, 2, 0.5F);
        int startY = lines.size() > 1 ? slotY + 22 : slotY + 25;
        for (int i = 0; i < lines.size(); i++) {
            drawCenteredScaled(ctx, lines.get(i), textX, startY + i * 7, 0.5F, TEXT);
        }
    }

    /**
     * Uses the entry from VoteClientData when present; otherwise builds one from the built-in
     * tables, reusing their last row for indices past the end. Row fields 0-1 become unlock
     * rewards, 2-3 link rewards, and the every-three text the milestone line.
     */
    private VoteNetwork.TierRewardText tierRewardText(VoteClientData data, int idx) {
        if (idx < data.getTierRewards().size()) {
            return data.getTierRewards().get(idx);
        }
        String[] reward = idx < FALLBACK_TIER_REWARD_LINES.length
                ? FALLBACK_TIER_REWARD_LINES[idx]
                : FALLBACK_TIER_REWARD_LINES[FALLBACK_TIER_REWARD_LINES.length - 1];
        String everyThree = idx < FALLBACK_TIER_EVERY_THREE.length
                ? FALLBACK_TIER_EVERY_THREE[idx]
                : FALLBACK_TIER_EVERY_THREE[FALLBACK_TIER_EVERY_THREE.length - 1];
        return new VoteNetwork.TierRewardText(List.of(reward[0], reward[1]),
                List.of(reward[2], reward[3]), List.of(everyThree));
    }

    /**
     * Unlike the tier version, an index past the built-in table yields an empty reward list, so
     * the slot draws no text.
     */
    private VoteNetwork.MonthlyRewardText monthlyRewardText(VoteClientData data, int idx) {
        if (idx < data.getMonthlyRewards().size()) {
            return data.getMonthlyRewards().get(idx);
        }
        if (idx >= FALLBACK_MONTHLY_REWARD_LINES.length) return new VoteNetwork.MonthlyRewardText(List.of());
        String[] reward = FALLBACK_MONTHLY_REWARD_LINES[idx];
        return new VoteNetwork.MonthlyRewardText(List.of(reward[0], reward[1]));
    }

    /**
     * Centres each fitted line on localCx, stepping lineGap pixels down per line.
     */
    private void drawRewardLines(class_332 ctx, List<String> rewards, int localCx, int localY,
            float scale, int color, int maxWidth, int maxLines, int lineGap) {
        List<String> lines = fitRewardLines(rewards, maxWidth, maxLines, scale);
        for (int i = 0; i < lines.size(); i++) {
            drawCenteredScaled(ctx, lines.get(i), localCx, localY + i * lineGap, scale, color);
        }
    }

    /**
     * Skips null or blank rewards, trims the rest, wraps each one and stops as soon as maxLines
     * lines exist, so later rewards are dropped once the limit is hit.
     */
    private List<String> fitRewardLines(List<String> rewards, int maxWidth, int maxLines, float scale) {
        List<String> lines = new ArrayList<>();
        for (String reward : rewards) {
            if (reward == null || reward.isBlank()) continue;
            for (String line : wrapScaledText(reward.trim(), maxWidth, scale)) {
                if (line.isBlank()) continue;
                lines.add(line);
                if (lines.size() >= maxLines) return lines;
            }
        }
        return lines;
    }

    /**
     * Widths are measured at font scale 1, so the limit is divided by the scale: 58 px at 0.5
     * becomes 116 units. Text that fits is returned whole; otherwise words are packed greedily,
     * and a single word wider than the limit still gets its own unbroken line.
     */
    private List<String> wrapScaledText(String text, int maxWidth, float scale) {
        int unscaledMaxWidth = Math.max(1, Math.round(maxWidth / scale));
        if (this.field_22793.method_1727(text) <= unscaledMaxWidth) {
            return List.of(text);
        }

        List<String> lines = new ArrayList<>();
        String[] words = text.split("\\s+");
        String current = "";
        for (String word : words) {
            String next = current.isEmpty() ? word : current + " " + word;
            if (this.field_22793.method_1727(next) <= unscaledMaxWidth) {
                current = next;
            } else {
                if (!current.isEmpty()) lines.add(current);
                current = word;
            }
        }
        if (!current.isEmpty()) lines.add(current);
        return lines;
    }

    /**
     * Short stat line for the main tier card, using the remaining-vote count that VoteClientData
     * supplies.
     */
    private String tierSummary(VoteClientData data) {
        if (data.isMaxTier()) return "Tier " + data.getTier() + " (MAX)";
        return "Tier " + data.getTier() + " - " + data.getVotesForNextTier() + " left";
    }

    /**
     * The built-in ladder has eight entries to match the eight tier slots.
     */
    private List<Integer> tierThresholds(VoteClientData data) {
        if (!data.getTierThresholds().isEmpty()) return data.getTierThresholds();
        return List.of(0, 3, 7, 14, 30, 60, 90, 150);
    }

    private List<Integer> monthlyThresholds(VoteClientData data) {
        if (!data.getMonthlyThresholds().isEmpty()) return data.getMonthlyThresholds();
        return List.of(FALLBACK_MONTHLY_THRESHOLDS[0], FALLBACK_MONTHLY_THRESHOLDS[1], FALLBACK_MONTHLY_THRESHOLDS[2],
                FALLBACK_MONTHLY_THRESHOLDS[3], FALLBACK_MONTHLY_THRESHOLDS[4], FALLBACK_MONTHLY_THRESHOLDS[5],
                FALLBACK_MONTHLY_THRESHOLDS[6], FALLBACK_MONTHLY_THRESHOLDS[7], FALLBACK_MONTHLY_THRESHOLDS[8]);
    }

    /**
     * Tier ids are 1-based here: ids below the player's tier are green, the equal id is blue,
     * higher ids gray.
     */
    private String tierSlotState(VoteClientData data, int tierId) {
        if (tierId < data.getTier()) return "green";
        if (tierId == data.getTier()) return "blue";
        return "gray";
    }

    /**
     * The current tier number doubles as the index of the next threshold, clamped into the list.
     * Result is at least 1 so later division never hits zero; at max tier or with no thresholds it
     * falls back to the vote total.
     */
    private int nextTierThreshold(VoteClientData data, List<Integer> thresholds) {
        if (thresholds.isEmpty() || data.isMaxTier()) return Math.max(1, data.getTotalVotes());
        int nextIndex = Math.min(Math.max(data.getTier(), 0), thresholds.size() - 1);
        return Math.max(1, thresholds.get(nextIndex));
    }

    /**
     * Max tier always shows a full 125 px bar; otherwise votes over threshold is clamped to [0, 1]
     * before scaling.
     */
    private int tierProgressWidth(VoteClientData data, int nextThreshold) {
        if (data.isMaxTier()) return 125;
        return Math.round(125.0F * clamp01((float) data.getTotalVotes() / nextThreshold));
    }

    /**
     * Assumes thresholds ascend; returns the first index whose threshold is still above the
     * claimed count.
     */
    private int nextMonthlyIndex(int claimed, List<Integer> thresholds) {
        for (int i = 0; i < thresholds.size(); i++) {
            if (claimed < thresholds.get(i)) return i;
        }
        return -1;
    }

    /**
     * Opens a confirmation screen for the URL; on confirm the link is opened, and in either case
     * this screen is shown again. A URL that URI.create rejects makes the button do nothing.
     */
    private void openLink(String url) {
        try {
            URI uri = URI.create(url);
            this.field_22787.method_1507(new class_407(confirmed -> {
                if (confirmed) class_156.method_668().method_673(uri);
                this.field_22787.method_1507(this);
            }, url, true));
        } catch (Exception ignored) {
        }
    }

    private void closeScreen() {
        if (this.field_22787 != null) this.field_22787.method_1507(null);
    }

    /**
     * Played by TextureButton only when the pointer first enters a button, not on every frame of
     * hovering.
     */
    private void playHoverSound() {
        class_310.method_1551().method_1483()
                .method_4873(class_1109.method_4757(class_3417.field_15015.comp_349(), 1.45F, 0.25F));
    }

    private void playClaimSound() {
        class_310.method_1551().method_1483()
                .method_4873(class_1109.method_4757(class_3417.field_14725.comp_349(), 1.55F, 0.7F));
    }

    /**
     * Spawns the burst around the claim button centre, jittered by up to 8 px horizontally and 3
     * px vertically. Angles span 200 to 340 degrees, so with downward-positive screen Y the sine
     * is negative and every particle starts upward, spread left and right, at 55 to 135 px/s plus
     * an extra 45 px/s of lift.
     */
    private void triggerClaimConfetti() {
        final int originX = guiLeft + MAIN_CARD_CX[2];
        final int originY = guiTop + MAIN_BOTTOM_BUTTON_Y + BUTTON_SMALL_H / 2;
        final long now = class_156.method_658();

        for (int i = 0; i < CONFETTI_COUNT; i++) {
            double angle = Math.toRadians(200.0 + random.nextDouble() * 140.0);
            double speed = 55.0 + random.nextDouble() * 80.0;
            int color = CONFETTI_COLORS[random.nextInt(CONFETTI_COLORS.length)];
            confetti.add(new ConfettiParticle(
                    originX + random.nextFloat() * 16.0F - 8.0F,
                    originY + random.nextFloat() * 6.0F - 3.0F,
                    (float) (Math.cos(angle) * speed),
                    (float) (Math.sin(angle) * speed - 45.0),
                    1 + random.nextInt(3),
                    color,
                    now,
                    CONFETTI_DURATION_MS + random.nextInt(250)));
        }
    }

    /**
     * Position follows start plus velocity times seconds plus 110 * t² for gravity; at t = 0.5 s a
     * particle has dropped an extra 27.5 px. Alpha falls linearly from 255 to 0 over the lifetime,
     * and expired particles are removed through the iterator while looping.
     */
    private void renderConfetti(class_332 ctx) {
        if (confetti.isEmpty()) return;

        final long now = class_156.method_658();
        Iterator<ConfettiParticle> iterator = confetti.iterator();
        while (iterator.hasNext()) {
            ConfettiParticle particle = iterator.next();
            float progress = (float) (now - particle.startMs) / particle.durationMs;
            if (progress >= 1.0F) {
                iterator.remove();
                continue;
            }

            float seconds = (now - particle.startMs) / 1000.0F;
            int alpha = Math.max(0, Math.min(255, Math.round(255.0F * (1.0F - progress))));
            // Keeps the particle's RGB and swaps in the faded alpha.
            int color = (particle.color & 0x00FFFFFF) | (alpha << 24);
            int x = Math.round(particle.x + particle.velocityX * seconds);
            int y = Math.round(particle.y + particle.velocityY * seconds + 110.0F * seconds * seconds);
            // Rectangles are one pixel wider than tall, giving sizes from 2 x 1 to 4 x 3.
            ctx.method_25294(x, y, x + particle.size + 1, y + particle.size, color);
        }
    }

    private void drawCentered(class_332 ctx, String text, int localCx, int localY, int color) {
        int w = this.field_22793.method_1727(text);
        ctx.method_51433(this.field_22793, text, guiLeft + localCx - w / 2, guiTop + localY, color, true);
    }

    /**
     * Width is measured on the bold component, since bold glyphs are wider than the plain string.
     */
    private void drawCenteredBold(class_332 ctx, String text, int localCx, int localY, int color) {
        class_2561 t = class_2561.method_43470(text).method_27692(class_124.field_1067);
        int w = this.field_22793.method_27525(t);
        ctx.method_51439(this.field_22793, t, guiLeft + localCx - w / 2, guiTop + localY, color, true);
    }

    /**
     * Centres using the scaled width: 40 units of text at 0.5 is 20 px, starting 10 px left of the
     * centre.
     */
    private void drawCenteredScaled(class_332 ctx, String text, int localCx, int localY, float scale, int color) {
        float w = this.field_22793.method_1727(text) * scale;
        drawScaled(ctx, text, guiLeft + localCx - w / 2.0F, guiTop + localY, scale, color);
    }

    private void drawLeftScaled(class_332 ctx, String text, int localX, int localY, float scale, int color) {
        drawScaled(ctx, text, guiLeft + localX, guiTop + localY, scale, color);
    }

    /**
     * Scale 1 draws directly; other scales translate to the rounded position, scale around that
     * point and draw at the origin, with push and pop restoring the transform.
     */
    private void drawScaled(class_332 ctx, String text, float x, float y, float scale, int color) {
        if (scale == 1.0F) {
            ctx.method_51433(this.field_22793, text, Math.round(x), Math.round(y), color, true);
            return;
        }
        var m = ctx.method_51448();
        m.method_22903();
        m.method_46416(Math.round(x), Math.round(y), 0.0F);
        m.method_22905(scale, scale, 1.0F);
        ctx.method_51433(this.field_22793, text, 0, 0, color, true);
        m.method_22909();
    }

    private void drawLeft(class_332 ctx, String text, int localX, int localY, int color) {
        ctx.method_51433(this.field_22793, text, guiLeft + localX, guiTop + localY, color, true);
    }

    /**
     * Draws a whole texture 1:1 by declaring the texture size equal to the drawn size.
     */
    private static void drawTexture(class_332 ctx, class_2960 texture, int x, int y, int w, int h) {
        ctx.method_25293(texture, x, y, w, h, 0.0F, 0.0F, w, h, w, h);
    }

    /**
     * Draws only the left w x h pixels of a texW x texH texture; zero or negative width, such as
     * no progress, draws nothing.
     */
    private static void drawCroppedTexture(class_332 ctx, class_2960 texture, int x, int y,
            int w, int h, int texW, int texH) {
        if (w <= 0 || h <= 0) return;
        ctx.method_25293(texture, x, y, w, h, 0.0F, 0.0F, w, h, texW, texH);
    }

    /**
     * Order must stay normal, hover, press, because addTextureButton passes indices 0, 1 and 2 to
     * TextureButton in that order.
     */
    private static class_2960[] buttonSet(String basePath) {
        return new class_2960[]{
                tex(basePath + ".png"),
                tex(basePath + "_hover.png"),
                tex(basePath + "_press.png")
        };
    }

    private static class_2960 tex(String path) {
        return class_2960.method_60655(MOD_ID, "textures/vote/" + path);
    }

    /**
     * Packs channels as ARGB with alpha in the top byte, e.g. rgba(0, 0, 0, 180) is 0xB4000000.
     */
    private static int rgba(int r, int g, int b, int a) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static float clamp01(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    // No default background; render draws its own dim overlay.
    @Override
    public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Button that swaps between three textures and supports an optional right-click action
     * alongside the normal left-click action.
     */
    private static final class TextureButton extends class_4185 {
        private final class_2960 normal;
        private final class_2960 hover;
        private final class_2960 press;
        private final Runnable rightClickAction;
        private final Runnable hoverSound;
        /**
         * Visual state only: set on a press over the button and cleared on any release.
         */
        private boolean pressed;
        /**
         * Previous frame's hover state, so the hover sound fires only on the transition into
         * hover.
         */
        private boolean wasHovered;

        private TextureButton(int x, int y, int width, int height,
                class_2960 normal, class_2960 hover, class_2960 press,
                Runnable action, Runnable rightClickAction, Runnable hoverSound, class_2561 narration) {
            super(x, y, width, height, narration, button -> action.run(), class_4185.field_40754);
            this.normal = normal;
            this.hover = hover;
            this.press = press;
            this.rightClickAction = rightClickAction;
            this.hoverSound = hoverSound;
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // A left press only records the pressed look; the click itself is left to the base
            // handling, which runs the action given to the constructor.
            if (button == 0 && this.field_22763 && this.field_22764
                    && this.method_25405(mouseX, mouseY)) {
                this.pressed = true;
            }
            // A right press over an active, visible button with an action plays the press sound,
            // runs the action and consumes the event without calling the base handler.
            if (button == 1 && this.field_22763 && this.field_22764
                    && this.method_25405(mouseX, mouseY)
                    && rightClickAction != null) {
                this.pressed = true;
                this.method_25354(class_310.method_1551().method_1483());
                rightClickAction.run();
                return true;
            }
            return super.method_25402(mouseX, mouseY, button);
        }

        @Override
        public boolean method_25406(double mouseX, double mouseY, int button) {
            // Cleared even when released away from the button, so the press texture never sticks.
            this.pressed = false;
            return super.method_25406(mouseX, mouseY, button);
        }

        @Override
        protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
            boolean hovered = this.method_49606();
            if (hovered && !wasHovered) hoverSound.run();
            wasHovered = hovered;
            // The press texture shows only while still hovered, so dragging off a held button
            // shows the normal texture.
            class_2960 texture = pressed && hovered ? press : hovered ? hover : normal;
            drawTexture(ctx, texture, this.method_46426(), this.method_46427(), this.field_22758, this.field_22759);
        }
    }

    /**
     * Milestone text per tier slot, read by index when VoteClientData has no tier reward entry;
     * the last entry covers higher indices.
     */
    private static final String[] FALLBACK_TIER_EVERY_THREE = {
            "3 Poke Gems", "4 Poke Gems", "5 Poke Gems", "6 Poke Gems",
            "7 Poke Gems", "8 Poke Gems", "9 Poke Gems", "10 Poke Gems"
    };
    /**
     * Each row holds two unlock lines and two link lines; a blank field is skipped by
     * fitRewardLines, leaving that column one line shorter.
     */
    private static final String[][] FALLBACK_TIER_REWARD_LINES = {
            {"1000", "Poke Coins", "250 Poke Coins", "100 XP"},
            {"2000", "Poke Coins", "500 Poke Coins", "200 XP"},
            {"3 XS", "Exp Candy", "750 Poke Coins", "300 XP"},
            {"5 XS", "Exp Candy", "8 Poke Gems", ""},
            {"3 S", "Exp Candy", "1250 Poke Coins", "500 XP"},
            {"3 M", "Exp Candy", "1500 Poke Coins", "600 XP"},
            {"3", "Rare Candy", "2000 Poke Coins", "700 XP"},
            {"5", "Rare Candy", "2500 Poke Coins", "800 XP"}
    };

    /**
     * Two lines per monthly slot in grid order; blank second lines leave a single line that is
     * drawn lower.
     */
    private static final String[][] FALLBACK_MONTHLY_REWARD_LINES = {
            {"Premier Crate", "Ticket x1"},
            {"Pokespinner", "Ticket x1"},
            {"Pokespinner", "Ticket x1"},
            {"Pokespinner", "Ticket x1"},
            {"$5 Gift Card", ""},
            {"Ultra Crate", "Ticket x1"},
            {"Pokespinner", "Ticket x1"},
            {"Pokespinner", "Ticket x1"},
            {"$10 Gift Card", ""}
    };

    /**
     * Start position and velocity in pixels and pixels per second, with spawn time and lifetime in
     * milliseconds from the same clock renderConfetti reads.
     */
    private record ConfettiParticle(float x, float y, float velocityX, float velocityY,
            int size, int color, long startMs, int durationMs) {
    }

    /**
     * One tooltip row: a coloured click icon and its plain label.
     */
    private record ClickTooltipLine(class_2561 icon, String label) {
    }
}
