/*
 * The cosmetics the server's manifest made known to the client, by id, in the order they came. A
 * cosmetic registered under an id already held replaces the one before. Screens look cosmetics up
 * here by the id that a reward or an item names.
 */
package com.qualevel.common.fabric.cosmetic;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CosmeticRepository {

    public static final CosmeticRepository INSTANCE = new CosmeticRepository();

    private final Map<String, Cosmetic> cosmetics = new LinkedHashMap<>();

    private CosmeticRepository() {
    }

    public void register(@NotNull Cosmetic cosmetic) {
        this.cosmetics.put(cosmetic.getId(), cosmetic);
    }

    @Nullable
    public Cosmetic get(@NotNull String id) {
        return this.cosmetics.get(id);
    }

    @NotNull
    public Map<String, Cosmetic> getCosmetics() {
        return Collections.unmodifiableMap(this.cosmetics);
    }
}
