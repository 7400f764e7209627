/*
 * Client-side spinner screen that shows a horizontally scrolling reel of Pokémon cards, the
 * player's recent spins, pity progress and two roll buttons. Each frame the render method advances
 * a time-based phase machine (idle, waiting, spinning, revealing), then draws panel, header, reel,
 * bottom panels and footer, recording which controls sit under the mouse; the click handler acts
 * on those recorded hover flags. A roll click sends a spin request and parks the screen in the
 * waiting phase until startSpinAnimation pulls the pending result from the shared
 * PokespinnerClientData singleton and starts an eased spin toward the winning card. Balance,
 * price, rates and pity counters are read from that singleton every frame rather than cached.
 */
package com.qualevel.common.fabric.pokespinner.screen;

import com.qualevel.common.fabric.pokespinner.data.PokespinnerClientData;
import com.qualevel.common.fabric.pokespinner.network.PokespinnerNetwork;
import com.qualevel.common.fabric.ranked.screen.RankedStyledButton;
import com.qualevel.common.fabric.screen.PokemonRenderHelper;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.joml.Quaternionf;

@Environment(EnvType.CLIENT)
public class PokespinnerScreen extends class_437 {

    // ── Colors (ARGB format) ────────────────────────────────────
    private static int argb(int r, int g, int b, int a) { return RankedStyledButton.color(r, g, b, a); }

    // Backgrounds
    private static final int PANEL_BG        = argb(28, 32, 38, 248);
    private static final int CARD_BG         = argb(38, 44, 52, 255);
    private static final int CARD_BORDER     = argb(55, 65, 78, 255);
    private static final int REEL_BG         = argb(20, 24, 30, 255);
    private static final int SECTION_BG      = argb(30, 36, 44, 255);

    // Accents
    private static final int ACCENT_GOLD     = argb(255, 210, 60, 255);
    private static final int ACCENT_CYAN     = argb(60, 210, 240, 255);
    private static final int ACCENT_RED      = argb(240, 70, 70, 255);

    // Type-specific subtle backgrounds (muted, desaturated)
    private static int getTypeColor(String speciesId) {
        // Ids may carry a namespace prefix, so "cobblemon:charizard" is matched as "charizard";
        // null, empty or unlisted species fall back to the plain card background.
        if (speciesId == null || speciesId.isEmpty()) return CARD_BG;
        String name = speciesId.contains(":")
            ? speciesId.substring(speciesId.indexOf(':') + 1)
            : speciesId;

        // Map common species to type-tinted backgrounds
        return switch (name) {
            // Fire
            case "charmander", "charmeleon", "charizard", "vulpix", "ninetales",
                 "growlithe", "arcanine", "ponyta", "rapidash", "magmar", "flareon",
                 "cyndaquil", "quilava", "typhlosion", "torchic", "combusken", "blaziken",
                 "chimchar", "infernape" -> argb(80, 35, 20, 255);
            // Water
            case "squirtle", "wartortle", "blastoise", "psyduck", "golduck", "poliwag",
                 "tentacool", "seel", "shellder", "horsea", "staryu", "gyarados", "lapras",
                 "vaporeon", "totodile", "mudkip", "piplup", "froakie", "empoleon",
                 "sharpedo" -> argb(25, 40, 75, 255);
            // Grass
            case "bulbasaur", "ivysaur", "venusaur", "oddish", "bellsprout", "exeggcute",
                 "tangela", "chikorita", "treecko", "turtwig", "snivy", "chespin",
                 "rowlet" -> argb(28, 60, 30, 255);
            // Electric
            case "pikachu", "raichu", "magnemite", "magneton", "voltorb", "electrode",
                 "electabuzz", "jolteon", "pichu", "mareep", "flaaffy", "ampharos" -> argb(70, 60, 20, 255);
            // Psychic
            case "abra", "kadabra", "alakazam", "drowzee", "hypno", "mew", "mewtwo",
                 "espeon", "gardevoir", "ralts", "kirlia", "metagross" -> argb(65, 28, 65, 255);
            // Dragon
            case "dratini", "dragonair", "dragonite", "rayquaza", "garchomp", "salamence",
                 "dialga", "palkia", "giratina", "reshiram", "zekrom", "kyurem" -> argb(40, 28, 75, 255);
            // Ghost
            case "gastly", "haunter", "gengar", "misdreavus", "sableye", "duskull",
                 "drifloon", "spiritomb" -> argb(50, 22, 68, 255);
            // Ice
            case "articuno", "jynx", "dewgong", "cloyster", "sneasel", "swinub",
                 "snorunt", "glalie", "froslass", "glaceon" -> argb(28, 55, 70, 255);
            // Dark
            case "umbreon", "murkrow", "houndour", "houndoom", "absol", "darkrai",
                 "zoroark", "zorua" -> argb(42, 32, 40, 255);
            // Fairy
            case "clefairy", "clefable", "jigglypuff", "wigglytuff", "sylveon",
                 "togepi", "togekiss", "xerneas" -> argb(70, 35, 55, 255);
            // Default
            default -> CARD_BG;
        };
    }
    /**
     * Shiny and legendary accents are reused for card borders, card names, history rows and the
     * reveal popup.
     */
    private static final int SHINY_COLOR     = argb(255, 215, 0, 255);
    private static final int LEGENDARY_COLOR = argb(60, 200, 255, 255);

    // Floating model states per slot index
    private final Map<Integer, FloatingState> pokemonStates = new HashMap<>();

    // Floating states for history panel
    private final Map<Integer, FloatingState> historyPokemonStates = new HashMap<>();

    // Text
    private static final int TEXT_PRIMARY    = argb(245, 245, 240, 255);
    private static final int TEXT_SECONDARY  = argb(170, 180, 195, 255);
    private static final int TEXT_DIM        = argb(100, 110, 125, 255);
    private static final int TEXT_GOLD       = argb(255, 220, 80, 255);
    private static final int BORDER_DARK     = argb(40, 48, 58, 255);

    // ── Layout ──────────────────────────────────────────────────
    private static final int GUI_WIDTH = 420;
    /**
     * Relative to guiTop, the fixed 270 px height splits into header 0–34, reel 40–130, history
     * and pity section 136–230, and footer 236–270.
     */
    private static final int GUI_HEIGHT = 270;
    private static final int HEADER_H = 34;
    private static final int REEL_H = 90;
    /**
     * SLOT_W plus SLOT_PAD gives the 72 px stride that all reel offset, tick-sound and centring
     * maths use.
     */
    private static final int SLOT_W = 68;
    private static final int SLOT_H = 68;
    private static final int SLOT_PAD = 4;
    private static final int FOOTER_H = 34;

    /**
     * Top-left corner of the centred panel, recomputed on each init so a resize recentres it;
     * every draw call and hit test is offset from these two values.
     */
    private int guiLeft, guiTop;

