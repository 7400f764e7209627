/*
 * Shows a centred panel listing fixed warp destinations, each as a styled button that sends its
 * server command and then closes the screen. Layout is computed in the init override from the
 * destination count and stored in the panel fields, which the background pass reads to draw the
 * panel, border and divider. The main render pass draws the widgets and then the hovered button's
 * description below the panel. Closing opens the player's inventory screen when a player exists.
 */
package com.qualevel.common.fabric.invhub.screen;

import com.qualevel.common.fabric.ranked.screen.RankedStyledButton;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_490;

/**
 * Full-screen World Map.
 *
 * <p>Each button executes a server warp via {@code sendCommand}.
 *
 * <p>ESC does not close the screen directly; closing returns to the inventory screen
 * when a player is present.
 */
@Environment(EnvType.CLIENT)
public final class WorldMapScreen extends class_437 {

    // ── Data ──────────────────────────────────────────────────────────────────

    private record Destination(String label, String command, class_1799 icon, String description) {}

    /**
     * List order is the top-to-bottom button order, and the list size alone sets the panel height.
     */
    private static final List<Destination> DESTINATIONS = List.of(
        new Destination("Spawn",         "spawn",         new class_1799(class_1802.field_8789),  "The heart of the network."),
        new Destination("Event Raids",   "warp raid",     new class_1799(class_1802.field_8712),  "Take on the current raid boss."),
        new Destination("PokéMart",      "warp shop",     new class_1799(class_1802.field_8687),  "Spend your hard-earned coins."),
        new Destination("Gym Circuit",   "warp gym",      new class_1799(class_1802.field_22027), "Challenge the gym leaders."),
        new Destination("Ranked Arena",  "warp ranked",   new class_1799(class_1802.field_8845),  "Competitive ranked battles."),
        new Destination("Dungeons",      "warp dungeons", new class_1799(class_1802.field_20395), "Co-op dungeon runs."),
        new Destination("Daily Battles", "warp dailybattles", new class_1799(class_1802.field_8557), "Daily NPC battle challenges.")
    );

    // ── Layout ────────────────────────────────────────────────────────────────

    private static final int PANEL_W  = 240;
    /**
     * Vertical metrics in pixels; the panel width is fixed and only the height grows with the
     * destination count.
     */
    private static final int BTN_H    = 24;
    private static final int BTN_GAP  = 4;
    private static final int PANEL_PAD = 10;
    private static final int TITLE_H  = 22;

    private static final int PANEL_BG     = RankedStyledButton.color( 18,  22,  32, 245);
    private static final int PANEL_BORDER = RankedStyledButton.color( 70,  90, 130, 255);

    /**
     * Zero until the init override runs; recomputed there on every init, so the render methods
     * must not rely on them beforehand.
     */
    private int panelX, panelY, panelH;

    // ── Construction ──────────────────────────────────────────────────────────

    public WorldMapScreen() {
        super(class_2561.method_43470("World Map"));
    }

    // ── init ──────────────────────────────────────────────────────────────────

    @Override
    protected void method_25426() {
        super.method_25426();

        // The last gap is subtracted because gaps sit only between buttons, e.g. 22 + 10 + 7 × (24
        // + 4) − 4 + 10 = 234 pixels for seven destinations.
        panelH = TITLE_H + PANEL_PAD + DESTINATIONS.size() * (BTN_H + BTN_GAP) - BTN_GAP + PANEL_PAD;
        // Integer centring; on a screen narrower than 240 pixels the result is negative and the
        // panel extends past the left edge.
        panelX = (field_22789  - PANEL_W) / 2;
        panelY = (field_22790 - panelH)  / 2;

        // The first button starts just under the title area and its padding, e.g. panelY + 32.
        int y = panelY + TITLE_H + PANEL_PAD;
        for (var dest : DESTINATIONS) {
            final int bx = panelX + PANEL_PAD;
            // Both side paddings are removed, giving buttons 220 pixels wide.
            final int bw = PANEL_W - PANEL_PAD * 2;
            method_37063(new DestinationButton(bx, y, bw, BTN_H, dest));
            y += BTN_H + BTN_GAP;
        }
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public void method_25394(class_332 gfx, int mx, int my, float partial) {
        // The superclass pass draws the child widgets, so the description text drawn afterwards
        // appears above them.
        super.method_25394(gfx, mx, my, partial);

        // Description for hovered button — drawn after all widgets so it always renders on top
        for (class_364 child : method_25396()) {
            // Each hovered destination button draws its description at the same spot, so
            // overlapping hovers would overprint each other.
            if (child instanceof DestinationButton btn && btn.method_49606()) {
                // Placed 6 pixels below the panel's bottom edge and centred on the screen.
                gfx.method_25300(field_22793, btn.destination.description(),
                    field_22789 / 2, panelY + panelH + 6, RankedStyledButton.getTextDim());
            }
        }
    }

    @Override
    public void method_25420(class_332 gfx, int mx, int my, float partial) {
        super.method_25420(gfx, mx, my, partial);

        // Panel background + border
        gfx.method_25294(panelX, panelY, panelX + PANEL_W, panelY + panelH, PANEL_BG);
        // Drawn after the fill so the border sits on top of the background.
        gfx.method_49601(panelX, panelY, PANEL_W, panelH, PANEL_BORDER);

        // Title
        gfx.method_27534(field_22793, field_22785, field_22789 / 2, panelY + 8, RankedStyledButton.getTextPrimary());

        // Divider below title
        gfx.method_25294(panelX + PANEL_PAD, panelY + TITLE_H,
            panelX + PANEL_W - PANEL_PAD, panelY + TITLE_H + 1, PANEL_BORDER);
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // Return to the inventory screen when a player is present
        class_310 mc = class_310.method_1551();
        // Without a player there is no inventory to open, so the default close path is used.
        if (mc.field_1724 != null) {
            mc.method_1507(new class_490(mc.field_1724));
        } else {
            super.method_25419();
        }
    }

    // ── Button ────────────────────────────────────────────────────────────────

    private final class DestinationButton extends RankedStyledButton {

        private final Destination destination;

        DestinationButton(int x, int y, int w, int h, Destination dest) {
            super(x, y, w, h, class_2561.method_43470(dest.label()), btn -> {
                class_310 mc = class_310.method_1551();
                // The command is sent only when both a player and a connection exist.
                if (mc.field_1724 != null && mc.method_1562() != null) {
                    mc.method_1562().method_45730(dest.command());
                }
                // The screen is cleared even when no command was sent.
                mc.method_1507(null);
            });
            this.destination = dest;
        }

        @Override
        public void method_48579(class_332 gfx, int mx, int my, float partial) {
            super.method_48579(gfx, mx, my, partial);
            // Icon on the left side of the button
            gfx.method_51427(destination.icon(), method_46426() + 4, method_46427() + (field_22759 - 16) / 2);
        }

    }
}
