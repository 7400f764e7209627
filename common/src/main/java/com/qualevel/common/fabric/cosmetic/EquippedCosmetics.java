/*
 * What one player wears: at most one cosmetic per category, and the armor slots whose armor the
 * player has turned off. A full update from the server replaces the whole object; an armor toggle
 * changes only the set of disabled slots.
 */
package com.qualevel.common.fabric.cosmetic;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class EquippedCosmetics {

    private final UUID player;
    private final Map<CosmeticCategory, EquippedCosmetic> cosmetics;
    private final Set<CosmeticCategory> disabledSlots;

    public EquippedCosmetics(@NotNull UUID player) {
        this(player, new EnumMap<>(CosmeticCategory.class), EnumSet.noneOf(CosmeticCategory.class));
    }

    public EquippedCosmetics(@NotNull UUID player, @NotNull Map<CosmeticCategory, EquippedCosmetic> cosmetics,
                             @NotNull Set<CosmeticCategory> disabledSlots) {
        this.player = Objects.requireNonNull(player);
        this.cosmetics = Objects.requireNonNull(cosmetics);
        this.disabledSlots = Objects.requireNonNull(disabledSlots);
    }

    @NotNull public UUID getPlayer() { return this.player; }
    @NotNull public Map<CosmeticCategory, EquippedCosmetic> getCosmetics() { return this.cosmetics; }
    @NotNull public Set<CosmeticCategory> getDisabledSlots() { return this.disabledSlots; }

    public void disableSlot(@NotNull CosmeticCategory slot) {
        this.disabledSlots.add(slot);
    }

    public void enableSlot(@NotNull CosmeticCategory slot) {
        this.disabledSlots.remove(slot);
    }
}
