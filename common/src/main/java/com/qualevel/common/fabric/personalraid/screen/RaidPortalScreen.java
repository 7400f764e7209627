/*
 * Draws and drives a full-screen raid portal menu from the portal state the client last received,
 * or from an empty state when none has arrived. Each frame, render reads that state once and
 * passes it through the top bar, six tier cards, the side panel for viewTier and the footer. It
 * then runs the response watchdog and draws any error popup on top. Clicks hit-test the same
 * rectangles the drawing uses, update viewTier, send requests through PersonalRaidNetwork and call
 * awaitServer. checkPendingResponse later compares the request time with the client data's last
 * response time, then either clears the wait or shows a timed error.
 */
package com.qualevel.common.fabric.personalraid.screen;

import com.qualevel.common.fabric.personalraid.data.PersonalRaidClientData;
import com.qualevel.common.fabric.personalraid.network.PersonalRaidNetwork;
import com.qualevel.common.fabric.screen.PokemonRenderHelper;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The raid portal GUI:
 *
 * <ul>
 *   <li>six tier cards in two rows, each showing the star difficulty, a
 *       3D Pokémon preview and the lock badge when not playable;</li>
 *   <li>a right side panel for the currently viewed tier (difficulty bar,
 *       rewards, catch rules, upgrade requirements);</li>
 *   <li>a Raid Essence pill and a split-by-party Valor pill;</li>
 *   <li>a footer with Open Party / Go Solo / Challenge Tier N / Close;</li>
 *   <li>an "upgrade the portal" box with affordability coloring.</li>
 * </ul>
 */
public class RaidPortalScreen extends net.minecraft.class_437 {

    /**
     * Fixed panel size in GUI pixels. The background texture is drawn at exactly this size, and
     * init uses these values to center it in the window.
     */
    private static final int GUI_WIDTH = 456;
    private static final int GUI_HEIGHT = 377;

    // Tier card layout, relative to the GUI origin.
    private static final int[] SLOT_X = {20, 108, 196};
    /**
     * Cards fill the grid row by row: tier t uses column (t-1)%3 and row (t-1)/3, so tier 5 sits
     * at X 108, Y 199.
     */
    private static final int[] SLOT_Y = {72, 199};
    private static final int SLOT_W = 85;
    private static final int SLOT_H = 124;
    /**
     * Button offset from the card's top-left corner. Drawing and click handling share it, so the
     * hover area and the click area always match.
     */
    private static final int SLOT_BUTTON_X = 10;
    private static final int SLOT_BUTTON_Y = 95;
    private static final int SLOT_BUTTON_W = 65;
    private static final int SLOT_BUTTON_H = 18;

    // Footer.
    private static final int FOOTER_Y = 332;
    /**
     * Footer button X offsets. Their widths (84, 61, 125, 21) are repeated as literals in both
     * drawFooter and the click handler, so a layout change must touch both.
     */
    private static final int OPEN_PARTY_X = 27;
    private static final int GO_SOLO_X = 116;
    private static final int CHALLENGE_X = 200;
    private static final int CLOSE_X = 409;
    private static final int CLOSE_Y = 331;

    // Side panel column (relative to GUI origin).
    private static final int PANEL_X = 291;
    /**
     * Right edge of the tier 6 item button, shared by its fill rectangle and isInTierSixButton.
     */
    private static final int PANEL_RIGHT = 433;

    // Text colors (ARGB).
    private static final int COL_TITLE_GREEN = 0xFF54FB70;
    private static final int COL_AMBER = 0xFFFFC83C;
    private static final int COL_TEXT = 0xFFE8E8F0;
    private static final int COL_DIM = 0xFF8A8FB0;
    private static final int COL_RED = 0xFFF05A5A;
    private static final int COL_PURPLE = 0xFFB07BF0;
    /**
     * Used to blank the small tier number area in the side panel before the green tier label tail
     * is drawn over it.
     */
    private static final int COL_PANEL_BG = 0xFF050F25;

    /**
     * Indexed by tier-1. Used when the server sends no species for a tier, or sends a null or
     * empty one.
     */
    private static final String[] FALLBACK_SPECIES = {
            "cobblemon:snorlax",
            "cobblemon:lucario",
            "cobblemon:garchomp",
            "cobblemon:tyranitar",
            "cobblemon:dragonite",
            "cobblemon:rayquaza"
    };

    /**
     * Recomputed in init on every open and resize. All drawing and hit tests add these to their
     * layout offsets.
     */
    private int guiLeft;
    private int guiTop;

    /** Tier shown in the side panel; defaults to the selected tier (at least 1). */
    private int viewTier = 0;

    /**
     * One FloatingState per tier, created on that tier's first preview and kept for the screen's
     * life, so each card carries its own state across frames.
     */
    private final Map<Integer, FloatingState> pokemonStates = new HashMap<>();

    /** Countdown anchor: time the latest portal state arrived on the client. */
    private long stateReceivedAt = System.currentTimeMillis();
    /**
     * Seconds left when the snapshot was taken. Both this and stateReceivedAt are set on the first
     * frame that shows a new portal state, so the countdown follows each state the server sends.
     * Example: 125 captured and 7.9 s elapsed gives 125 - 7 = 118, shown as 1:58.
     */
    private long expiresInAtReceive = 0;
    /** The portal state the countdown is anchored on. */
    private PersonalRaidNetwork.PortalState anchoredState;

