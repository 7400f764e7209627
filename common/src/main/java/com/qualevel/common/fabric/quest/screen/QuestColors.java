/*
 * Central palette of packed ARGB ints for the quest screen, built once at class load by color(),
 * so every constant is a plain int ready for fill and text calls; withAlpha derives translucent
 * variants from an existing entry.
 */
package com.qualevel.common.fabric.quest.screen;

/**
 * Quest screen palette (ARGB).
 */
public final class QuestColors {

    private QuestColors() {}

    public static int color(int r, int g, int b, int a) {
        // Packs channels as 0xAARRGGBB. Each argument must be 0–255: nothing masks it, so a larger
        // value would spill into the next channel. Example: color(15, 18, 24, 255) gives
        // 0xFF0F1218. With alpha 128 or more the result is a negative int, which is normal for
        // packed colors.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static int withAlpha(int color, int alpha) {
        // Clears the old alpha byte and ORs in the new one, keeping RGB; for example
        // withAlpha(GOLD, 128) turns 0xFFF0C650 into 0x80F0C650.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    // ---- Surfaces ----------------------------------------------------------
    public static final int BG              = color(15, 18, 24, 255);
    public static final int BG_SIDEBAR      = color(11, 14, 19, 255);
    public static final int BG_HEADER       = color(19, 23, 30, 255);
    public static final int ROW             = color(21, 25, 33, 255);
    public static final int ROW_ALT         = color(18, 22, 29, 255);
    public static final int ROW_HOVER       = color(30, 36, 47, 255);
    public static final int ROW_SELECTED    = color(32, 36, 30, 255);
    public static final int EDGE            = color(44, 52, 64, 255);
    public static final int DIVIDER         = color(30, 36, 46, 255);

    // ---- Ink ---------------------------------------------------------------
    public static final int TEXT            = color(226, 232, 240, 255);
    public static final int TEXT_DIM        = color(136, 148, 164, 255);
    public static final int TEXT_FAINT      = color(92, 102, 116, 255);
    public static final int TEXT_WHITE      = color(255, 255, 255, 255);

    // ---- Accents -----------------------------------------------------------
    public static final int GOLD            = color(240, 198, 80, 255);
    /**
     * Dim accents keep the exact RGB of their full counterparts and only lower alpha.
     */
    public static final int GOLD_DIM        = color(240, 198, 80, 150);
    public static final int GREEN           = color(88, 208, 126, 255);
    public static final int GREEN_DIM       = color(88, 208, 126, 160);
    public static final int TEAL            = color(96, 205, 184, 255);

    // ---- Controls ----------------------------------------------------------
    public static final int BAR_TRACK       = color(9, 11, 15, 255);
    public static final int BAR_FILL        = GOLD;
    public static final int BAR_DONE        = GREEN;
    public static final int CLAIM_BG        = color(46, 96, 62, 255);
    public static final int CLAIM_BG_HOVER  = color(58, 122, 78, 255);
    public static final int CLAIM_EDGE      = color(88, 208, 126, 220);
    public static final int SCROLL_THUMB    = color(64, 74, 90, 220);
    public static final int SCROLL_THUMB_HOVER = color(96, 110, 132, 255);
}
