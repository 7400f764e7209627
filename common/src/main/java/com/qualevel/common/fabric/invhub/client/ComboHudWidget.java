/*
 * Draws a small catch-combo widget at a position kept as config anchors and lets the user drag it.
 * Each frame, render reads the combo object from the synced HUD data and turns the stored anchors
 * into pixels through HudAnchors. A press inside the widget starts a drag, updateDrag turns each
 * clamped cursor position back into anchors in the in-memory config, and mouseReleased writes the
 * config to disk. The drag fields are static, so one drag is tracked at a time, and updateDrag and
 * mouseReleased act only after mouseClicked has accepted a press.
 */
package com.qualevel.common.fabric.invhub.client;

import com.qualevel.common.fabric.ranked.screen.RankedStyledButton;
import com.qualevel.common.fabric.screen.PokemonRenderHelper;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.google.gson.JsonObject;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;

/**
 * The detached, draggable catch-combo indicator: the combo count tucked in the
 * widget's corner with the species' portrait filling it.
 *
 * <p>{@link #WIDTH} × {@link #HEIGHT} is the image size. Dragging uses an anchor
 * (0–1 along each axis, resolved through {@link HudAnchors}) so it keeps its
 * relative position across resolutions.</p>
 */
@Environment(EnvType.CLIENT)
public final class ComboHudWidget {

    // Size of the widget texture
    public static final int WIDTH = 38;
    public static final int HEIGHT = 36;

    private ComboHudWidget() {}

    private static final FloatingState STATE = new FloatingState();

    private static boolean dragging;
    /**
     * Cursor offset from the widget's top-left at press time; updateDrag subtracts it so the
     * widget follows the grab point instead of jumping its corner to the cursor.
     */
    private static int dragOffX;
    private static int dragOffY;

    /**
     * Renders the widget — the backing, the portrait and the frame on top.
     * Dragging shows the widget hover border, with no fill so the portrait and
     * artwork stay visible.
     */
    public static void render(class_332 ctx, float delta) {
        PokemonRenderHelper.init();

        // Anchors are resolved against the current window every frame, so a resize moves the
        // widget with no extra handling.
        int x = currentX();
        int y = currentY();

        // Backing first, then the portrait, then the frame drawn over both
        ctx.method_25290(RadarThemes.tex("widget_bg"), x + 5, y + 5, 0, 0, 28, 26, 28, 26);
        JsonObject combo = currentCombo();
        // Without a combo or a speciesId only the backing and frame are drawn; the 26 px portrait
        // shares the 5,5 inset of the 28x26 backing.
        if (combo != null && combo.has("speciesId")) {
            PokemonRenderHelper.drawPartyPortrait(
                    class_2960.method_60654(combo.get("speciesId").getAsString()),
                    ctx, x + 5, y + 5, 26, STATE, delta);
        }
        ctx.method_25290(RadarThemes.tex("widget"), x, y, 0, 0, WIDTH, HEIGHT, WIDTH, HEIGHT);

        if (dragging) {
            // Hover rim while dragging, no fill
            ctx.method_49601(x, y, WIDTH, HEIGHT, RankedStyledButton.getButtonBorderHover());
        }

        // The combo count, tucked in the corner. Drawn last and nudged toward the
        // camera so it sits in front of the portrait that fills the widget.
        int count = combo != null && combo.has("count") ? combo.get("count").getAsInt() : 0;
        // A missing combo or count gives 0, and a zero or negative count draws no label.
        if (count > 0) {
            class_327 textRenderer = class_310.method_1551().field_1772;
            String label = "x" + count;
            class_4587 mat = ctx.method_51448();
            // The push and the matching pop below keep the z translation from carrying over into
            // later draws.
            mat.method_22903();
            mat.method_46416(0, 0, 250);
            // Right-aligned: the label ends 4 px inside the right side whatever its width, so with
            // the widget at x = 2 the text ends at 36; its top sits 12 px above the bottom edge.
            ctx.method_25303(textRenderer, label,
                    x + WIDTH - 4 - textRenderer.method_1727(label), y + HEIGHT - 12, 0xFFFFFFFF);
            mat.method_22909();
        }
    }

    /** This widget's combo object, or {@code null} when the HUD has none. */
    private static JsonObject currentCombo() {
        JsonObject hud = InventoryHubClientData.getInstance().getHud();
        return hud != null && hud.has("combo") ? hud.getAsJsonObject("combo") : null;
    }

    /** Whether the widget is switched on. */
    public static boolean isEnabled() {
        return InventoryHubClientConfig.get().comboWidgetEnabled;
    }

    /** Starts dragging on a press inside the widget. Returns whether it took it. */
    public static boolean mouseClicked(double mouseX, double mouseY) {
        if (!isEnabled()) return false;
        int x = currentX();
        int y = currentY();
        // Half-open test, so a press at exactly x + WIDTH or y + HEIGHT misses.
        if (mouseX >= x && mouseX < x + WIDTH && mouseY >= y && mouseY < y + HEIGHT) {
            dragging = true;
            dragOffX = (int) mouseX - x;
            dragOffY = (int) mouseY - y;
            return true;
        }
        return false;
    }

    /** Follows the cursor while dragging, clamped to screen bounds. */
    public static void updateDrag(int mouseX, int mouseY) {
        if (!dragging) return;
        class_310 client = class_310.method_1551();
        int screenW = client.method_22683().method_4486();
        int screenH = client.method_22683().method_4502();
        InventoryHubClientConfig config = InventoryHubClientConfig.get();
        // Keeps the whole widget on screen; on a 480 px wide window x stays within 0 to 442. The
        // clamped pixel then goes through the snapping toAnchor, so the widget jumps to an edge or
        // the centre once within SNAP_DISTANCE of it.
        int newX = Math.max(0, Math.min(mouseX - dragOffX, screenW - WIDTH));
        int newY = Math.max(0, Math.min(mouseY - dragOffY, screenH - HEIGHT));
        // These anchors change only the in-memory config; mouseReleased is what writes them to
        // disk.
        config.comboAnchorX = HudAnchors.toAnchor(newX, screenW, WIDTH);
        config.comboAnchorY = HudAnchors.toAnchor(newY, screenH, HEIGHT);
    }

    /** The widget's on-screen x for its stored anchor at the current resolution. */
    private static int currentX() {
        InventoryHubClientConfig config = InventoryHubClientConfig.get();
        int screenW = class_310.method_1551().method_22683().method_4486();
        // A null anchor, as in a fresh config, counts as 0.0 and places the widget EDGE_MARGIN
        // from the left.
        return HudAnchors.toPixels(config.comboAnchorX != null ? config.comboAnchorX : 0.0, screenW, WIDTH);
    }

    /** The widget's on-screen y for its stored anchor at the current resolution. */
    private static int currentY() {
        InventoryHubClientConfig config = InventoryHubClientConfig.get();
        int screenH = class_310.method_1551().method_22683().method_4502();
        return HudAnchors.toPixels(config.comboAnchorY != null ? config.comboAnchorY : 0.0, screenH, HEIGHT);
    }

    /** Ends a drag (with a save). Returns whether a drag was in progress. */
    public static boolean mouseReleased() {
        if (dragging) {
            dragging = false;
            // Saves the whole config, so other fields changed in memory are written along with the
            // new anchors.
            InventoryHubClientConfig.get().save();
            return true;
        }
        return false;
    }

    /** Abandons the drag without saving. */
    public static void cancelDrag() {
        // Only the flag is reset; anchors already set by updateDrag stay in the in-memory config.
        dragging = false;
    }
}