    /**
     * Action watchdog: how long to wait for a server response to a packet
     * before showing an error. Any server response or state sync after the
     * action counts as confirmation.
     */
    private static final long RESPONSE_TIMEOUT_MS = 2500;
    /**
     * Zero means nothing is pending. Otherwise it holds the millisecond time the last request was
     * sent, and pendingActionLabel names that request in the timeout message.
     */
    private long pendingActionAt = 0;
    private String pendingActionLabel = "";
    /**
     * The popup shows while the current time is before errorUntil. An empty message also hides it.
     */
    private String errorMessage = "";
    private long errorUntil = 0;

    /**
     * The title text is fixed. PokemonRenderHelper.init runs on each construction, before any
     * preview is drawn.
     */
    public RaidPortalScreen() {
        super(net.minecraft.class_2561.method_43470("Raids"));
        PokemonRenderHelper.init();
    }

    /**
     * Runs on open and on every resize. It centers the panel and picks the initial viewed tier.
     */
    @Override
    protected void method_25426() {
        // Integer division, so an odd leftover pixel goes to the right side. A window narrower
        // than 456 makes the origin negative and the panel spills past the left edge.
        this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;

        PersonalRaidNetwork.PortalState state = state();
        // viewTier is 0 only before the first init, so later resizes keep whatever tier the player
        // is viewing.
        if (this.viewTier == 0) {
            // The panel defaults to the selected tier, or tier 1 when none is selected.
            this.viewTier = Math.max(1, state.selectedTier());
        }
    }

