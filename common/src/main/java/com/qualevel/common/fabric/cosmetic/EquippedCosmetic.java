/*
 * A cosmetic as one player wears it: the cosmetic and, when the player picked one, the name of its
 * variant; null wears the cosmetic as it comes, as previews do.
 */
package com.qualevel.common.fabric.cosmetic;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EquippedCosmetic {

    private final Cosmetic cosmetic;
    @Nullable
    private final String variant;

    public EquippedCosmetic(@NotNull Cosmetic cosmetic, @Nullable String variant) {
        this.cosmetic = Objects.requireNonNull(cosmetic);
        this.variant = variant;
    }

    @NotNull public Cosmetic getCosmetic() { return this.cosmetic; }
    @Nullable public String getVariant() { return this.variant; }
}
