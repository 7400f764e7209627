/*
 * Palette of packed ARGB ints for the guide's screens and overlays, built once at class load by
 * color(), as the quest screen's palette is. Of the guide's screens only the cosmetic viewer
 * overlay is in the first commit, so the palette holds the colors it uses.
 */
package com.qualevel.common.fabric.guide.screen;

/**
 * Guide screen palette (ARGB).
 */
public final class GuideColors {

    private GuideColors() {}

    public static int color(int r, int g, int b, int a) {
        // Packs channels as 0xAARRGGBB; each argument is expected in 0–255.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static final int CARD_BG    = color(21, 25, 33, 255);
    public static final int BORDER     = color(44, 52, 64, 255);
    public static final int TEXT_DIM   = color(136, 148, 164, 255);
    public static final int TEXT_WHITE = color(255, 255, 255, 255);
}