    /**
     * Never returns null, so the drawing and click code call accessors without null checks.
     */
    private PersonalRaidNetwork.PortalState state() {
        PersonalRaidNetwork.PortalState state = PersonalRaidClientData.getInstance().getPortalState();
        return state != null ? state : PersonalRaidClientData.emptyPortalState();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(net.minecraft.class_332 context, int mouseX, int mouseY, float delta) {
        // This screen draws its own dim backdrop in method_25394.
    }

    /**
     * Order matters here. The dim fill comes first, then the background and the sections, then the
     * superclass render, and last the watchdog and popup so the popup overlaps everything.
     */
    @Override
    public void method_25394(net.minecraft.class_332 ctx, int mouseX, int mouseY, float delta) {
        // Covers the whole window with a translucent black before the panel texture is drawn.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xB4000000);

        // Fetched once per frame so every section draws from the same snapshot.
        PersonalRaidNetwork.PortalState state = state();
        if (state != this.anchoredState) {
            this.anchoredState = state;
            this.expiresInAtReceive = state.expiresInSeconds();
            this.stateReceivedAt = System.currentTimeMillis();
        }

        ctx.method_25290(RaidTextures.RAIDS_BG, this.guiLeft, this.guiTop, 0, 0, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        drawTopBar(ctx, state);
        // Tiers are 1-based; drawTierCard maps each one to its grid slot.
        for (int t = 1; t <= 6; ++t) {
            drawTierCard(ctx, state, t, mouseX, mouseY, delta);
        }
        drawDetailsPanel(ctx, state, mouseX, mouseY);
        drawFooter(ctx, state, mouseX, mouseY);

        super.method_25394(ctx, mouseX, mouseY, delta);
        // Watchdog + error popup LAST so they render above everything.
        checkPendingResponse();
        drawErrorPopup(ctx);
    }

    /** Marks an action as awaiting the server. */
    private void awaitServer(String label) {
        this.pendingActionAt = System.currentTimeMillis();
        this.pendingActionLabel = label;
    }

    /** Shows a red popup for a few seconds and plays an error sound. */
    private void showError(String message) {
        this.errorMessage = message;
        this.errorUntil = System.currentTimeMillis() + 4000;
        if (this.field_22787 != null && this.field_22787.field_1724 != null) {
            this.field_22787.method_1483().method_4873(
                    net.minecraft.class_1109.method_4758(net.minecraft.class_3417.field_15008, 1.0F));
        }
    }

    /**
     * Called every frame from render, so the timeout fires on the first frame after 2500 ms with
     * no reply. It cannot fire while the screen is not being rendered.
     */
    private void checkPendingResponse() {
        if (this.pendingActionAt <= 0) {
            return;
        }
        // ANY server reply or state sync since the action counts as success;
        // exceeding the timeout without one is an error, not a silent wait.
        if (PersonalRaidClientData.getInstance().getLastServerResponseAt() >= this.pendingActionAt) {
            this.pendingActionAt = 0;
            return;
        }
        // Example: a request sent at t=10000 with no reply by a frame at t=12501 gives 2501 >
        // 2500. That clears the wait and shows an error naming the label.
        if (System.currentTimeMillis() - this.pendingActionAt > RESPONSE_TIMEOUT_MS) {
            this.pendingActionAt = 0;
            showError("No response from the server for \"" + this.pendingActionLabel + "\"!");
        }
    }

    /**
     * The box is the text width plus 8 px padding on each side. It is centered across the panel
     * width, 150 px below the panel top.
     */
    private void drawErrorPopup(net.minecraft.class_332 ctx) {
        if (System.currentTimeMillis() >= this.errorUntil || this.errorMessage.isEmpty()) {
            return;
        }
        int width = this.field_22793.method_1727(this.errorMessage) + 16;
        int x = this.guiLeft + (GUI_WIDTH - width) / 2;
        int y = this.guiTop + 150;
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(0, 0, 400.0F); // above the GUI panes
        // Filling a rectangle 1 px larger in red first, then the dark body inside it, leaves a 1
        // px red border.
        ctx.method_25294(x - 1, y - 1, x + width + 1, y + 17, COL_RED);
        ctx.method_25294(x, y, x + width, y + 16, 0xF0200A0A);
        text(ctx, this.errorMessage, x + 8, y + 4, COL_RED, 1.0F, true);
        // Pops the matrix pushed above so the Z shift does not carry into later drawing.
        ctx.method_51448().method_22909();
    }

    // ===== Top bar: portal icon + status, essence pill, valor pill =====

    private void drawTopBar(net.minecraft.class_332 ctx, PersonalRaidNetwork.PortalState state) {
        ctx.method_25290(RaidTextures.PORTAL_ICON, this.guiLeft + 28, this.guiTop + 33, 0, 0, 22, 25, 22, 25);

        int statusX = this.guiLeft + 135;
        int statusY = this.guiTop + 35;
        if (state.hasPortal()) {
            // Integer division truncates elapsed time to whole seconds. The max clamps the value
            // to 0 after expiry, so no negative time is shown.
            long remaining = Math.max(0, this.expiresInAtReceive - (System.currentTimeMillis() - this.stateReceivedAt) / 1000);
            String header = "TIER " + state.currentTier() + " PORTAL OPEN";
            // Centered on statusX using the bold width, since bold glyphs are wider than plain
            // ones.
            textBold(ctx, header, statusX - boldWidth(header) / 2, statusY, COL_TITLE_GREEN, 1.0F, true);
            // The status line also shows the party size while in a party.
            String sub = "Closes in " + formatTime(remaining);
            if (state.inParty()) {
                sub += "  •  Party " + state.partySize() + "/5"
                        + (state.isLeader() ? " (leader)" : "");
            }
            // The line is drawn at half scale, so its drawn width is half the unscaled width.
            // Subtracting a quarter of the unscaled width therefore centers it on statusX.
            text(ctx, sub, statusX - this.field_22793.method_1727(sub) / 4, this.guiTop + 47, COL_DIM, 0.5F, false);
        } else {
            textBold(ctx, "NO ACTIVE PORTAL", statusX - boldWidth("NO ACTIVE PORTAL") / 2, statusY, COL_RED, 1.0F, true);
            String sub = "A portal will open for you soon...";
            text(ctx, sub, statusX - this.field_22793.method_1727(sub) / 4, this.guiTop + 47, COL_DIM, 0.5F, false);
        }

        // Essence pill.
        ctx.method_25290(RaidTextures.ESSENCE, this.guiLeft + 224, this.guiTop + 33, 0, 0, 17, 25, 17, 25);
        text(ctx, String.valueOf(state.essence()), this.guiLeft + 246, this.guiTop + 43, COL_TEXT, 1.0F, false);

        // Valor pill: valor SPLIT BY PARTY SIZE.
        ctx.method_25290(RaidTextures.VALOR_COIN, this.guiLeft + 326, this.guiTop + 33, 0, 0, 23, 25, 23, 25);
        // The valor pill follows the viewed tier, not the portal tier. The value is clamped to
        // 1..6 so the table index stays in range.
        int valorTier = Math.max(1, Math.min(6, this.viewTier));
        int party = Math.max(1, state.partySize());
        // Integer division drops the remainder, so a table value of 250 split across 3 members
        // shows 83 each. A party size below 1 counts as 1, which avoids dividing by zero.
        String valorText = RaidClientTables.VALOR[valorTier - 1] / party + " each";
        text(ctx, valorText, this.guiLeft + 354, this.guiTop + 43, COL_TEXT, 1.0F, false);
    }

    // ===== Tier cards =====

    /** A tier is playable with an open portal at or above it, once unlocked. */
    private boolean isPlayable(PersonalRaidNetwork.PortalState state, int tier) {
        if (!state.hasPortal()) {
            return false;
        }
        if (tier > state.currentTier()) {
            return false;
        }
        return tier <= state.unlocked().size() && state.unlocked().get(tier - 1);
    }

    private void drawTierCard(net.minecraft.class_332 ctx, PersonalRaidNetwork.PortalState state,
                              int tier, int mouseX, int mouseY, float ticks) {
        // Same slot mapping as the click handler: tier 4 uses SLOT_X[0] and SLOT_Y[1].
        int x = this.guiLeft + SLOT_X[(tier - 1) % 3];
        int y = this.guiTop + SLOT_Y[(tier - 1) / 3];
        boolean playable = isPlayable(state, tier);
        // Clicking a locked card still sets viewTier, but that card is never highlighted; only
        // playable cards get the selected look.
        boolean selected = this.viewTier == tier && playable; // selected only when playable
        String color = RaidClientTables.cardColor(tier, selected, playable);
        boolean locked = !playable;

        ctx.method_25290(RaidTextures.slot(color, locked), x, y, 0, 0, SLOT_W, SLOT_H, SLOT_W, SLOT_H);

        // Star difficulty row.
        net.minecraft.class_2960 stars = RaidTextures.stars(tier);
        // The star strip is 10 px per star minus the last gap. For tier 3 that is 29 px, centered
        // in the 85 px card at (85-29)/2 = 28.
        int starsW = tier * 10 - 1;
        ctx.method_25290(stars, x + (SLOT_W - starsW) / 2, y + 5, 0, 0, starsW, 8, starsW, 8);

        // Lock badge.
        if (locked) {
            ctx.method_25290(RaidTextures.LOCK_ICON, x + 64, y + 17, 0, 0, 21, 20, 21, 20);
        }

        // 3D boss preview, with a fallback species per tier.
        List<String> bosses = state.tierBossSpecies();
        // A boss list shorter than the tier, or a null or empty entry, falls back to
        // FALLBACK_SPECIES for that tier.
        String species = (tier <= bosses.size()) ? bosses.get(tier - 1) : "";
        if (species == null || species.isEmpty()) {
            species = FALLBACK_SPECIES[tier - 1];
        }
        // The tier doubles as the pokemonStates key, so each card keeps its own FloatingState.
        renderPokemon(ctx, species, x + 42, y + 6, tier, ticks, locked);

        // Tier label + difficulty label, centered on the card.
        net.minecraft.class_2960 label = RaidTextures.tierLabel(color, tier);
        // Pixel widths of the per-tier label textures. They differ by tier and are needed to
        // center each label on the card.
        int labelW = tier == 1 ? 31 : (tier == 2 ? 32 : (tier == 3 ? 32 : (tier == 4 ? 33 : 32)));
        drawTextureWithShadow(ctx, label, x + (SLOT_W - labelW) / 2, y + 77, labelW, 7);

        net.minecraft.class_2960 diff = RaidTextures.difficultyName(tier);
        // Pixel widths of the per-tier difficulty name textures, used the same way to center them.
        int diffW = tier == 1 ? 23 : (tier == 2 ? 34 : (tier == 3 ? 23 : (tier == 4 ? 49 : (tier == 5 ? 41 : 52))));
        drawTextureWithShadow(ctx, diff, x + (SLOT_W - diffW) / 2, y + 87, diffW, 5);

        // Action button overlay at the bottom of the card. Clicking the card
        // selects the tier; clicking this button also starts the raid.
        int bx = x + SLOT_BUTTON_X, by = y + SLOT_BUTTON_Y;
        // Bounds are half-open like inRect, so the right and bottom edges are outside the button.
        boolean buttonHover = mouseX >= bx && mouseX < bx + SLOT_BUTTON_W
                && mouseY >= by && mouseY < by + SLOT_BUTTON_H;
        // The hover variant is only used on playable cards; locked cards keep their locked art.
        ctx.method_25290(RaidTextures.slotButton(color, locked, buttonHover && !locked),
                bx, by, 0, 0, SLOT_BUTTON_W, SLOT_BUTTON_H, SLOT_BUTTON_W, SLOT_BUTTON_H);
    }

    /**
     * Draws a scaled 3D model when the render helper is available. If the helper is unavailable,
     * or any exception is thrown while drawing, it falls back to the species' first letter. A null
     * or empty ID draws nothing.
     */
    private void renderPokemon(net.minecraft.class_332 ctx, String speciesId, int cx, int cy, int index, float ticks, boolean locked) {
        if (speciesId == null || speciesId.isEmpty()) return;
        try {
            if (!PokemonRenderHelper.isAvailable()) {
                drawPokemonFallback(ctx, speciesId, cx, cy);
                return;
            }
            net.minecraft.class_2960 actualSpeciesId = net.minecraft.class_2960.method_60654(speciesId);
            FloatingState state = this.pokemonStates.computeIfAbsent(index, k -> new FloatingState());
            // Aspects are reset to an empty set on every frame before drawing.
            state.setCurrentAspects(Set.of());
            // A fixed tilt of 13 degrees about X and 35 degrees about Y gives every preview the
            // same angled view.
            org.joml.Quaternionf angle = new org.joml.Quaternionf().rotationXYZ(
                    (float) Math.toRadians(13.0), (float) Math.toRadians(35.0), 0.0F);
            net.minecraft.class_4587 mat = ctx.method_51448();
            mat.method_22903();
            try {
                mat.method_22904(cx, cy, 0.0D);
                // Scales X and Y by 9.5 and leaves Z unchanged, sizing the model to fit the card.
                mat.method_22905(9.5f, 9.5f, 1.0f);
                PokemonRenderHelper.draw(actualSpeciesId, mat, angle, state, ticks);
            } finally {
                mat.method_22909();
            }
        } catch (Exception e) {
            drawPokemonFallback(ctx, speciesId, cx, cy);
        }
    }

    /**
     * Strips everything up to the first colon, then shows the first letter upper-cased with
     * Locale.ENGLISH. For example, cobblemon:snorlax shows S, and an ID ending in a colon shows ?.
     */
    private void drawPokemonFallback(net.minecraft.class_332 ctx, String speciesId, int cx, int cy) {
        String species = speciesId.contains(":") ? speciesId.substring(speciesId.indexOf(':') + 1) : speciesId;
        String letter = species.isEmpty() ? "?" : species.substring(0, 1).toUpperCase(Locale.ENGLISH);
        ctx.method_25300(this.field_22793, letter, cx, cy - 4, COL_TEXT);
    }

    // ===== Side panel =====

    private void drawDetailsPanel(net.minecraft.class_332 ctx, PersonalRaidNetwork.PortalState state, int mouseX, int mouseY) {
        // Clamped so that every tier-1 table lookup below stays within 0..5.
        int tier = Math.max(1, Math.min(6, this.viewTier));
        boolean playable = isPlayable(state, tier);
        int party = Math.max(1, state.partySize());

        // --- Selected tier: tier number + difficulty bar ---
        ctx.method_25294(this.guiLeft + 319, this.guiTop + 78, this.guiLeft + 329, this.guiTop + 86, COL_PANEL_BG);
        // These widths match the tierLabel textures. The draw starts 27 px into the texture, so
        // only the tail past that offset is drawn over the blanked box: 4 px for tier 1, 6 for
        // tier 4, 5 otherwise.
        int nameW = tier == 1 ? 31 : (tier == 4 ? 33 : 32);
        ctx.method_25290(RaidTextures.tierLabel("g", tier), this.guiLeft + 321, this.guiTop + 79, 27, 0, nameW - 27, 7, nameW, 7);
        text(ctx, "DIFFICULTY PREVIEW", this.guiLeft + PANEL_X, this.guiTop + 90, COL_AMBER, 0.5F, false);
        drawDifficultyBar(ctx, this.guiLeft + PANEL_X, this.guiTop + 97, RaidClientTables.difficultySegments(tier));

        // --- Portal limit (only when a portal is open) and party line ---
        int limitRowY = 103 + 3;
        text(ctx, "PORTAL LIMIT", this.guiLeft + PANEL_X, this.guiTop + limitRowY, COL_AMBER, 0.5F, false);
        if (state.hasPortal()) {
            // The limit bar always shows the portal's current tier, independent of the tier being
            // viewed.
            drawDifficultyBar(ctx, this.guiLeft + PANEL_X, this.guiTop + limitRowY + 7, RaidClientTables.difficultySegments(state.currentTier()));
            text(ctx, "TIER " + state.currentTier(), this.guiLeft + PANEL_X + 110, this.guiTop + limitRowY, COL_TEXT, 0.5F, false);
        } else {
            text(ctx, "No portal open", this.guiLeft + PANEL_X, this.guiTop + limitRowY + 7, COL_DIM, 0.5F, false);
        }
        String partyLine = party > 1 ? ("Raiding with " + party + " players") : "Raiding solo";
        text(ctx, partyLine, this.guiLeft + PANEL_X, this.guiTop + limitRowY + 15, COL_TEXT, 0.5F, false);

        // --- Rewards block ---
        int rx = this.guiLeft + PANEL_X + 4;
        int ry = this.guiTop + 144;
        ctx.method_25290(RaidTextures.ESSENCE, rx, ry, 0, 0, 17, 25, 17, 25);
        // Reward figures come from RaidClientTables arrays indexed by tier-1, so each table needs
        // six entries.
        text(ctx, "x" + RaidClientTables.ESSENCE_POOL[tier - 1] + " pool", rx + 21, ry + 3, COL_PURPLE, 0.5F, false);
        text(ctx, "1st: " + RaidClientTables.ESSENCE_FIRST[tier - 1], rx + 21, ry + 12, COL_DIM, 0.5F, false);

        int vx = this.guiLeft + PANEL_X + 66;
        ctx.method_25290(RaidTextures.VALOR_COIN, vx, ry, 0, 0, 23, 25, 23, 25);
        text(ctx, RaidClientTables.VALOR[tier - 1] + " valor", vx + 26, ry + 3, COL_AMBER, 0.5F, false);
        // Adds the plural s only for parties larger than one.
        text(ctx, "split " + party + " way" + (party > 1 ? "s" : ""), vx + 26, ry + 12, COL_DIM, 0.5F, false);

        text(ctx, "Up to " + RaidClientTables.POKECOINS_FIRST[tier - 1] + " PokeCoins, "
                + RaidClientTables.RAID_COINS_FIRST[tier - 1] + " Raid Coins", this.guiLeft + PANEL_X, this.guiTop + 171, COL_TEXT, 0.5F, false);
        String extras = tier == 6 ? "Rare Candy, Ultra Balls, Legendary Shard (1st)" : "Rare Candy, Ultra Balls, Type Shards";
        text(ctx, extras, this.guiLeft + PANEL_X, this.guiTop + 179, COL_TEXT, 0.5F, false);

        // --- Catch / capture line ---
        if (tier == 6) {
            text(ctx, "The legendary cannot be caught!", this.guiLeft + PANEL_X, this.guiTop + 202, COL_RED, 0.5F, false);
            text(ctx, "Rewards Legendary Shards instead.", this.guiLeft + PANEL_X, this.guiTop + 209, COL_DIM, 0.5F, false);
        } else {
            text(ctx, "One full-kill contributor is chosen", this.guiLeft + PANEL_X, this.guiTop + 202, COL_TEXT, 0.5F, false);
            text(ctx, "for a single catch attempt.", this.guiLeft + PANEL_X, this.guiTop + 209, COL_TEXT, 0.5F, false);
        }

        // --- Lock / requirement reason ---
        if (!playable && tier >= 2) {
            int prevWins = tier - 2 < state.completions().size() ? state.completions().get(tier - 2) : 0;
            int req = RaidClientTables.UNLOCK_REQUIREMENT[tier - 1];
            // If the tier is unlocked but still not playable, the only reason shown is a portal
            // below that tier. With no portal open, no reason line is drawn.
            boolean manuallyUnlocked = tier <= state.unlocked().size() && state.unlocked().get(tier - 1);
            if (!manuallyUnlocked) {
                text(ctx, "LOCKED: clear " + prevWins + "/" + req + " Tier " + (tier - 1) + " raids",
                        this.guiLeft + PANEL_X, this.guiTop + 219, COL_RED, 0.5F, false);
            } else if (state.hasPortal() && tier > state.currentTier()) {
                text(ctx, "Portal tier too low — upgrade it!", this.guiLeft + PANEL_X, this.guiTop + 219, COL_RED, 0.5F, false);
            }
        }

        // --- Upgrade-the-portal guidance box ---
        int next = state.currentTier() + 1;
        boolean nextUnlocked = next <= state.unlocked().size() && state.unlocked().get(next - 1);
        // Three cases: an open portal below tier 6 gets upgrade guidance, a tier 6 portal gets a
        // max-tier note, and no portal gets a general hint.
        if (state.hasPortal() && state.currentTier() < 6) {
            text(ctx, "Spend Raid Essence to raise this", this.guiLeft + PANEL_X, this.guiTop + 248, COL_TEXT, 0.5F, false);
            text(ctx, "portal to a higher tier for bigger", this.guiLeft + PANEL_X, this.guiTop + 255, COL_TEXT, 0.5F, false);
            text(ctx, "rewards and a tougher boss.", this.guiLeft + PANEL_X, this.guiTop + 262, COL_TEXT, 0.5F, false);
            text(ctx, "◆ Each upgrade doubles in cost.", this.guiLeft + PANEL_X, this.guiTop + 273, COL_DIM, 0.5F, false);
            // At tier 5 the next step is tier 6, which this branch presents as not purchasable, so
            // no cost or unlock requirement is shown.
            if (state.currentTier() == 5) {
                text(ctx, "◆ Tier 6 can't be bought — it must", this.guiLeft + PANEL_X, this.guiTop + 280, COL_AMBER, 0.5F, false);
                text(ctx, "   spawn naturally.", this.guiLeft + PANEL_X, this.guiTop + 287, COL_AMBER, 0.5F, false);
            } else if (!nextUnlocked) {
                // completions index next-2 holds the wins for the current tier, which is the tier
                // that must be cleared to unlock next.
                int prevWins = next - 2 < state.completions().size() ? state.completions().get(next - 2) : 0;
                text(ctx, "◆ Unlock Tier " + next + " first to upgrade:", this.guiLeft + PANEL_X, this.guiTop + 280, COL_RED, 0.5F, false);
                text(ctx, "   clear " + prevWins + "/" + RaidClientTables.UNLOCK_REQUIREMENT[next - 1]
                        + " Tier " + state.currentTier() + " raids.", this.guiLeft + PANEL_X, this.guiTop + 287, COL_RED, 0.5F, false);
            } else {
                text(ctx, "◆ Earn Essence by clearing raids.", this.guiLeft + PANEL_X, this.guiTop + 280, COL_DIM, 0.5F, false);
                // "Use Tier 6 item" button when the player owns one.
                if (state.hasTierSixItem()) {
                    boolean hover = isInTierSixButton(mouseX, mouseY);
                    ctx.method_25294(this.guiLeft + PANEL_X, this.guiTop + 285, this.guiLeft + PANEL_RIGHT, this.guiTop + 296,
                            hover ? 0xFF4E3A16 : 0xFF32250C);
                    text(ctx, "► Click to use Tier 6 Upgrade item!", this.guiLeft + PANEL_X + 2, this.guiTop + 288, COL_AMBER, 0.5F, false);
                } else {
                    text(ctx, "Next: Tier " + next + " for " + state.nextUpgradeCost() + " Essence.", this.guiLeft + PANEL_X, this.guiTop + 287, COL_PURPLE, 0.5F, false);
                }
            }
        } else if (state.hasPortal()) {
            text(ctx, "This portal is already Tier 6 —", this.guiLeft + PANEL_X, this.guiTop + 252, COL_TEXT, 0.5F, false);
            text(ctx, "the highest raid tier. Clear it for", this.guiLeft + PANEL_X, this.guiTop + 259, COL_TEXT, 0.5F, false);
            text(ctx, "Legendary Shards!", this.guiLeft + PANEL_X, this.guiTop + 266, COL_AMBER, 0.5F, false);
        } else {
            text(ctx, "When a portal opens you can spend", this.guiLeft + PANEL_X, this.guiTop + 252, COL_DIM, 0.5F, false);
            text(ctx, "Raid Essence here to upgrade it to", this.guiLeft + PANEL_X, this.guiTop + 259, COL_DIM, 0.5F, false);
            text(ctx, "a higher tier.", this.guiLeft + PANEL_X, this.guiTop + 266, COL_DIM, 0.5F, false);
        }

        // --- Upgrade action box (bottom of panel) ---
        if (state.hasPortal() && state.nextUpgradeCost() > 0 && nextUnlocked) {
            int bx = this.guiLeft + PANEL_X - 6;
            int by = this.guiTop + 299;
            if (isInUpgradeButton(mouseX, mouseY)) {
                ctx.method_25290(RaidTextures.UPGRADE_BOX_HOVER, bx, by, 0, 0, 150, 22, 150, 22);
            }
            boolean canAfford = state.essence() >= state.nextUpgradeCost();
            String line = "TIER " + next + " — " + state.nextUpgradeCost();
            int boldWidth = this.field_22793.method_27525(
                    net.minecraft.class_2561.method_43470(line).method_27692(net.minecraft.class_124.field_1067));
            // Center the essence icon (10px + 4px gap) and the label together.
            int startX = bx + (150 - 14 - boldWidth) / 2;
            ctx.method_25290(RaidTextures.ESSENCE_16, startX, this.guiTop + 302, 0, 0, 10, 16, 10, 16);
            textBold(ctx, line, startX + 14, this.guiTop + 306,
                    canAfford ? COL_TITLE_GREEN : COL_RED, 1.0F, true);
        } else {
            // Disabled box with a state label.
            String reason;
            // Checked in order. At tier 5 with tier 6 locked, the UNLOCK case is skipped because
            // currentTier < 5 fails, so the label reads CAN'T BE PURCHASED. An unlocked next tier
            // with a cost of 0 also lands there.
            if (!state.hasPortal()) {
                reason = "NO PORTAL OPEN";
            } else if (state.currentTier() >= 6) {
                reason = "PORTAL AT MAX TIER";
            } else if (!nextUnlocked && state.currentTier() < 5) {
                reason = "UNLOCK TIER " + next + " FIRST";
            } else {
                reason = "CAN'T BE PURCHASED";
            }
            int boldWidth = this.field_22793.method_27525(
                    net.minecraft.class_2561.method_43470(reason).method_27692(net.minecraft.class_124.field_1067));
            textBold(ctx, reason, this.guiLeft + PANEL_X - 6 + (150 - boldWidth) / 2, this.guiTop + 306, COL_AMBER, 1.0F, true);
        }
    }

    /** Draws the empty 8-segment difficulty bar with {@code segments} filled. */
    private void drawDifficultyBar(net.minecraft.class_332 ctx, int x, int y, int segments) {
        ctx.method_25290(RaidTextures.DIFF_EMPTY, x, y, 0, 0, 136, 6, 136, 6);
        int[] widths = {17, 34, 51, 68, 85, 102, 119, 136};
        int seg = Math.max(1, Math.min(8, segments));
        int w = widths[seg - 1];
        ctx.method_25290(RaidTextures.difficultyBar(seg, true), x, y, 0, 0, w, 6, w, 6);
    }

    // ===== Footer =====

    private void drawFooter(net.minecraft.class_332 ctx, PersonalRaidNetwork.PortalState state, int mouseX, int mouseY) {
        drawButton(ctx, RaidTextures.OPEN_PARTY, RaidTextures.OPEN_PARTY_PRESS, this.guiLeft + OPEN_PARTY_X, this.guiTop + FOOTER_Y, 84, 18, mouseX, mouseY);
        drawButton(ctx, RaidTextures.GO_SOLO, RaidTextures.GO_SOLO_PRESS, this.guiLeft + GO_SOLO_X, this.guiTop + FOOTER_Y, 61, 18, mouseX, mouseY);

        // Shows tier 1 with no open portal or with selectedTier 0. Otherwise it shows selectedTier
        // clamped to 1..6, independent of viewTier.
        int displayTier = state.hasPortal() ? Math.max(1, Math.min(6, state.selectedTier() == 0 ? 1 : state.selectedTier())) : 1;
        drawButton(ctx, RaidTextures.challengeTier(displayTier, false), RaidTextures.challengeTier(displayTier, true),
                this.guiLeft + CHALLENGE_X, this.guiTop + FOOTER_Y, 125, 18, mouseX, mouseY);

        drawButton(ctx, RaidTextures.CLOSE, RaidTextures.CLOSE_PRESS, this.guiLeft + CLOSE_X, this.guiTop + CLOSE_Y, 21, 20, mouseX, mouseY);
    }

    private void drawButton(net.minecraft.class_332 ctx, net.minecraft.class_2960 normal, net.minecraft.class_2960 pressed,
                            int x, int y, int w, int h, int mouseX, int mouseY) {
        // Half-open bounds, matching the inRect rectangles the click handler uses for the same
        // buttons.
        boolean hover = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        ctx.method_25290(hover ? pressed : normal, x, y, 0, 0, w, h, w, h);
    }

    // ===== Text helpers =====

    private void drawTextureWithShadow(net.minecraft.class_332 ctx, net.minecraft.class_2960 texture,
                                       int x, int y, int width, int height) {
        // Shadow pass: draws the texture 1 px down and right, tinted black at 0.9 alpha. The tint
        // is then set back to opaque white for the normal pass on top.
        ctx.method_51422(0, 0, 0, 0.9f);
        ctx.method_25290(texture, x + 1, y + 1, 0, 0, width, height, width, height);
        ctx.method_51422(1, 1, 1, 1);
        ctx.method_25290(texture, x, y, 0, 0, width, height, width, height);
    }

    /**
     * Translates to (x, y) before scaling, so the position stays in unscaled GUI pixels while the
     * glyphs shrink. At 0.5 the text occupies half its normal width.
     */
    private void text(net.minecraft.class_332 ctx, String value, int x, int y, int color, float scale, boolean shadow) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0);
        ctx.method_51448().method_22905(scale, scale, 1);
        ctx.method_51439(this.field_22793, net.minecraft.class_2561.method_43470(value), 0, 0, color, shadow);
        ctx.method_51448().method_22909();
    }

