/*
 * Resolves a Pokemon by UUID in a Cobblemon PC store through a per-store index of weakly held
 * Pokemon and a table of miss-retry deadlines. find reuses a cached Pokemon only if it still sits
 * in this exact store; otherwise it asks the store and remembers misses for one second. prime
 * clears the index and refills it from every box. Indexes are keyed weakly by store, so an index
 * can be dropped once its store is unreachable.
 */
package com.qualevel.common.fabric.cobblemon;

import com.cobblemon.mod.common.api.storage.StoreCoordinates;
import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Thin lookup path over Cobblemon's PC store.
 *
 * Cobblemon is the source of truth, so this class never creates or owns a parallel
 * store. The first lookup materializes one Pokemon object through the normal Cobblemon
 * API; subsequent calls validate that the live Pokemon still points back to this store
 * and reuse it. Misses are remembered for a short time before the store is asked again.
 */
public final class PokemonStoreLookup {
    /**
     * One second in nanoseconds; after a miss, find returns null for that UUID without calling
     * store.get until this has passed.
     */
    private static final long MISS_CACHE_NANOS = 1_000_000_000L;

    /**
     * The map is wrapped for thread safety, but indexFor still locks it so that computeIfAbsent
     * runs as one step.
     */
    private static final Map<PCStore, StoreIndex> INDEXES = Collections.synchronizedMap(new WeakHashMap<>());

    private PokemonStoreLookup() {
    }

    @Nullable
    public static Pokemon find(@NotNull PCStore store, @NotNull UUID pokemonId) {
        StoreIndex index = indexFor(store);
        WeakReference<Pokemon> ref = index.pokemonById.get(pokemonId);
        Pokemon cached = ref == null ? null : ref.get();
        if (isCurrent(store, pokemonId, cached)) {
            return cached;
        }
        if (ref != null) {
            // The two-argument remove drops the entry only if it still holds this stale reference,
            // so a newer one put by another thread is kept.
            index.pokemonById.remove(pokemonId, ref);
        }

        long now = System.nanoTime();
        Long retryAfter = index.missRetryAt.get(pokemonId);
        // Subtracting before comparing keeps this correct if nanoTime wraps; a miss at 5s sets 6s,
        // so a call at 5.4s gives -0.6s and returns null.
        if (retryAfter != null && now - retryAfter < 0L) {
            return null;
        }

        Pokemon found = store.get(pokemonId);
        if (found == null) {
            index.missRetryAt.put(pokemonId, now + MISS_CACHE_NANOS);
            return null;
        }
        index.missRetryAt.remove(pokemonId);
        index.pokemonById.put(pokemonId, new WeakReference<>(found));
        return found;
    }

    public static int prime(@NotNull PCStore store) {
        StoreIndex index = indexFor(store);
        // Clearing both maps first means old entries and miss deadlines do not survive the rescan.
        index.pokemonById.clear();
        index.missRetryAt.clear();
        int count = 0;
        for (PCBox box : store.getBoxes()) {
            // Only slots 0 to 29 of each box are indexed.
            for (int slot = 0; slot < 30; slot++) {
                Pokemon pokemon = box.get(slot);
                if (pokemon != null) {
                    index.pokemonById.put(pokemon.getUuid(), new WeakReference<>(pokemon));
                    count++;
                }
            }
        }
        return count;
    }

    private static StoreIndex indexFor(@NotNull PCStore store) {
        synchronized (INDEXES) {
            return INDEXES.computeIfAbsent(store, ignored -> new StoreIndex());
        }
    }

    private static boolean isCurrent(@NotNull PCStore store, @NotNull UUID pokemonId, @Nullable Pokemon pokemon) {
        if (pokemon == null || !pokemonId.equals(pokemon.getUuid())) {
            return false;
        }
        try {
            StoreCoordinates<?> coordinates = pokemon.getStoreCoordinates().get();
            // Identity checks require that the coordinates name this exact store and that the slot
            // still holds this object; a moved or replaced Pokemon fails and is looked up again.
            return coordinates != null && coordinates.getStore() == store && coordinates.get() == pokemon;
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    private static final class StoreIndex {
        private final ConcurrentHashMap<UUID, WeakReference<Pokemon>> pokemonById = new ConcurrentHashMap<>();
        private final ConcurrentHashMap<UUID, Long> missRetryAt = new ConcurrentHashMap<>();
    }
}
