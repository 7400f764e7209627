/*
 * Fixed pixel layout for the quest screen frame, plus thin wrappers that turn a short texture name
 * into an atlas resource and draw it whole, cropped or as a two-state button. Coordinates are
 * offsets within the 581×396 frame, and the per-row offsets are added to a row's own origin. Every
 * draw helper resolves its name through tex, so callers pass only the bare file stem.
 */
package com.qualevel.common.fabric.quest.screen;

import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.jetbrains.annotations.NotNull;

/**
 * Layout coordinates of the quest screen and helpers for drawing its textures.
 *
 * <p>The frame is {@code 581×396}. Interactive elements ship a {@code *_press}
 * variant; choose by pressed state.
 */
public final class QuestTextures {

    private QuestTextures() {}

    /** Whole-frame dimensions. */
    public static final int FRAME_W = 581;
    public static final int FRAME_H = 396;

    // ---- Frame chrome ------------------------------------------------------
    public static final int TOP_BAR_X  = 39,  TOP_BAR_Y  = 14;
    public static final int CLOSE_X    = 545, CLOSE_Y    = 5;    // close button
    public static final int LEFT_X     = 39,  LEFT_Y     = 35;
    public static final int LEFT_SLOT_W = 169, LEFT_SLOT_H = 20;
    public static final int LEFT_BOTTOM = 355;

    // ---- Content column ----------------------------------------------------
    public static final int HEADER_X       = 223;               // header panel origin
    public static final int HEADER_BAR_X   = 226, HEADER_BAR_Y = 68;
    public static final int REWARDS_X      = 472, REWARDS_Y    = 57;
    public static final int ROWS_X         = 223, ROWS_Y       = 93;   // row backing cards
    public static final int ROW_W          = 319, ROW_H        = 26;
    /**
     * Pitch exceeds ROW_H by 2, leaving a 2 px gap between consecutive 26 px row cards.
     */
    public static final int ROW_PITCH      = 28;                        // spacing between rows
    /**
     * The list spans 357 − 89 = 268 px, the same as SCROLL_H, so the scroll track matches the
     * visible list height.
     */
    public static final int LIST_TOP       = 89,  LIST_BOTTOM  = 357;

    // ---- Per-row chrome (relative to a row's (x,y)) ------------------------
    public static final int ROW_CLAIM_DX   = 265, ROW_CLAIM_DY = 4;     // claim button
    public static final int ROW_BAR_DX     = 244, ROW_BAR_DY   = 16;    // progress bar

    // ---- Scroll bar --------------------------------------------------------
    public static final int SCROLL_X       = 550, SCROLL_Y = 91, SCROLL_H = 268;

    // ---- Progress bars -----------------------------------------------------
    public static final int BAR1_W = 72, BAR2_W = 88, BAR3_W = 241;      // at height BAR_H
    public static final int BAR_H  = 7;

    private static final String BASE = "textures/quest/ui/";

    /** {@code textures/quest/ui/<name>.png} under the {@code atlas} namespace. */
    @NotNull
    public static class_2960 tex(@NotNull String name) {
        // Appends .png itself, so names must omit the extension: tex("claim") resolves to
        // textures/quest/ui/claim.png in the atlas namespace.
        return class_2960.method_60655("atlas", BASE + name + ".png");
    }

    // ---- Draw helpers -------------------------------------------------------

    /** Draws the whole 16×16 texture stretched to {@code width}×{@code height}. */
    public static void draw(@NotNull class_332 ctx, @NotNull String name,
                            int x, int y, int width, int height) {
        // Sampling a 16×16 region of a 16×16 texture uses the full image, scaled to the requested
        // width and height.
        ctx.method_25293(tex(name), x, y, width, height, 0.0F, 0.0F,
                16, 16, 16, 16);
    }

    /**
     * Draws the leftmost {@code width} px of a texture that is {@code srcWidth}
     * wide, e.g. the filled part of a progress bar.
     */
    public static void drawLeftCrop(@NotNull class_332 ctx, @NotNull String name,
                                    int x, int y, int width, int srcWidth, int height) {
        // Zero or negative width, such as an empty progress bar, draws nothing.
        if (width <= 0) return;
        // Region width equals drawn width, so pixels are copied 1:1 instead of stretched; for
        // example width 36 of the 72 px BAR1 texture shows its left half.
        ctx.method_25293(tex(name), x, y,
                width, height, 0.0F, 0.0F,
                width, height, srcWidth, height);
    }

    /**
     * Draws {@code height} px of a texture that is {@code srcHeight} tall,
     * starting at row {@code srcY} of the texture.
     */
    public static void drawVerticalCrop(@NotNull class_332 ctx, @NotNull String name,
                                        int x, int y, int width, int height,
                                        int srcY, int srcHeight) {
        // A zero or negative height draws nothing.
        if (height <= 0) return;
        // srcY is widened to float for the sampling offset; as with the left crop, drawn and
        // sampled sizes match, so nothing is stretched.
        ctx.method_25293(tex(name), x, y,
                width, height, 0.0F, srcY,
                width, height, width, srcHeight);
    }

    /** Draws a button, picking the {@code *_press} variant when {@code pressed}. */
    public static void drawButton(@NotNull class_332 ctx, @NotNull String name,
                                  boolean pressed, int x, int y, int width, int height) {
        // Name "claim" with pressed true loads claim_press; both variants are drawn at the same
        // width and height.
        draw(ctx, name + (pressed ? "_press" : ""), x, y, width, height);
    }
}
