/*
 * Converts between pixel positions and 0–1 anchors for the detached HUD widgets. toPixels is used
 * when drawing and toAnchor when a drag moves a widget, and both work on the same usable range:
 * screen minus widget size minus a margin on each side.
 */
package com.qualevel.common.fabric.invhub.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Resolution-independent placement for the detached HUD widgets.
 *
 * <p>A widget's position is stored as an <em>anchor</em> — a fraction 0–1 of the
 * travel along each axis. Both the place to draw it and, when dragging, the place
 * it rests are then found against the <em>current</em> screen: the same anchor
 * becomes the same spot at any resolution, so a corner stays a corner whether the
 * window is {@code 1920x1080} or {@code 2560x1440}.</p>
 *
 * <p>A drop near an edge rests exactly on that edge's margin, and a drop near the
 * centre lands exactly on centre.</p>
 */
@Environment(EnvType.CLIENT)
public final class HudAnchors {

    /** Gap kept between a widget and the screen edge. */
    public static final int EDGE_MARGIN = 2;

    /** How close a drop can land to an edge/centre and rest exactly on alignment. */
    public static final int SNAP_DISTANCE = 10;

    private HudAnchors() {}

    /** Where an anchor fraction draws {@code size} px (with {@code EDGE_MARGIN} kept from an edge). */
    public static int toPixels(double anchor, int screen, int size) {
        // Example: screen 480, size 38 gives range 438, so anchor 0 draws at 2, 0.5 at 221 and 1
        // at 440, leaving the right edge 2 px from the screen edge. A widget wider than the screen
        // has range 0 and always draws at EDGE_MARGIN.
        int range = Math.max(0, screen - size - EDGE_MARGIN * 2);
        return EDGE_MARGIN + (int) Math.round(anchor * range);
    }

    /**
     * The fraction that rests a dragged widget at {@code pos}, snapped to the
     * alignment (the near edge, centre, or the opposite edge) when dropped close.
     */
    public static double toAnchor(int pos, int screen, int size) {
        // With screen 480 and size 38, pos up to 10 gives 0, pos from 432 gives 1, and pos within
        // 10 of the centre 221 gives 0.5. Edges are tested first, so on a screen small enough for
        // the zones to overlap an edge wins.
        if (pos <= SNAP_DISTANCE) return 0.0;
        if (pos >= screen - size - SNAP_DISTANCE) return 1.0;
        if (Math.abs(pos - (screen - size) / 2) <= SNAP_DISTANCE) return 0.5;
        return toAnchorRaw(pos, screen, size);
    }

    /** The fraction for an exact pixel, with no snapping. */
    public static double toAnchorRaw(int pos, int screen, int size) {
        // Range is at least 1 so the division never hits zero; pos 100 in the 480/38 case gives 98
        // / 438, about 0.224, and the result is clamped into 0–1.
        int range = Math.max(1, screen - size - EDGE_MARGIN * 2);
        return Math.max(0.0, Math.min(1.0, (double) (pos - EDGE_MARGIN) / range));
    }
}
