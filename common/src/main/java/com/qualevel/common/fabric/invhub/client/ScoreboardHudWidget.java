/*
 * Renders the scoreboard objective in the sidebar slot as a boxed list with a title band, and lets
 * the player drag it to a new position. render rebuilds the rows every frame and stores the drawn
 * bounds in static fields. mouseClicked hit-tests those bounds, updateDrag turns the pointer
 * position into anchor fractions on the shared client config, and mouseReleased saves that config.
 * The mouse handlers read what the last render stored, so nothing can be grabbed until a frame has
 * drawn the widget.
 */
package com.qualevel.common.fabric.invhub.client;

import java.util.Comparator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_8646;
import net.minecraft.class_9011;
import net.minecraft.class_9022;
import net.minecraft.class_9025;

/**
 * Draws the sidebar scoreboard objective as a compact, draggable list.
 */
@Environment(EnvType.CLIENT)
public final class ScoreboardHudWidget {

    /**
     * At most this many entries are shown, so with ROW_HEIGHT 9 the list body is capped at 135
     * pixels plus the title band.
     */
    private static final int MAX_ROWS = 15;
    private static final int ROW_HEIGHT = 9;
    private static final int ROW_BG = 0x4C000000;
    private static final int TITLE_BG = 0x66000000;

    /**
     * Bounds from the most recent successful render, used as the click hit box and as the size for
     * drag clamping.
     */
    private static int lastX;
    private static int lastY;
    private static int lastW;
    private static int lastH;
    private static boolean visible;

    private static boolean dragging;
    private static int dragOffX;
    private static int dragOffY;

    private ScoreboardHudWidget() {}

    public static void render(class_332 ctx) {
        // Cleared first so every early return below leaves the widget unclickable for this frame.
        visible = false;
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null) return;

        class_269 scoreboard = client.field_1687.method_8428();
        class_266 objective = scoreboard.method_1189(class_8646.field_45157);
        if (objective == null) return;

        class_327 tr = client.field_1772;

        record Row(class_2561 name, class_2561 score, int scoreW) {}
        // Hidden entries are dropped and the rest are ordered by comp_2128 descending, with ties
        // broken by the comp_2127 string ignoring case. The list is then cut to MAX_ROWS before
        // any text is built.
        List<Row> rows = scoreboard.method_1184(objective).stream()
                .filter(e -> !e.method_55385())
                .sorted(Comparator.comparing(class_9011::comp_2128).reversed()
                        .thenComparing(class_9011::comp_2127, String.CASE_INSENSITIVE_ORDER))
                .limit(MAX_ROWS)
                .map(e -> {
                    class_268 team = scoreboard.method_1164(e.comp_2127());
                    class_2561 name = class_268.method_1142(team, e.method_55387());
                    class_9022 fmt = objective.method_55380(class_9025.field_47567);
                    class_2561 score = e.method_55386(fmt);
                    return new Row(name, score, tr.method_27525(score));
                })
                .toList();
        if (rows.isEmpty()) return;

        int titleW = tr.method_27525(objective.method_1114()) + 4;
        int width = titleW;
        for (Row r : rows) {
            // Each row needs the name width, a 2 pixel gap, the score width and 4 pixels of
            // padding, so a 40 pixel name with a 12 pixel score needs 58. The widest row or the
            // padded title sets the width.
            width = Math.max(width, tr.method_27525(r.name()) + 2 + r.scoreW() + 4);
        }
        // One title band of ROW_HEIGHT + 1 plus one band per row, so three rows give 10 + 27 = 37.
        int height = ROW_HEIGHT + 1 + rows.size() * ROW_HEIGHT;

        int sw = ctx.method_51421();
        int sh = ctx.method_51443();
        InventoryHubClientConfig c = InventoryHubClientConfig.get();
        // Unset anchors fall back to 1.0 horizontally and 0.5 vertically.
        double ax = c.scoreboardAnchorX != null ? c.scoreboardAnchorX : 1.0;
        double ay = c.scoreboardAnchorY != null ? c.scoreboardAnchorY : 0.5;
        int x = HudAnchors.toPixels(ax, sw, width);
        int y = HudAnchors.toPixels(ay, sh, height);
        lastX = x;
        lastY = y;
        lastW = width;
        lastH = height;
        visible = true;

        ctx.method_25294(x, y, x + width, y + ROW_HEIGHT + 1, TITLE_BG);
        class_2561 title = objective.method_1114();
        ctx.method_51439(tr, title, x + (width - tr.method_27525(title)) / 2, y + 1, 0xFFFFFFFF, false);

        int rowY = y + ROW_HEIGHT + 1;
        for (Row r : rows) {
            ctx.method_25294(x, rowY, x + width, rowY + ROW_HEIGHT, ROW_BG);
            ctx.method_51439(tr, r.name(), x + 2, rowY + 1, 0xFFFFFFFF, false);
            // Scores are right-aligned 2 pixels inside the edge, using the width measured when the
            // row was built.
            ctx.method_51439(tr, r.score(), x + width - r.scoreW() - 2, rowY + 1, 0xFFFFFFFF, false);
            rowY += ROW_HEIGHT;
        }

        if (dragging) {
            ctx.method_49601(x, y, width, height, 0xFFFFD75F);
        }
    }

    public static boolean mouseClicked(double mx, double my) {
        if (!visible) return false;
        if (mx >= lastX && mx < lastX + lastW && my >= lastY && my < lastY + lastH) {
            dragging = true;
            // Offset of the pointer inside the box, kept so the widget does not jump under the
            // cursor while dragging.
            dragOffX = (int) mx - lastX;
            dragOffY = (int) my - lastY;
            return true;
        }
        return false;
    }

    public static void updateDrag(int mx, int my) {
        if (!dragging || !visible) return;
        class_310 client = class_310.method_1551();
        int sw = client.method_22683().method_4486();
        int sh = client.method_22683().method_4502();
        int x = clamp(mx - dragOffX, sw - lastW);
        int y = clamp(my - dragOffY, sh - lastH);
        InventoryHubClientConfig c = InventoryHubClientConfig.get();
        c.scoreboardAnchorX = HudAnchors.toAnchor(x, sw, lastW);
        c.scoreboardAnchorY = HudAnchors.toAnchor(y, sh, lastH);
    }

    public static boolean mouseReleased() {
        if (dragging) {
            dragging = false;
            // The config is written only on release, while updateDrag changes it in memory on
            // every move.
            InventoryHubClientConfig.get().save();
            return true;
        }
        return false;
    }

    public static void cancelDrag() {
        dragging = false;
    }

    private static int clamp(int v, int max) {
        // Keeps v between 0 and max; a box wider than the screen gives a negative max, which is
        // raised to 0 so the widget pins to the edge.
        return Math.max(0, Math.min(v, Math.max(0, max)));
    }
}