    // ── Animation state ─────────────────────────────────────────
    private enum SpinPhase { IDLE, WAITING_FOR_RESULT, SPINNING, REVEALING }
    /**
     * IDLE allows rolls; WAITING_FOR_RESULT is entered on a roll click and left only when
     * startSpinAnimation switches to SPINNING; SPINNING lasts SPIN_DURATION_MS and then becomes
     * REVEALING, which returns to IDLE after REVEAL_DURATION_MS or on a left click.
     */
    private SpinPhase spinPhase = SpinPhase.IDLE;
    private long spinStartTime;
    private static final long SPIN_DURATION_MS = 4000;
    /**
     * Pixels the strip has scrolled; 0 centres slot 0 under the selection window and each further
     * 72 px moves one card along.
     */
    private double reelOffset = 0;
    private double targetReelOffset = 0;
    /**
     * Slots of the last consumed result; they stay after the spin, so the reel keeps showing its
     * final position until the next result replaces them.
     */
    private List<PokespinnerNetwork.SpinSlotEntry> currentSlots = new ArrayList<>();
    /**
     * Index into currentSlots of the winning card, or -1 before any result; every use checks it
     * against the list size first.
     */
    private int rewardIndex = -1;
    /**
     * Last whole-slot index that played a tick, so each card passing the window ticks once.
     */
    private int lastSoundSlotIndex = -1;
    private long revealStartTime;
    private static final long REVEAL_DURATION_MS = 2500;

    // ── Buttons ─────────────────────────────────────────────────
    private boolean roll1xHovered, roll10xHovered, closeHovered;

    // ── Hovered item tooltip ─────────────────────────────────────
    private class_1799 hoveredHistoryStack;

    // ── History panel ───────────────────────────────────────────
    private int historyScrollOffset = 0;
    /**
     * Holds at most 20 entries in the order the server sends them; row i of the history panel
     * shows entry historyScrollOffset + i.
     */
    private final List<PokespinnerNetwork.SpinHistoryEntry> sessionHistory = new ArrayList<>();

    // ── Number formatter ────────────────────────────────────────
    private static final NumberFormat NUM_FORMAT = NumberFormat.getNumberInstance(Locale.US);

    /**
     * States are created up front for 16 reel keys and 20 history keys; the draw code still uses
     * computeIfAbsent, so any other key gets a fresh state.
     */
    public PokespinnerScreen() {
        super(class_2561.method_43471("screen.atlas.pokespinner"));
        // Pre-initialize floating states for up to 16 reel slots
        for (int i = 0; i < 16; i++) pokemonStates.put(i, new FloatingState());
        // Pre-initialize floating states for up to 20 history entries
        for (int i = 0; i < 20; i++) historyPokemonStates.put(i, new FloatingState());
        // Initialize 3D model rendering
        PokemonRenderHelper.init();
    }

    /**
     * Returning false keeps the game running behind the screen instead of pausing it.
     */
    @Override
    public boolean method_25421() { return false; }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Integer division centres the panel; on a window narrower than 420 px the result is
        // negative and the panel extends past the left edge.
        guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        guiTop = (this.field_22790 - GUI_HEIGHT) / 2;

