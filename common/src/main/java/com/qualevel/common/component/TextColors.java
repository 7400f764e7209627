/*
 * The project's Adventure text colors: named constants and hex parsing without the leading '#'.
 */
package com.qualevel.common.component;

import java.util.Objects;

import net.kyori.adventure.text.format.TextColor;

import org.jetbrains.annotations.NotNull;

public final class TextColors {

    public static final @NotNull TextColor WHITE = TextColor.color(0xFFFFFF);

    private TextColors() {
    }

    /** Parses six hex digits such as "F0F018"; anything else throws IllegalArgumentException. */
    public static @NotNull TextColor hex(@NotNull String hex) {
        return Objects.requireNonNull(TextColor.fromHexString("#" + hex), () -> "Not a hex color: " + hex);
    }
}