    /**
     * Measures the string with bold styling, matching how textBold draws it, so centering math
     * uses the real drawn width.
     */
    private int boldWidth(String value) {
        return this.field_22793.method_27525(
                net.minecraft.class_2561.method_43470(value).method_27692(net.minecraft.class_124.field_1067));
    }

    private void textBold(net.minecraft.class_332 ctx, String value, int x, int y, int color, float scale, boolean shadow) {
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(x, y, 0);
        ctx.method_51448().method_22905(scale, scale, 1);
        ctx.method_51439(this.field_22793,
                net.minecraft.class_2561.method_43470(value).method_27692(net.minecraft.class_124.field_1067),
                0, 0, color, shadow);
        ctx.method_51448().method_22909();
    }

    /**
     * Minutes are not capped at 59, so 3725 seconds gives 62:05.
     */
    private String formatTime(long seconds) {
        long m = seconds / 60;
        long s = seconds % 60;
        return String.format("%d:%02d", m, s);
    }

    // ===== Hit tests =====

    private boolean isInUpgradeButton(double mouseX, double mouseY) {
        return mouseX >= this.guiLeft + PANEL_X - 6 && mouseX < this.guiLeft + PANEL_X + 144
                && mouseY >= this.guiTop + 299 && mouseY < this.guiTop + 321;
    }

