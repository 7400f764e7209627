/*
 * Abstract base for the five ranked panels. It centers the fixed panel on init, paints the shared
 * frame, tab art and trophy count, and draws hover-aware buttons. Clicks on the tab strip open a
 * fresh screen for the matching panel. Subclasses supply activeTab(), which picks both the tab
 * background drawn and the tab whose click is ignored. guiLeft and guiTop are set only in
 * method_25426, so every drawing and hit-test helper depends on that having run.
 */
package com.qualevel.common.fabric.ranked.screen;

import com.qualevel.common.fabric.ranked.data.PlayerRankedData;
import com.qualevel.common.fabric.ranked.network.RankedNetwork;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Shared chrome for the 456×370 ranked challenge panel.
 *
 * Tab bar geometry:
 *   - tab strip Y  = guiTop + 21
 *   - tab strip H  = 22
 *   - tab x range  = [guiLeft+xStart, guiLeft+xEnd)
 *
 * Subclasses declare which tab is active via {@link #activeTab()}.
 */
public abstract class RankedChallengeScreen extends class_437 {

    protected static final int GUI_WIDTH   = 456;
    protected static final int GUI_HEIGHT  = 370;
    protected static final int CONTENT_LEFT  = 25;
    protected static final int CONTENT_RIGHT = 431;
    protected static final int FOOTER_Y    = 325;
    /**
     * The close button spans x 381–428 and y 325–342 within the panel.
     */
    protected static final int CLOSE_X     = 381;
    protected static final int CLOSE_W     = 48;
    protected static final int BUTTON_H    = 18;

    /** Top/bottom of the tab strip, relative to guiTop. */
    private static final int TAB_TOP    = 21;
    private static final int TAB_BOTTOM = 43;

    /** Tabs with their clickable x-range and background texture. */
    protected enum Tab {
        BATTLE      (21,  74, RankedChallengeTextures.TAB_BATTLE),
        DEFENSE     (75, 131, RankedChallengeTextures.TAB_DEFENSE),
        LEADERBOARD (132, 211, RankedChallengeTextures.TAB_LEADERBOARD),
        SHOP        (212, 250, RankedChallengeTextures.TAB_SHOP),
        HISTORY     (251, 307, RankedChallengeTextures.TAB_HISTORY);

        final int xStart, xEnd;
        final class_2960 background;

        Tab(int xStart, int xEnd, class_2960 background) {
            this.xStart = xStart;
            this.xEnd = xEnd;
            this.background = background;
        }
    }

    protected int guiLeft, guiTop;

    protected RankedChallengeScreen(class_2561 title) { super(title); }

    protected abstract Tab activeTab();

    @Override
    protected void method_25426() {
        super.method_25426();
        // Integer division centers the panel; with a 640-wide window guiLeft is (640 − 456) / 2 =
        // 92. A window narrower than the panel gives a negative origin, and the panel overhangs
        // the left edge.
        guiLeft = (this.field_22789 - GUI_WIDTH)  / 2;
        guiTop  = (this.field_22790 - GUI_HEIGHT) / 2;
    }

    protected void drawFrame(class_332 ctx) {
        // The full-screen translucent fill is drawn first so the frame and everything after it sit
        // on top of it.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xB4000000);
        ctx.method_25290(RankedChallengeTextures.FRAME, guiLeft, guiTop, 0.0F, 0.0F, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);
        class_2960 tabBg = activeTab().background;
        // The active tab's art is a 414×328 layer drawn over the frame at offset (21, 21).
        ctx.method_25290(tabBg, guiLeft + 21, guiTop + 21, 0.0F, 0.0F, 414, 328, 414, 328);
        ctx.method_25290(RankedChallengeTextures.TROPHY, guiLeft + 416, guiTop + 24, 0.0F, 0.0F, 16, 16, 16, 16);
        String trophies = PlayerRankedData.getInstance().getTrophies() + " Trophies";
        // Subtracting the text width right-aligns the count so it ends at x 412, just left of the
        // trophy icon at 416, whatever its digit count; the value is read fresh on every frame.
        ctx.method_51433(this.field_22793, trophies, guiLeft + 412 - this.field_22793.method_1727(trophies), guiTop + 28, RankedChallengeTextures.COL_GOLD, true);
    }

    protected boolean drawCloseButton(class_332 ctx, int mouseX, int mouseY) {
        return drawTexButton(ctx, RankedChallengeTextures.CLOSE, RankedChallengeTextures.CLOSE_PRESS,
                guiLeft + CLOSE_X, guiTop + FOOTER_Y, CLOSE_W, BUTTON_H, mouseX, mouseY);
    }

    protected boolean drawTexButton(class_332 ctx, class_2960 normal, class_2960 pressed,
                                    int x, int y, int w, int h, int mouseX, int mouseY) {
        // Hover uses half-open bounds, and the pressed texture is shown while hovering; the flag
        // is returned so callers can reuse the same hit test.
        boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        ctx.method_25290(hovered ? pressed : normal, x, y, 0.0F, 0.0F, w, h, w, h);
        return hovered;
    }

    protected boolean drawFlatButton(class_332 ctx, int x, int y, int w, int h,
                                     String label, int mouseX, int mouseY, boolean enabled) {
        // A disabled button never reports hover, so it cannot look hovered or be treated as
        // hovered by callers.
        boolean hovered = enabled && mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        int bg     = !enabled ? RankedChallengeTextures.COL_BTN_DISABLED
                : hovered ? RankedChallengeTextures.COL_BTN_BG_HOVER
                : RankedChallengeTextures.COL_BTN_BG;
        int border = enabled ? RankedChallengeTextures.COL_BTN_BORDER : RankedChallengeTextures.COL_SLOT_BORDER;
        ctx.method_25294(x, y, x + w, y + h, bg);
        ctx.method_49601(x, y, w, h, border);
        // The label is centered at x + w/2; (h − 8) / 2 vertically centers an 8 px line, giving an
        // offset of 5 for BUTTON_H 18.
        ctx.method_25300(this.field_22793, label, x + w / 2, y + (h - 8) / 2,
                enabled ? 0xFFFCFCFC : RankedChallengeTextures.COL_DIM);
        return hovered;
    }

    /** Draws {@code value} at (x, y), scaled by {@code scale}. */
    protected void text(class_332 ctx, String value, int x, int y, int color, float scale, boolean shadow) {
        ctx.method_51448().method_22903();
        // Translating before scaling keeps (x, y) in unscaled screen units while the glyphs grow
        // from that corner; popping afterwards keeps the scale out of later draws.
        ctx.method_51448().method_46416(x, y, 0.0F);
        ctx.method_51448().method_22905(scale, scale, 1.0F);
        ctx.method_51439(this.field_22793, class_2561.method_43470(value), 0, 0, color, shadow);
        ctx.method_51448().method_22909();
    }

    /** Returns true when the click landed on a tab. */
    protected boolean handleTabClick(double mouseX, double mouseY) {
        // Clicks above or below the 22 px strip are rejected before any tab range is checked.
        if (mouseY < guiTop + TAB_TOP || mouseY >= guiTop + TAB_BOTTOM) return false;
        for (Tab tab : Tab.values()) {
            if (mouseX >= guiLeft + tab.xStart && mouseX < guiLeft + tab.xEnd) {
                // Clicking the open tab still consumes the click but plays no sound and keeps the
                // current screen.
                if (tab == activeTab()) return true; // already open
                playClickSound();
                openTab(tab);
                return true;
            }
        }
        return false;
    }

    private void openTab(Tab tab) {
        class_310 client = class_310.method_1551();
        switch (tab) {
            case BATTLE      -> client.method_1507(new RankedScreen());
            case DEFENSE     -> client.method_1507(new RankedDefenseScreen());
            // Leaderboard and history send their data request before the new screen is shown.
            case LEADERBOARD -> { RankedNetwork.requestLeaderboard("global"); client.method_1507(new RankedLeaderboardScreen()); }
            case SHOP        -> client.method_1507(new RankedShopScreen());
            case HISTORY     -> { RankedNetwork.requestHistory(); client.method_1507(new RankedHistoryScreen()); }
        }
    }

    protected void playClickSound() {
        class_310.method_1551().method_1483()
                .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen and consumes the key; other keys fall through to the default
        // handling.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { method_25419(); return true; }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // No default background; drawFrame dims the screen itself.
    }

    @Override
    public boolean method_25421() { return false; }
}
