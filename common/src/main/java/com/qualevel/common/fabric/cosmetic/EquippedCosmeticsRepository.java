/*
 * What each player the client knows of wears, by player UUID. Updates put a player's whole entry,
 * an armor toggle for a player with no entry yet creates an empty one, and leaving the server
 * clears everything.
 */
package com.qualevel.common.fabric.cosmetic;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public final class EquippedCosmeticsRepository {

    public static final EquippedCosmeticsRepository INSTANCE = new EquippedCosmeticsRepository();

    private final Map<UUID, EquippedCosmetics> playerCosmetics = new HashMap<>();

    private EquippedCosmeticsRepository() {
    }

    @NotNull
    public Map<UUID, EquippedCosmetics> getPlayerCosmetics() {
        return this.playerCosmetics;
    }

    @NotNull
    public EquippedCosmetics getOrCreate(@NotNull UUID player) {
        return this.playerCosmetics.computeIfAbsent(player, EquippedCosmetics::new);
    }

    public void clear() {
        this.playerCosmetics.clear();
    }
}