    /**
     * Matches the rectangle filled for the tier 6 item button. The click handler also checks the
     * same state conditions that decide whether the button is drawn.
     */
    private boolean isInTierSixButton(double mouseX, double mouseY) {
        return mouseX >= this.guiLeft + PANEL_X && mouseX < this.guiLeft + PANEL_RIGHT
                && mouseY >= this.guiTop + 285 && mouseY < this.guiTop + 296;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return super.method_25402(mouseX, mouseY, button);
        }
        PersonalRaidNetwork.PortalState state = state();

        // Tier cards: clicking a card views it and, when playable, selects
        // that tier; clicking the card's bottom button also starts the raid.
        for (int t = 1; t <= 6; ++t) {
            int x = this.guiLeft + SLOT_X[(t - 1) % 3];
            int y = this.guiTop + SLOT_Y[(t - 1) / 3];
            if (mouseX >= x && mouseX < x + SLOT_W && mouseY >= y && mouseY < y + SLOT_H) {
                // viewTier changes even for locked tiers so the side panel can explain the lock.
                // Only playable tiers are sent to the server.
                this.viewTier = t;
                click();
                if (isPlayable(state, t)) {
                    // selectTier is sent before startRaid, so a click on the card button both
                    // selects and starts that tier. The watchdog tracks a single label for the
                    // pair.
                    PersonalRaidNetwork.selectTier(t);
                    if (inRect(mouseX, mouseY, x + SLOT_BUTTON_X, y + SLOT_BUTTON_Y, SLOT_BUTTON_W, SLOT_BUTTON_H)) {
                        PersonalRaidNetwork.startRaid();
                        awaitServer("Challenge");
                    } else {
                        awaitServer("Select Tier");
                    }
                }
                return true;
            }
        }

