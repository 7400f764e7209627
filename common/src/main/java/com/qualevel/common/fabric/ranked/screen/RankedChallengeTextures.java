/*
 * Resource identifiers and ARGB colors for the ranked challenge screens, all under one namespace
 * and folder. Buttons come in normal/press pairs that RankedChallengeScreen.drawTexButton swaps
 * between on hover. The colors feed its flat buttons, slots and trophy text.
 */
package com.qualevel.common.fabric.ranked.screen;

import net.minecraft.class_2960;

public final class RankedChallengeTextures {

    /**
     * Shared by every identifier below; the BOOK font in MiscellaneousFontIcon references the same
     * namespace string.
     */
    private static final String NS = "atlas-common-fabric";

    private RankedChallengeTextures() {}

    private static class_2960 tex(String fileName) {
        // Unlike the quest helper, the file name must carry its own extension: tex("trophy.png")
        // resolves to textures/ranked/challenge/trophy.png in the atlas-common-fabric namespace.
        return class_2960.method_60655(NS, "textures/ranked/challenge/" + fileName);
    }

    // ── frame / tabs ────────────────────────────────────────────────────────────────────────────
    public static final class_2960 FRAME           = tex("pc_bg.png");
    /**
     * FRAME is drawn at its full 456×370. Each tab texture is a 414×328 layer drawn over it at
     * offset (21, 21) for whichever tab is active.
     */
    public static final class_2960 TAB_BATTLE      = tex("battle.png");
    public static final class_2960 TAB_DEFENSE     = tex("defense.png");
    public static final class_2960 TAB_LEADERBOARD = tex("leaderboard.png");
    public static final class_2960 TAB_SHOP        = tex("shop.png");
    public static final class_2960 TAB_HISTORY     = tex("history.png");

    // ── card backings ───────────────────────────────────────────────────────────────────────
    public static final class_2960 TOPSLOT_BROWN  = tex("brown_topslot.png");
    public static final class_2960 TOPSLOT_WHITE  = tex("white_topslot.png");
    public static final class_2960 TOPSLOT_YELLOW = tex("yellow_topslot.png");
    public static final class_2960 SLOT_BROWN     = tex("brown_slot.png");
    public static final class_2960 SLOT_WHITE     = tex("white_slot.png");
    public static final class_2960 SLOT_YELLOW    = tex("yellow_slot.png");
    public static final class_2960 BOX_EMPTY      = tex("box_empty.png");
    public static final class_2960 BOX_X          = tex("box_x.png");

    // ── buttons (normal / press) ────────────────────────────────────────────────────────────
    public static final class_2960 CHALLENGE       = tex("challenge_b.png");
    /**
     * Each _PRESS texture replaces its partner while the mouse hovers and is drawn at the same
     * width and height.
     */
    public static final class_2960 CHALLENGE_PRESS = tex("challenge_b_press.png");
    public static final class_2960 REFRESH         = tex("refresh_b.png");
    public static final class_2960 REFRESH_PRESS   = tex("refresh_b_press.png");
    public static final class_2960 FREE_REFRESH    = tex("free_refresh_b.png");
    public static final class_2960 FREE_REFRESH_PRESS = tex("free_refresh_b_press.png");
    public static final class_2960 CLOSE           = tex("close_b.png");
    public static final class_2960 CLOSE_PRESS     = tex("close_b_press.png");
    public static final class_2960 LOCK_IN         = tex("lockin_button.png");
    public static final class_2960 LOCK_IN_PRESS   = tex("lockin_button_press.png");
    public static final class_2960 UPDATE_TEAM     = tex("update_team_button.png");
    public static final class_2960 UPDATE_TEAM_PRESS = tex("update_team_button_press.png");
    public static final class_2960 PAST_SEASONS    = tex("past_seasons_button.png");
    public static final class_2960 PAST_SEASONS_PRESS = tex("past_seasons_button_press.png");
    public static final class_2960 CURRENT         = tex("current_button.png");
    public static final class_2960 CURRENT_PRESS   = tex("current_button_press.png");

    // ── ornaments ───────────────────────────────────────────────────────────────────────────
    public static final class_2960 TROPHY = tex("trophy.png");
    public static final class_2960 X_SMALL = tex("x.png");
    public static final class_2960 XPBAR_EMPTY = tex("xpbar_empty.png");
    public static final class_2960 XPBAR_FULL  = tex("xpbar_full.png");

    // ── colors (ARGB) ───────────────────────────────────────────────────────────────────────
    public static final int COL_SLOT_BG       = 0xFF040F23;
    /**
     * All colors here are fully opaque (alpha FF) and packed as 0xAARRGGBB.
     */
    public static final int COL_SLOT_BORDER   = 0xFF3A4271;
    public static final int COL_BANNER_BG     = 0xFF0B1123;
    public static final int COL_SEASON_BLUE   = 0xFF4D78D3;
    /**
     * Enabled flat buttons fill with COL_BTN_BG, or COL_BTN_BG_HOVER under the mouse, outlined by
     * COL_BTN_BORDER. Disabled ones use COL_BTN_DISABLED with the COL_SLOT_BORDER outline and a
     * COL_DIM label.
     */
    public static final int COL_BTN_BG        = 0xFF003666;
    public static final int COL_BTN_BG_HOVER  = 0xFF00477F;
    public static final int COL_BTN_BORDER    = 0xFF00407A;
    public static final int COL_BTN_DISABLED  = 0xFF13172F;
    public static final int COL_GREEN         = 0xFF66DC00;
    public static final int COL_RED           = 0xFFCA1818;
    /**
     * Used for the right-aligned trophy count beside the TROPHY icon.
     */
    public static final int COL_GOLD          = 0xFFDBB118;
    public static final int COL_BROWN         = 0xFFA67153;
    public static final int COL_TEXT          = 0xFFE8E8F0;
    public static final int COL_TEXT_SECONDARY = 0xFFA0B0D0;
    public static final int COL_DIM           = 0xFF6A7699;
}
