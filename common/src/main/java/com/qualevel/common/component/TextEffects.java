/*
 * Defines fixed TextColor values whose exact color selects a rendering effect rather than a
 * visible color. Text is marked for an effect by carrying one of these colors, so each value must
 * match exactly and no two constants may share one. The constants are created once when the class
 * loads and are shared everywhere.
 */
package com.qualevel.common.component;

import net.kyori.adventure.text.format.TextColor;

import org.jetbrains.annotations.NotNull;

/**
 * Text colors that act as tokens for applying text effects. Using these definitions ensures the correct token is
 * placed before the text to apply the desired effect.
 */
public final class TextEffects {

    // F0F = Token, the last digits select the effect.
    public static final @NotNull TextColor GRADIENT = TextColors.hex("F0F018");
    /**
     * Declaration order is not numeric order and has no effect, because each constant depends only
     * on its own hex string.
     */
    public static final @NotNull TextColor WAVING = TextColors.hex("F0F004");
    public static final @NotNull TextColor ITERATING = TextColors.hex("F0F008");
    public static final @NotNull TextColor FLIPPING = TextColors.hex("F0F00C");
    public static final @NotNull TextColor SKEWING = TextColors.hex("F0F010");
    public static final @NotNull TextColor OUTLINED = TextColors.hex("F0F014");
    public static final @NotNull TextColor RAINBOW = TextColors.hex("F0F01C");
    public static final @NotNull TextColor SHIMMER = TextColors.hex("F0F020");
    public static final @NotNull TextColor CHROMATIC = TextColors.hex("F0F024");
    public static final @NotNull TextColor METALLIC = TextColors.hex("F0F028");
    public static final @NotNull TextColor FIRE = TextColors.hex("F0F02C");
    public static final @NotNull TextColor GROWING = TextColors.hex("F0F030");
    public static final @NotNull TextColor GRADIENT_FADE = TextColors.hex("F0F034");
    public static final @NotNull TextColor BLINKING = TextColors.hex("F0F038");
    public static final @NotNull TextColor GLOWING = TextColors.hex("F0F03C");

    // F0F = Token, the 06 is the prefix for the outlined stat effects.
    public static final @NotNull TextColor OUTLINED_HP = TextColors.hex("F0F064");
    /**
     * These stat variants follow the same token rule as the effects above. Editing any digit
     * changes which effect the marked text gets.
     */
    public static final @NotNull TextColor OUTLINED_ATTACK = TextColors.hex("F0F068");
    public static final @NotNull TextColor OUTLINED_DEFENSE = TextColors.hex("F0F06C");
    public static final @NotNull TextColor OUTLINED_SP_ATTACK = TextColors.hex("F0F070");
    public static final @NotNull TextColor OUTLINED_SP_DEFENSE = TextColors.hex("F0F074");
    public static final @NotNull TextColor OUTLINED_SPEED = TextColors.hex("F0F078");

}