        // Upgrade the portal. A locked next tier or missing essence is
        // reported locally; otherwise the request waits on the server.
        if (state.hasPortal() && state.nextUpgradeCost() > 0 && isInUpgradeButton(mouseX, mouseY)) {
            click();
            int next = state.currentTier() + 1;
            boolean nextUnlocked = next <= state.unlocked().size() && state.unlocked().get(next - 1);
            // A locked next tier and missing essence are both rejected locally with an error, so
            // no request is sent and the watchdog is not armed.
            if (!nextUnlocked) {
                showError("Unlock Tier " + next + " first by clearing more Tier "
                        + state.currentTier() + " raids!");
                return true;
            }
            if (state.essence() < state.nextUpgradeCost()) {
                showError("You need " + state.nextUpgradeCost() + " Raid Essence to upgrade!");
                return true;
            }
            PersonalRaidNetwork.upgradePortal();
            awaitServer("Upgrade Portal");
            return true;
        }

        // Tier 6 item activation, under the conditions that draw its button.
        int next = state.currentTier() + 1;
        if (state.hasPortal() && state.hasTierSixItem() && state.currentTier() < 6 && state.currentTier() != 5
                && next <= state.unlocked().size() && state.unlocked().get(next - 1) && isInTierSixButton(mouseX, mouseY)) {
            click();
            PersonalRaidNetwork.useTierSixItem();
            awaitServer("Use Tier 6 Item");
            return true;
        }