        // Show history already received from the server
        PokespinnerClientData data = PokespinnerClientData.getInstance();
        // Seeding only when the local list is empty means a repeated init, such as after a resize,
        // does not append the same entries twice.
        if (sessionHistory.isEmpty() && !data.getHistory().isEmpty()) {
            sessionHistory.addAll(data.getHistory());
        }
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Render nothing here to avoid the darkened blur/pause background
    }

    /**
     * Loads the pending result into local state and begins the spin animation immediately.
     */
    public void startSpinAnimation() {
        PokespinnerClientData data = PokespinnerClientData.getInstance();
        // With nothing queued the call changes nothing, so the phase stays as it was, including
        // WAITING_FOR_RESULT.
        if (!data.hasPendingResult()) return;

        // Consume the result
        currentSlots = new ArrayList<>(data.getPendingSlots());
        rewardIndex = data.getPendingRewardIndex();
        data.consumePendingResult();

        // Take the updated history from the server, in the order it is sent
        if (!data.getHistory().isEmpty()) {
            // History is replaced rather than appended, so the panel mirrors the server's list; an
            // empty server list leaves the previous history on screen.
            sessionHistory.clear();
            sessionHistory.addAll(data.getHistory());
            // Keep session history manageable
            while (sessionHistory.size() > 20) {
                // Trimming from the end keeps the first 20 entries in the server's order.
                sessionHistory.remove(sessionHistory.size() - 1);
            }
        }

        int slotStride = SLOT_W + SLOT_PAD;
        int slotCount = currentSlots.size();
        // The strip travels three full laps plus the reward index so it stops centred on the
        // winner: with 12 slots and reward 5 the target is (36 + 5) × 72 = 2952 px, and drawReel
        // then finds centre index 41, which wraps to 41 % 12 = 5.
        targetReelOffset = (slotCount * 3 + rewardIndex) * slotStride;

        // Restarting from 0 regardless of where the last spin stopped keeps the lap-based target
        // valid.
        reelOffset = 0;
        spinStartTime = System.currentTimeMillis();
        spinPhase = SpinPhase.SPINNING;
        // Resetting to -1 lets the first card crossing of the new spin tick again.
        lastSoundSlotIndex = -1;
        playClickSound();
    }

    // ── Rendering ───────────────────────────────────────────────

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Darken the world behind without applying Minecraft's default background blur
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, argb(0, 0, 0, 160));

        // Hover flags and the tooltip item are cleared here and set again by the draw methods
        // below, so the click handler always sees the state from the most recent frame.
        closeHovered = roll10xHovered = roll1xHovered = false;
        hoveredHistoryStack = null;

        // The animation advances before anything is drawn so this frame's reel offset and phase
        // are the current ones.
        updateAnimation();
        drawPanel(ctx);
        drawHeader(ctx, mouseX, mouseY);
        drawReel(ctx, mouseX, mouseY, delta);
        drawBottomSection(ctx, mouseX, mouseY, delta);
        drawFooterButtons(ctx, mouseX, mouseY);

        // Drawn after the footer so the reveal flash covers the whole panel, buttons included.
        if (spinPhase == SpinPhase.REVEALING) {
            drawRevealOverlay(ctx, delta);
        }

        // Render tooltip for hovered history item (must be last so it renders on top)
        if (hoveredHistoryStack != null && !hoveredHistoryStack.method_7960()) {
            // Lifting the pose 500 in z puts the tooltip above the 3D models, which are drawn at z
            // 100; the pop restores the matrix before super draws its widgets.
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(0, 0, 500); // High Z to render above everything
            ctx.method_51446(this.field_22793, hoveredHistoryStack, mouseX, mouseY);
            ctx.method_51448().method_22909();
        }

        // super draws any registered child widgets after the custom content.
        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    /**
     * Progress is computed from wall-clock time rather than counted per frame, so spin and reveal
     * length do not depend on frame rate.
     */
    private void updateAnimation() {
        if (spinPhase == SpinPhase.SPINNING) {
            long elapsed = System.currentTimeMillis() - spinStartTime;
            double t = Math.min(1.0, elapsed / (double) SPIN_DURATION_MS);
            // Cubic ease-out: fast start, slow stop; at t = 0.5 the reel has already covered 1 −
            // 0.5³ = 0.875 of the distance.
            double eased = 1.0 - Math.pow(1.0 - t, 3);
            reelOffset = eased * targetReelOffset;

            // Tick sound every slot advance
            int slotStride = SLOT_W + SLOT_PAD;
            // Truncation gives the card currently under the window, e.g. 2952 / 72 = 41 at the end
            // of the spin.
            int currentSlotIdx = (int)(reelOffset / slotStride);
            // Index 0 is skipped, so no tick plays while the offset is still under one stride at
            // the very start.
            if (currentSlotIdx != lastSoundSlotIndex && currentSlotIdx > 0) {
                lastSoundSlotIndex = currentSlotIdx;
                // Pitch rises linearly from 1.0 at the start to 1.8 at the end of the spin.
                float pitch = 1.0f + (float) t * 0.8f;
                class_310.method_1551().method_1483().method_4873(
                    class_1109.method_4757((class_3414) class_3417.field_14708.comp_349(), pitch, 0.6f));
            }

            // Once t reaches 1 the offset equals targetReelOffset exactly, and the phase switch
            // ensures the result sounds play on only that one frame.
            if (t >= 1.0) {
                spinPhase = SpinPhase.REVEALING;
                revealStartTime = System.currentTimeMillis();
                class_310.method_1551().method_1483().method_4873(
                    class_1109.method_4758(class_3417.field_14709, 1.2f));

                // Guards against -1 or an index outside the slot list before reading the reward.
                if (rewardIndex >= 0 && rewardIndex < currentSlots.size()) {
                    PokespinnerNetwork.SpinSlotEntry reward = currentSlots.get(rewardIndex);
                    // The legendary and shiny checks are independent, so a shiny legendary plays
                    // both extra sounds.
                    if (reward.isLegendary()) {
                        class_310.method_1551().method_1483().method_4873(
                            class_1109.method_4758(class_3417.field_14671, 1.5f));
                    }
                    // Extra sound for shiny rewards
                    if (reward.isShiny()) {
                        class_310.method_1551().method_1483().method_4873(
                            class_1109.method_4758(class_3417.field_26980, 1.0f));
                    }
                }
            }
        }
        // Not an else-branch: a spin that finished above falls through here, but with
        // revealStartTime just set it stays REVEALING for the full duration.
        if (spinPhase == SpinPhase.REVEALING) {
            if (System.currentTimeMillis() - revealStartTime >= REVEAL_DURATION_MS) {
                spinPhase = SpinPhase.IDLE;
            }
        }
    }

    // ── Main panel ──────────────────────────────────────────────

    private void drawPanel(class_332 ctx) {
        // Draws only the panel frame; all content is layered on top by later draw calls in the
        // same frame.
        int x = guiLeft, y = guiTop, w = GUI_WIDTH, h = GUI_HEIGHT;

        // Background
        ctx.method_25294(x, y, x + w, y + h, PANEL_BG);

        // Top accent line (gradient)
        for (int i = 0; i < w; i++) {
            // The top accent is drawn one pixel column at a time, fading from gold at the left
            // toward blue as p approaches 1.
            float p = (float) i / w;
            int col = argb((int)(255 - p * 195), (int)(210 - p * 10), (int)(60 + p * 200), 230);
            ctx.method_25294(x + i, y, x + i + 1, y + 3, col);
        }

        // Left edge accent
        ctx.method_25294(x, y, x + 2, y + h, argb(255, 210, 60, 180));

        // Right and bottom borders
        ctx.method_25294(x + w - 2, y, x + w, y + h, argb(40, 48, 60, 255));
        ctx.method_25294(x, y + h - 2, x + w, y + h, argb(40, 48, 60, 255));
    }

    // ── Header ──────────────────────────────────────────────────

    private void drawHeader(class_332 ctx, int mouseX, int mouseY) {
        // Title and rates line are centred on guiLeft + 210, half of GUI_WIDTH.
        int hy = guiTop + 5;

        // Title — centered
        ctx.method_25300(field_22793, "§lCOBBLEMON SPINNER", guiLeft + 210, hy, ACCENT_GOLD);

        // Rates line — centered below title
        PokespinnerClientData data = PokespinnerClientData.getInstance();
        // Each rate is shown as "1/N" with N from formatRate, e.g. a rate of 0.5 becomes 1/200.
        String rates = "§bi§r SHINY: §e1/" + formatRate(data.getShinyRate())
            + "§r | §bLEGENDARY: §b1/" + formatRate(data.getLegendaryRate())
            + "§r | §6SHINY LEGENDARY: §61/" + formatRate(data.getLegendaryShinyRate());
        ctx.method_25300(field_22793, rates, guiLeft + 210, hy + 12, TEXT_SECONDARY);

        // Pulsing arrow pointing down at the reel center
        {
            int arrowX = guiLeft + 210;
            int arrowY = guiTop + HEADER_H - 2;
            long time = System.currentTimeMillis();
            // Alpha swings between 200 + 55 × 0.4 = 222 and 200 + 55 = 255.
            int arrowA = (int)(200 + 55 * (0.7 + 0.3 * Math.sin(time * 0.005)));
            // Pixel-art downward arrow
            for (int row = 0; row < 8; row++) {
                // Half width shrinks from 8 to 1 over eight rows, forming a downward triangle
                // whose tip points into the reel's centre card.
                int hw = 8 - row;
                ctx.method_25294(arrowX - hw, arrowY + row, arrowX + hw, arrowY + row + 1, argb(255, 210, 60, arrowA));
            }
        }

        // Close button
        int cx = guiLeft + GUI_WIDTH - 14, cy = guiTop + 5;
        // The 10 × 10 hit box near the top-right corner is inclusive on every edge; the click
        // handler reads this flag.
        closeHovered = mouseX >= cx && mouseX <= cx + 10 && mouseY >= cy && mouseY <= cy + 10;
        ctx.method_51433(field_22793, "×", cx + 1, cy, closeHovered ? ACCENT_RED : TEXT_SECONDARY, true);
    }

    // ── Reel ────────────────────────────────────────────────────

    private void drawReel(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The reel is inset 6 px each side, making it 408 px wide.
        int rx = guiLeft + 6, ry = guiTop + HEADER_H + 6;
        int rw = GUI_WIDTH - 12;

        // Reel background with border
        ctx.method_25294(rx, ry, rx + rw, ry + REEL_H, REEL_BG);
        ctx.method_25294(rx, ry, rx + rw, ry + 1, BORDER_DARK);
        ctx.method_25294(rx, ry + REEL_H - 1, rx + rw, ry + REEL_H, BORDER_DARK);

        // Drawing is clipped to the reel interior until the matching call after the loop, so cards
        // partly outside the reel are cut at its edges.
        ctx.method_44379(rx + 1, ry + 1, rx + rw - 1, ry + REEL_H - 1);

        // Placeholders appear only before the first result on this screen, since currentSlots is
        // never emptied afterwards.
        List<PokespinnerNetwork.SpinSlotEntry> slots = (spinPhase == SpinPhase.IDLE && currentSlots.isEmpty())
            ? generatePlaceholderSlots() : currentSlots;

        int centerX = rx + rw / 2;
        int slotStride = SLOT_W + SLOT_PAD;
        int slotY = ry + (REEL_H - SLOT_H) / 2;
        int numSlots = slots.size();

        if (numSlots > 0) {
            // Scrolling gallery strip mode — render slots scrolling horizontally
            // With a 408 px reel and a 72 px stride this gives 5 + 4 = 9 cards, centerSlotIdx ± 4.
            // The extras cover cards cut off at either edge.
            int visibleSlots = (rw / slotStride) + 4;
            int centerSlotIdx = (int) Math.floor(reelOffset / slotStride);

            // Virtual indices run unbounded around the centre so the short slot list repeats
            // endlessly along the strip.
            for (int vi = centerSlotIdx - visibleSlots / 2; vi <= centerSlotIdx + visibleSlots / 2; vi++) {
                // The double modulo maps any virtual index, negative ones included, into
                // 0..numSlots − 1: with 12 slots, -1 becomes 11 and 41 becomes 5.
                int actualIdx = ((vi % numSlots) + numSlots) % numSlots;
                // Cards shift left as the offset grows; at offset 2952, virtual index 41 sits
                // exactly on centerX.
                int slotCenterX = (int)(centerX + (vi * slotStride - reelOffset));

                // Cards more than one stride beyond either reel edge are skipped.
                if (slotCenterX < rx - slotStride || slotCenterX > rx + rw + slotStride) continue;

                // Only the copy of the reward card that sits within half a stride (36 px) of the
                // window glows; other copies of the same index visible elsewhere do not.
                boolean isRewardSlot = spinPhase == SpinPhase.REVEALING && (actualIdx == rewardIndex);
                boolean slotAtCenter = Math.abs(slotCenterX - centerX) < slotStride / 2;

                drawSlotCard(ctx, slotCenterX - SLOT_W / 2, slotY, slots.get(actualIdx),
                    isRewardSlot && slotAtCenter, delta, actualIdx);
            }
        }

        ctx.method_44380();

        // Golden selection window — animated glow
        int hx = centerX - SLOT_W / 2 - 3, hy = slotY - 3;
        int hw = SLOT_W + 6, hh = SLOT_H + 6;
        long time = System.currentTimeMillis();
        // Alpha oscillates between 120 and 240, pulsing the selection window.
        int ga = (int)(120 + 120 * (0.5 + 0.5 * Math.sin(time * 0.004)));
        ctx.method_25294(hx, hy, hx + hw, hy + 2, argb(255, 200, 60, ga));
        ctx.method_25294(hx, hy + hh - 2, hx + hw, hy + hh, argb(255, 200, 60, ga));
        ctx.method_25294(hx, hy, hx + 2, hy + hh, argb(255, 200, 60, ga));
        ctx.method_25294(hx + hw - 2, hy, hx + hw, hy + hh, argb(255, 200, 60, ga));
    }

    /**
     * slotIdx is the wrapped slot index: it offsets the phase of shimmer and pulse effects so
     * neighbouring cards do not flash in sync, and it selects the card's FloatingState.
     */
    private void drawSlotCard(class_332 ctx, int x, int y,
                               PokespinnerNetwork.SpinSlotEntry e, boolean winner, float delta, int slotIdx) {
        long time = System.currentTimeMillis();

        // Type-colored background
        int bg = getTypeColor(e.speciesId());
        ctx.method_25294(x, y, x + SLOT_W, y + SLOT_H, bg);

        // ── Shiny effects ───────────────────────────────────────
        if (e.isShiny()) {
            // Gold shimmer overlay (sweeping highlight)
            float shimmer = (float)(0.3 + 0.3 * Math.sin(time * 0.005 + slotIdx));
            // The sweep runs from 0 to 1 every 2.5 s; rows within 0.18 of it, about 12 of the 68
            // rows either way, get a highlight that fades linearly with distance.
            double sweep = (time % 2500) / 2500.0;
            for (int row = 0; row < SLOT_H; row++) {
                double dist = Math.abs((row / (double) SLOT_H) - sweep);
                if (dist < 0.18) {
                    // Peak alpha is 60 × shimmer, with shimmer between 0 and 0.6, so at most 36.
                    int a = (int)(60 * (1.0 - dist / 0.18) * shimmer);
                    ctx.method_25294(x + 1, y + row, x + SLOT_W - 1, y + row + 1, argb(255, 230, 120, a));
                }
            }
            // Golden tint
            ctx.method_25294(x + 1, y + 1, x + SLOT_W - 1, y + SLOT_H - 1, argb(255, 200, 0, (int)(30 + shimmer * 35)));
        }

        // ── Legendary effects ───────────────────────────────────
        if (e.isLegendary()) {
            // Pulsing blue tint
            float pulse = (float)(0.4 + 0.4 * Math.sin(time * 0.004 + slotIdx * 0.7));
            ctx.method_25294(x + 1, y + 1, x + SLOT_W - 1, y + SLOT_H - 1, argb(60, 180, 255, (int)(25 + pulse * 40)));
            // Sparkles at corners
            for (int corner = 0; corner < 4; corner++) {
                // Corner 0 is top-left, 1 top-right, 2 bottom-left and 3 bottom-right.
                int px = (corner % 2 == 0) ? x + 3 : x + SLOT_W - 5;
                int py = (corner < 2) ? y + 3 : y + SLOT_H - 5;
                int sa = (int)(120 * (0.5 + 0.5 * Math.sin(time * 0.008 + corner * 1.5)));
                ctx.method_25294(px, py, px + 2, py + 2, argb(180, 240, 255, sa));
            }
        }

        // Border — double thick for premium slots
        int bc;
        int bt = 1;
        if (e.isLegendary() && e.isShiny()) {
            // A shiny legendary's border cycles through the full hue circle every 2 s.
            bc = hueToColor((time % 2000) / 2000f, 240);
            bt = 2;
        } else if (e.isLegendary()) {
            bc = LEGENDARY_COLOR; bt = 2;
        } else if (e.isShiny()) {
            bc = SHINY_COLOR; bt = 2;
        } else {
            bc = CARD_BORDER;
        }

        // Each pass t draws a one-pixel ring inset by t, so bt = 2 gives a two-pixel border.
        for (int t = 0; t < bt; t++) {
            ctx.method_25294(x + t, y + t, x + SLOT_W - t, y + t + 1, bc);
            ctx.method_25294(x + t, y + SLOT_H - t - 1, x + SLOT_W - t, y + SLOT_H - t, bc);
            ctx.method_25294(x + t, y + t, x + t + 1, y + SLOT_H - t, bc);
            ctx.method_25294(x + SLOT_W - t - 1, y + t, x + SLOT_W - t, y + SLOT_H - t, bc);
        }

        // Winner glow
        if (winner) {
            // The pulse phase is measured from revealStartTime, so the glow always begins at the
            // same point of its cycle.
            float pulse = (float)(0.5 + 0.5 * Math.sin((time - revealStartTime) * 0.008));
            int ga = (int)(50 + pulse * 80);
            ctx.method_25294(x + 2, y + 2, x + SLOT_W - 2, y + SLOT_H - 2, argb(255, 230, 80, ga));
        }

        // Pokemon 3D model
        if (PokemonRenderHelper.isAvailable() && e.speciesId() != null && !e.speciesId().isEmpty()) {
            // Any exception from parsing the id or drawing the model is swallowed, so the card's
            // name strip below still draws.
            try {
                class_2960 speciesId = class_2960.method_60654(e.speciesId());
                // Keys wrap at 16, so slot 16 shares floating state with slot 0, slot 17 with slot
                // 1, and so on.
                int stateKey = Math.abs(slotIdx) % 16;
                FloatingState state = pokemonStates.computeIfAbsent(stateKey, k -> new FloatingState());

                class_4587 matStack = ctx.method_51448();
                // The pop sits in a finally block so a throwing draw cannot leave the pose stack
                // unbalanced for later drawing.
                matStack.method_22903();

                // Move the origin to the center of the slot, slightly raised
                matStack.method_22904(x + SLOT_W / 2.0, y + SLOT_H / 2.0 - 6, 100.0);

                // Scale up the model
                matStack.method_22905(2.6f, 2.6f, 1.0f);
                
                // Fixed viewing angle
                Quaternionf rot = new Quaternionf().rotateXYZ(
                        (float) Math.toRadians(13), (float) Math.toRadians(35), 0);
                
                try {
                    PokemonRenderHelper.draw(speciesId, matStack, rot, state, delta);
                } finally {
                    matStack.method_22909();
                }
            } catch (Exception ignored) {}
        }

        // Species name — bottom of card, clean
        String name = extractName(e.speciesId());
        // Names longer than 9 characters keep 8 plus "..": "charmeleon" becomes "Charmele..";
        // exactly 9 characters are kept whole.
        if (name.length() > 9) name = name.substring(0, 8) + "..";
        int nw = field_22793.method_1727(name);
        // Card names give legendary colour priority over shiny, whereas history rows and the
        // reveal popup give shiny legendaries gold.
        int nc = e.isLegendary() ? LEGENDARY_COLOR : (e.isShiny() ? SHINY_COLOR : TEXT_PRIMARY);
        // Name background strip at bottom of slot
        ctx.method_25294(x + 1, y + SLOT_H - 11, x + SLOT_W - 1, y + SLOT_H - 1, argb(0, 0, 0, 160));
        ctx.method_51433(field_22793, name, x + (SLOT_W - nw) / 2, y + SLOT_H - 10, nc, true);
    }

    // ── Bottom section: history + pity side by side ─────────────

    private void drawBottomSection(class_332 ctx, int mouseX, int mouseY, float delta) {
        // These offsets and the 200 × 94 size are repeated in the scroll handler's hit test; both
        // must change together.
        int sy = guiTop + HEADER_H + REEL_H + 12;
        int sh = 94;
        // Two 200 px panels with an 8 px gap fill 6 + 200 + 8 + 200 = 414 px, leaving 6 px on the
        // right.
        int lw = 200;

        // Last spins history — left
        drawHistoryPanel(ctx, guiLeft + 6, sy, lw, sh, mouseX, mouseY, delta);

        // Pity bars — right
        drawPityPanel(ctx, guiLeft + 6 + lw + 8, sy, lw, sh);
    }

    private void drawHistoryPanel(class_332 ctx, int x, int y, int w, int h, int mx, int my, float delta) {
        ctx.method_25294(x, y, x + w, y + h, SECTION_BG);
        ctx.method_25294(x, y, x + w, y + 1, BORDER_DARK);
        ctx.method_25294(x, y + h - 1, x + w, y + h, BORDER_DARK);
        ctx.method_25294(x, y, x + 1, y + h, BORDER_DARK);
        ctx.method_25294(x + w - 1, y, x + w, y + h, BORDER_DARK);

        ctx.method_51433(field_22793, "LAST SPINS HISTORY", x + 6, y + 4, TEXT_PRIMARY, true);
        ctx.method_25294(x + 4, y + 14, x + w - 4, y + 15, BORDER_DARK);

        int entryH = 22;
        int ey = y + 18;
        int scrollW = 6;
        int contentW = w - scrollW - 4;
        // (94 − 22) / 22 = 3 rows are visible at once; the scroll handler computes the same
        // figure.
        int maxVis = (h - 22) / entryH;

        // Rows are clipped to the content area so they cannot spill over the scrollbar or the
        // panel's bottom edge.
        ctx.method_44379(x + 1, ey, x + contentW, y + h - 1);

        for (int vi = 0; vi < maxVis; vi++) {
            int i = historyScrollOffset + vi;
            if (i >= sessionHistory.size()) break;
            var entry = sessionHistory.get(i);
            int rowY = ey + vi * entryH;

            // A hovered row is highlighted and, if it has a non-empty display stack, becomes the
            // tooltip drawn last by the render method.
            boolean hov = mx >= x + 2 && mx <= x + contentW && my >= rowY && my <= rowY + entryH;
            if (hov) {
                ctx.method_25294(x + 2, rowY, x + contentW, rowY + entryH, argb(50, 55, 65, 200));
                if (entry.displayStack() != null && !entry.displayStack().method_7960()) {
                    hoveredHistoryStack = entry.displayStack();
                }
            }

            // 3D model icon
            if (PokemonRenderHelper.isAvailable() && entry.speciesId() != null && !entry.speciesId().isEmpty()) {
                try {
                    // States are keyed by visible row, not by entry, so while scrolling each
                    // model's float animation stays with its row position.
                    FloatingState histState = historyPokemonStates.computeIfAbsent(vi, k -> new FloatingState());
                    class_2960 speciesId = class_2960.method_60654(entry.speciesId());

                    class_4587 matStack = ctx.method_51448();
                    matStack.method_22903();

                    // Place and scale the model at the left of the row
                    matStack.method_22904(x + 14, rowY + entryH / 2.0 + 2, 100.0);
                    matStack.method_22905(1.3f, 1.3f, 1.0f);
                    
                    Quaternionf rot = new Quaternionf().rotateXYZ(
                            (float) Math.toRadians(10), (float) Math.toRadians(35), 0);
                    
                    try {
                        PokemonRenderHelper.draw(speciesId, matStack, rot, histState, delta);
                    } finally {
                        matStack.method_22909();
                    }
                } catch (Exception ignored) {}
            }

            // Name
            int nc = entry.isShiny() && entry.isLegendary() ? ACCENT_GOLD
                : entry.isShiny() ? SHINY_COLOR
                : entry.isLegendary() ? LEGENDARY_COLOR : TEXT_SECONDARY;
            ctx.method_51433(field_22793, entry.speciesName(), x + 28, rowY + (entryH - 8) / 2, nc, true);

            // Separator
            ctx.method_25294(x + 6, rowY + entryH - 1, x + contentW - 4, rowY + entryH, argb(50, 55, 65, 80));
        }

        ctx.method_44380();

        // Drawn after clipping ends; rows are empty in this case, so nothing overlaps.
        if (sessionHistory.isEmpty()) {
            ctx.method_51433(field_22793, "No spins yet...", x + 8, ey + 4, TEXT_DIM, true);
        }

        // Scrollbar
        int scrollX = x + w - scrollW - 1;
        int scrollTrackH = h - 20;
        ctx.method_25294(scrollX, ey, scrollX + scrollW, ey + scrollTrackH, argb(25, 30, 38, 255));
        if (sessionHistory.size() > maxVis) {
            int totalEntries = sessionHistory.size();
            // Thumb length follows the visible share, at least 10 px: 20 entries give 74 × 3 / 20
            // = 11 px.
            int thumbH = Math.max(10, (scrollTrackH * maxVis) / totalEntries);
            // The offset maps linearly onto the free track: at the last offset, 17 of 20 entries,
            // the thumb sits at ey + 63, flush with the track bottom; Math.max(1, …) keeps the
            // divisor non-zero.
            int thumbY = ey + (scrollTrackH - thumbH) * historyScrollOffset / Math.max(1, totalEntries - maxVis);
            ctx.method_25294(scrollX + 1, thumbY, scrollX + scrollW - 1, thumbY + thumbH, argb(100, 110, 130, 200));
        }
    }

    private void drawPityPanel(class_332 ctx, int x, int y, int w, int h) {
        PokespinnerClientData data = PokespinnerClientData.getInstance();

        ctx.method_25294(x, y, x + w, y + h, SECTION_BG);
        ctx.method_25294(x, y, x + w, y + 1, BORDER_DARK);
        ctx.method_25294(x, y + h - 1, x + w, y + h, BORDER_DARK);
        ctx.method_25294(x, y, x + 1, y + h, BORDER_DARK);
        ctx.method_25294(x + w - 1, y, x + w, y + h, BORDER_DARK);

        int bx = x + 8, by = y + 6, bw = w - 16, bh = 10;

        // Shiny pity
        int sr = data.getShinyPityRemaining();
        String shinyLabel = "★ ROLLS UNTIL GUARANTEED SHINY:";
        ctx.method_51433(field_22793, shinyLabel, bx, by, SHINY_COLOR, true);
        String sc = "[ " + sr + " ]";
        ctx.method_51433(field_22793, sc, x + w - field_22793.method_1727(sc) - 8, by, ACCENT_CYAN, true);
        by += 12;

        ctx.method_25294(bx, by, bx + bw, by + bh, argb(30, 25, 18, 255));
        ctx.method_25294(bx, by, bx + bw, by + 1, argb(50, 42, 30, 255));
        ctx.method_25294(bx, by + bh - 1, bx + bw, by + bh, argb(50, 42, 30, 255));

        // The bar shows the share of pity already used: max 100 with 25 remaining gives 0.75 of
        // 182 inner pixels, 136 filled; a max of 0 leaves the bar empty.
        float sp = data.getShinyPityMax() > 0 ? 1.0f - (float) sr / data.getShinyPityMax() : 0;
        int sfill = (int)((bw - 2) * sp);
        if (sfill > 0) {
            // Segment width is max(4, 182 / 10) = 18, and every 18th column is left unfilled as a
            // gap.
            int segW = Math.max(4, (bw - 2) / 10);
            for (int i = 0; i < sfill; i++) {
                boolean gap = (i % segW) == segW - 1;
                if (!gap) {
                    // Colour position is taken against the full inner width, so the gradient keeps
                    // its place rather than stretching with the fill.
                    float p = (float) i / (bw - 2);
                    ctx.method_25294(bx + 1 + i, by + 1, bx + 2 + i, by + bh - 1,
                        argb((int)(180 + p * 75), (int)(130 + p * 70), (int)(220 + p * 35), 255));
                }
            }
        }
        ctx.method_51433(field_22793, String.valueOf(sr), bx + bw + 4, by + 1, TEXT_PRIMARY, true);

        by += bh + 8;

        // Legendary pity
        int lr = data.getLegendaryPityRemaining();
        String legLabel = "♔ ROLLS UNTIL GUARANTEED LEGENDARY:";
        ctx.method_51433(field_22793, legLabel, bx, by, LEGENDARY_COLOR, true);
        by += 12;

        ctx.method_25294(bx, by, bx + bw, by + bh, argb(18, 30, 40, 255));
        ctx.method_25294(bx, by, bx + bw, by + 1, argb(25, 50, 65, 255));
        ctx.method_25294(bx, by + bh - 1, bx + bw, by + bh, argb(25, 50, 65, 255));

        // Same fill rule as the shiny bar, using the legendary counters.
        float lp = data.getLegendaryPityMax() > 0 ? 1.0f - (float) lr / data.getLegendaryPityMax() : 0;
        int lfill = (int)((bw - 2) * lp);
        if (lfill > 0) {
            int segW = Math.max(4, (bw - 2) / 10);
            for (int i = 0; i < lfill; i++) {
                boolean gap = (i % segW) == segW - 1;
                if (!gap) {
                    float p = (float) i / (bw - 2);
                    ctx.method_25294(bx + 1 + i, by + 1, bx + 2 + i, by + bh - 1,
                        argb((int)(50 + p * 30), (int)(180 + p * 50), (int)(210 + p * 45), 255));
                }
            }
        }
        ctx.method_51433(field_22793, String.valueOf(lr), bx + bw + 4, by + 1, TEXT_PRIMARY, true);

        // Totals
        by += bh + 10;
        // The balance is truncated to int before formatting, so 1234.9 shows as "1,234".
        ctx.method_51433(field_22793, "Balance: " + NUM_FORMAT.format((int) data.getBalance()) + " Gems", bx, by, TEXT_GOLD, true);
        ctx.method_51433(field_22793, "Total Spins: " + NUM_FORMAT.format(data.getTotalSpins()), bx, by + 12, TEXT_SECONDARY, true);
    }

    // ── Footer buttons ──────────────────────────────────────────

    private void drawFooterButtons(class_332 ctx, int mouseX, int mouseY) {
        PokespinnerClientData data = PokespinnerClientData.getInstance();
        int fy = guiTop + GUI_HEIGHT - FOOTER_H;
        // Any non-idle phase greys out both buttons; the click handler enforces the same rule
        // separately.
        boolean spinning = spinPhase != SpinPhase.IDLE;
        boolean afford1 = data.getBalance() >= data.getPrice();
        boolean afford10 = data.getBalance() >= data.getPrice() * 10;

        int btnH = 24;
        int gap = 8;
        int roll1W = 150;
        int roll10W = 180;
        int totalW = roll1W + gap + roll10W;
        // The buttons span 150 + 8 + 180 = 338 px, so they start 41 px in from the panel's left
        // edge.
        int startX = guiLeft + (GUI_WIDTH - totalW) / 2;
        int btnY = fy + (FOOTER_H - btnH) / 2;

        // ROLL 1x
        int roll1X = startX;
        roll1xHovered = mouseX >= roll1X && mouseX <= roll1X + roll1W && mouseY >= btnY && mouseY <= btnY + btnH;
        String roll1Text = "ROLL 1x [" + NUM_FORMAT.format((int) data.getPrice()) + " GEMS]";
        boolean roll1Enabled = !spinning && afford1;
        int roll1Bg = roll1Enabled ? (roll1xHovered ? argb(65, 72, 85, 255) : argb(50, 58, 70, 255)) : argb(40, 44, 50, 255);
        drawButton(ctx, roll1X, btnY, roll1W, btnH, roll1Text, roll1Bg, roll1Enabled ? TEXT_PRIMARY : TEXT_DIM);

        // ROLL 10x
        int roll10X = roll1X + roll1W + gap;
        roll10xHovered = mouseX >= roll10X && mouseX <= roll10X + roll10W && mouseY >= btnY && mouseY <= btnY + btnH;
        String roll10Text = "ROLL 10x [" + NUM_FORMAT.format((int)(data.getPrice() * 10)) + " GEMS]";
        boolean roll10Enabled = !spinning && afford10;
        int roll10Bg = roll10Enabled ? (roll10xHovered ? argb(220, 168, 35, 255) : argb(195, 145, 25, 255)) : argb(80, 65, 30, 255);
        drawButton(ctx, roll10X, btnY, roll10W, btnH, roll10Text, roll10Bg, roll10Enabled ? TEXT_PRIMARY : TEXT_DIM);

        // BONUS badge
        if (roll10Enabled) {
            String bonus = "BONUS!";
            int badgeW = field_22793.method_1727(bonus) + 6;
            ctx.method_25294(roll10X + roll10W - badgeW, btnY - 7, roll10X + roll10W, btnY, ACCENT_RED);
            ctx.method_51433(field_22793, bonus, roll10X + roll10W - badgeW + 3, btnY - 7, TEXT_PRIMARY, true);
        }
    }

    /**
     * Top and left edges are lightened and bottom and right edges darkened for a raised look, with
     * each channel clamped to 0..255.
     */
    private void drawButton(class_332 ctx, int x, int y, int w, int h, String text, int bg, int tc) {
        // Button body
        ctx.method_25294(x, y, x + w, y + h, bg);
        // 3D-ish highlight/shadow
        ctx.method_25294(x, y, x + w, y + 1, lighten(bg, 20));
        ctx.method_25294(x, y, x + 1, y + h, lighten(bg, 15));
        ctx.method_25294(x, y + h - 1, x + w, y + h, darken(bg, 25));
        ctx.method_25294(x + w - 1, y, x + w, y + h, darken(bg, 20));
        // Text
        ctx.method_25300(field_22793, text, x + w / 2, y + (h - 8) / 2, tc);
    }

    // ── Reveal overlay ──────────────────────────────────────────

    private void drawRevealOverlay(class_332 ctx, float delta) {
        // No overlay is drawn when the reward index does not point into the slot list.
        if (rewardIndex < 0 || rewardIndex >= currentSlots.size()) return;
        PokespinnerNetwork.SpinSlotEntry reward = currentSlots.get(rewardIndex);
        long elapsed = System.currentTimeMillis() - revealStartTime;
        float t = Math.min(1.0f, elapsed / (float) REVEAL_DURATION_MS);

        // Brief flash on reveal start
        if (t < 0.15f) {
            ctx.method_25294(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT,
                argb(255, 255, 255, (int)(200 * (1.0f - t / 0.15f))));
        }

        // Sparkles for shiny
        if (reward.isShiny()) {
            drawSparkles(ctx, elapsed);
        }

        // Species name popup
        if (t > 0.2f) {
            // The popup fades in between 20 % and 50 % of the reveal, from 500 ms to 1250 ms.
            float ta = Math.min(1.0f, (t - 0.2f) / 0.3f);
            String name = extractName(reward.speciesId());
            int color = reward.isShiny() && reward.isLegendary() ? ACCENT_GOLD
                : reward.isShiny() ? SHINY_COLOR : reward.isLegendary() ? LEGENDARY_COLOR : TEXT_PRIMARY;
            // ty = guiTop + 128, straddling the reel's lower edge and the gap above the bottom
            // section.
            int ty = guiTop + HEADER_H + REEL_H + 4;
            int tw = field_22793.method_1727(name + "!");

            ctx.method_25294(guiLeft + GUI_WIDTH/2 - tw/2 - 4, ty - 2,
                     guiLeft + GUI_WIDTH/2 + tw/2 + 4, ty + 12, argb(0, 0, 0, (int)(180 * ta)));
            // The colour's own alpha byte is replaced by the fade alpha, so the text fades
            // together with its backing box.
            ctx.method_25300(field_22793, name + "!",
                guiLeft + GUI_WIDTH/2, ty, (color & 0x00FFFFFF) | ((int)(255*ta) << 24));
        }
    }

    /**
     * Twelve sparkles 30° apart rotate 0.1° per ms around the reel centre (guiTop + 85) at a
     * radius wobbling between 15 and 45 px.
     */
    private void drawSparkles(class_332 ctx, long elapsed) {
        int cx = guiLeft + GUI_WIDTH / 2;
        int cy = guiTop + HEADER_H + 6 + REEL_H / 2;
        for (int i = 0; i < 12; i++) {
            double a = Math.toRadians(i * 30 + elapsed * 0.1);
            double r = 30 + 15 * Math.sin(elapsed * 0.003 + i);
            int sa = (int)(180 * (0.5 + 0.5 * Math.sin(elapsed * 0.005 + i * 0.5)));
            ctx.method_25294(cx + (int)(Math.cos(a)*r) - 1, cy + (int)(Math.sin(a)*r) - 1,
                     cx + (int)(Math.cos(a)*r) + 2, cy + (int)(Math.sin(a)*r) + 2, argb(255, 255, 200, sa));
        }
    }

    // ── Input handling ──────────────────────────────────────────

    @Override
    public boolean method_25402(double mx, double my, int btn) {
        // Only the left button (0) is handled here; others go straight to the default handling.
        if (btn != 0) return super.method_25402(mx, my, btn);
        // Close is checked before the phase so it works during any phase, even mid-spin.
        if (closeHovered) { playClickSound(); method_25419(); return true; }
        // Clicks are swallowed while waiting or spinning, so a second roll cannot be requested.
        if (spinPhase == SpinPhase.SPINNING || spinPhase == SpinPhase.WAITING_FOR_RESULT) return true;
        // A click during the reveal only skips it to IDLE; the same click never also starts a
        // roll.
        if (spinPhase == SpinPhase.REVEALING) { spinPhase = SpinPhase.IDLE; return true; }

        PokespinnerClientData data = PokespinnerClientData.getInstance();

        // Hover flags come from the last render; affordability is checked again here rather than
        // trusting the button's drawn state.
        if (roll1xHovered && data.getBalance() >= data.getPrice()) {
            playClickSound();
            // The screen stays in WAITING_FOR_RESULT until startSpinAnimation switches it to
            // SPINNING.
            spinPhase = SpinPhase.WAITING_FOR_RESULT;
            PokespinnerNetwork.requestSpin(1);
            return true;
        }
        if (roll10xHovered && data.getBalance() >= data.getPrice() * 10) {
            playClickSound();
            spinPhase = SpinPhase.WAITING_FOR_RESULT;
            PokespinnerNetwork.requestSpin(10);
            return true;
        }
        return super.method_25402(mx, my, btn);
    }

    @Override
    public boolean method_25401(double mx, double my, double hAmt, double vAmt) {
        // This rectangle and the 22 px row height must match the history panel as laid out by
        // drawBottomSection and drawHistoryPanel.
        int hx = guiLeft + 6, hy = guiTop + HEADER_H + REEL_H + 12, hw = 200, hh = 94;
        if (mx >= hx && mx <= hx + hw && my >= hy && my <= hy + hh) {
            int maxVis = (hh - 22) / 22;
            // Scrolling up (positive vAmt) moves toward index 0; the offset is clamped to [0, size
            // − 3], and the int cast means deltas below 1 do not move it.
            historyScrollOffset = Math.max(0, Math.min(
                Math.max(0, sessionHistory.size() - maxVis), historyScrollOffset - (int) vAmt));
            return true;
        }
        return super.method_25401(mx, my, hAmt, vAmt);
    }

    @Override
    public boolean method_25404(int key, int scan, int mod) {
        // 256 is the GLFW escape key code; the screen closes directly.
        if (key == 256) { method_25419(); return true; }
        return super.method_25404(key, scan, mod);
    }

    // ── Helpers ─────────────────────────────────────────────────

    private void playClickSound() {
        class_310.method_1551().method_1483().method_4873(
            class_1109.method_4758((class_3414) class_3417.field_15015.comp_349(), 1.0f));
    }

    /**
     * "cobblemon:pikachu" becomes "Pikachu"; null, empty or a bare "cobblemon:" all yield "???".
     */
    private String extractName(String id) {
        if (id == null || id.isEmpty()) return "???";
        String n = id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
        return n.isEmpty() ? "???" : n.substring(0, 1).toUpperCase() + n.substring(1);
    }

    private String formatRate(double rate) {
        // A non-positive rate shows "???" instead of dividing by zero.
        if (rate <= 0.0) return "???";
        // The rate is treated as a percentage: 100 / rate, rounded, so 0.1 becomes 1000, shown as
        // "1,000".
        return NUM_FORMAT.format((int) Math.round(100.0 / rate));
    }

    /**
     * Built fresh on every frame while the reel has no real slots.
     */
    private List<PokespinnerNetwork.SpinSlotEntry> generatePlaceholderSlots() {
        List<PokespinnerNetwork.SpinSlotEntry> p = new ArrayList<>();
        String[] ids = {"cobblemon:pikachu","cobblemon:charmander","cobblemon:bulbasaur",
            "cobblemon:squirtle","cobblemon:eevee","cobblemon:jigglypuff",
            "cobblemon:meowth","cobblemon:psyduck","cobblemon:snorlax",
            "cobblemon:gengar","cobblemon:dragonite","cobblemon:lucario"};
        // Both boolean fields are false, so placeholder cards get plain borders and no shiny or
        // legendary effects.
        for (String id : ids) p.add(new PokespinnerNetwork.SpinSlotEntry(id, "", false, false));
        return p;
    }

    private static int hueToColor(float hue, int alpha) {
        // Full-saturation hue to RGB: hue × 6 selects one of six 60° sectors and x ramps the
        // channel that changes within it; hue 0.5 gives h = 3, so (0, 255, 255), cyan.
        float h = hue * 6, x = 1 - Math.abs(h % 2 - 1), r, g, b;
        if (h < 1) { r=1; g=x; b=0; } else if (h < 2) { r=x; g=1; b=0; }
        else if (h < 3) { r=0; g=1; b=x; } else if (h < 4) { r=0; g=x; b=1; }
        else if (h < 5) { r=x; g=0; b=1; } else { r=1; g=0; b=x; }
        return argb((int)(r*255), (int)(g*255), (int)(b*255), alpha);
    }

    /**
     * Each RGB channel is raised by amt and capped at 255; alpha is kept.
     */
    private static int lighten(int color, int amt) {
        int a = (color >> 24) & 0xFF;
        int r = Math.min(255, ((color >> 16) & 0xFF) + amt);
        int g = Math.min(255, ((color >> 8) & 0xFF) + amt);
        int b = Math.min(255, (color & 0xFF) + amt);
        return argb(r, g, b, a);
    }

    /**
     * Each RGB channel is lowered by amt and floored at 0; alpha is kept.
     */
    private static int darken(int color, int amt) {
        int a = (color >> 24) & 0xFF;
        int r = Math.max(0, ((color >> 16) & 0xFF) - amt);
        int g = Math.max(0, ((color >> 8) & 0xFF) - amt);
        int b = Math.max(0, (color & 0xFF) - amt);
        return argb(r, g, b, a);
    }

}