        if (inRect(mouseX, mouseY, this.guiLeft + OPEN_PARTY_X, this.guiTop + FOOTER_Y, 84, 18)) {
            click();
            // A party needs an open portal.
            if (!state.hasPortal()) {
                // Rejected locally without a portal, so no request or watchdog wait happens.
                showError("You don't have an open raid portal!");
                return true;
            }
            PersonalRaidNetwork.openParty();
            awaitServer("Open Party");
            return true;
        }
        // Go Solo and Challenge send the same request. startRaid takes no tier; the Challenge
        // button displays state.selectedTier.
        if (inRect(mouseX, mouseY, this.guiLeft + GO_SOLO_X, this.guiTop + FOOTER_Y, 61, 18)
                || inRect(mouseX, mouseY, this.guiLeft + CHALLENGE_X, this.guiTop + FOOTER_Y, 125, 18)) {
            click();
            if (!state.hasPortal()) {
                showError("You don't have an open raid portal!");
                return true;
            }
            PersonalRaidNetwork.startRaid();
            awaitServer("Challenge");
            return true;
        }
        if (inRect(mouseX, mouseY, this.guiLeft + CLOSE_X, this.guiTop + CLOSE_Y, 21, 20)) {
            click();
            this.method_25419();
            return true;
        }
        // Clicks outside every known area go to the superclass.
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Half-open test: a point on the right or bottom edge is outside.
     */
    private boolean inRect(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    private void click() {
        // The click sound only plays when the client reference is set.
        if (this.field_22787 != null) {
            this.field_22787.method_1483().method_4873(
                    net.minecraft.class_1109.method_47978(net.minecraft.class_3417.field_15015, 1.0F));
        }
    }
}
