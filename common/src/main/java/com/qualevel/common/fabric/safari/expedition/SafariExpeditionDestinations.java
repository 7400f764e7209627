/*
 * Reads a JSON list of destinations from the classpath once, on first use, and serves it through
 * three read-only views: the full list, a lookup by lower-cased id, and pools keyed by area id
 * that each destination joins through its theme. Every public method calls load first, so callers
 * need no setup step or call order.
 */
package com.qualevel.common.fabric.safari.expedition;

import com.qualevel.common.fabric.AtlasMod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Loads the expedition destination catalogue and indexes it by id and area.
 */
public final class SafariExpeditionDestinations {

    private static final String CATALOGUE_PATH = "/assets/atlas-common-fabric/expedition/destinations.json";
    private static final String PORTRAIT_PATH = "/assets/atlas-common-fabric/textures/safari/expedition/areas/%s.png";

    /**
     * Maps a lower-cased destination theme to the area pools it joins; one theme can feed several
     * areas, so a swamp destination lands in both the jungle and mystic pools, and wilderness
     * joins all six.
     */
    private static final Map<String, List<String>> THEME_TO_AREAS = Map.ofEntries(
            Map.entry("forest", List.of("jungle")),
            Map.entry("grassland", List.of("jungle")),
            Map.entry("swamp", List.of("jungle", "mystic")),
            Map.entry("coastal", List.of("coast")),
            Map.entry("frozen", List.of("coast")),
            Map.entry("volcanic", List.of("volcano")),
            Map.entry("desert", List.of("volcano")),
            Map.entry("cavern", List.of("volcano", "dragon")),
            Map.entry("industrial", List.of("electric")),
            Map.entry("mystic", List.of("mystic")),
            Map.entry("ancient", List.of("mystic", "dragon")),
            Map.entry("mountain", List.of("dragon")),
            Map.entry("wilderness", List.of("jungle", "coast", "volcano", "electric", "mystic", "dragon"))
    );

    /**
     * Null until the first load completes and never cleared afterwards, so a missing or unreadable
     * catalogue leaves an empty list that is not read again.
     */
    private static volatile List<Destination> destinations;
    private static volatile Map<String, Destination> byId;
    private static volatile Map<String, List<Destination>> byArea;

    private SafariExpeditionDestinations() {
    }

    public record Destination(String id, String name, String region, String theme, String rarity) {
        /**
         * equalsIgnoreCase returns false for a null rarity, so only a value spelled legendary in
         * any case counts.
         */
        public boolean legendary() {
            return "legendary".equalsIgnoreCase(rarity);
        }
    }

    @NotNull
    public static List<Destination> all() {
        load();
        return destinations;
    }

    @Nullable
    public static Destination byId(@Nullable String portraitId) {
        // Null or blank ids return before any load, and the argument is lower-cased because the
        // index keys were lower-cased when built.
        if (portraitId == null || portraitId.isBlank()) {
            return null;
        }
        load();
        return byId.get(portraitId.toLowerCase(Locale.ROOT));
    }

    /**
     * Picks a random destination for an area, preferring the requested rarity when available.
     */
    @Nullable
    public static Destination pickForArea(@NotNull String areaId, boolean preferLegendary, @NotNull Random random) {
        load();
        List<Destination> areaPool = byArea.getOrDefault(areaId.toLowerCase(Locale.ROOT), List.of());
        // An unknown area, or one that no theme feeds, falls back to the whole catalogue, so null
        // comes back only when the catalogue itself is empty.
        List<Destination> pool = !areaPool.isEmpty() ? areaPool : destinations;
        if (pool.isEmpty()) {
            return null;
        }
        List<Destination> preferred = pool.stream()
                .filter(destination -> destination.legendary() == preferLegendary)
                .toList();
        // Rarity is a preference, not a filter: if nothing in the pool matches the requested
        // legendary flag, any pool member can be picked, e.g. a pool holding only legendaries
        // still yields one when a non-legendary is asked for.
        List<Destination> candidates = preferred.isEmpty() ? pool : preferred;
        return candidates.get(random.nextInt(candidates.size()));
    }

    private static void load() {
        if (destinations != null) {
            return;
        }
        synchronized (SafariExpeditionDestinations.class) {
            // Second check inside the lock stops a thread that was waiting on the lock from
            // parsing the catalogue again.
            if (destinations != null) {
                return;
            }
            // Starts empty so a missing resource, a null parse result or an exception all end with
            // an empty catalogue; null entries and entries with a null or blank id are dropped.
            List<Destination> loaded = List.of();
            try (InputStream stream = SafariExpeditionDestinations.class.getResourceAsStream(CATALOGUE_PATH)) {
                if (stream != null) {
                    Type listType = new TypeToken<List<Destination>>() {
                    }.getType();
                    List<Destination> parsed = new Gson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), listType);
                    if (parsed != null) {
                        loaded = parsed.stream()
                                .filter(destination -> destination != null && destination.id() != null && !destination.id().isBlank())
                                .toList();
                    }
                }
            } catch (Exception exception) {
                AtlasMod.LOGGER.error("Failed to load expedition destination catalogue.", exception);
            }

            Map<String, Destination> idIndex = new LinkedHashMap<>();
            Map<String, List<Destination>> areaIndex = new LinkedHashMap<>();
            int missingPortraits = 0;
            for (Destination destination : loaded) {
                String id = destination.id().toLowerCase(Locale.ROOT);
                // On a duplicate id the later entry replaces the earlier one in the id index, but
                // both stay in the full list and in their area pools.
                if (idIndex.put(id, destination) != null) {
                    AtlasMod.LOGGER.warn("Duplicate expedition destination id '{}' in catalogue.", id);
                }
                // Only warns and counts; a destination without a portrait PNG is still indexed and
                // can still be picked.
                if (SafariExpeditionDestinations.class.getResource(PORTRAIT_PATH.formatted(id)) == null) {
                    missingPortraits++;
                    AtlasMod.LOGGER.warn("Expedition destination '{}' has no portrait PNG.", id);
                }
                for (String areaId : THEME_TO_AREAS.getOrDefault(
                        destination.theme() == null ? "" : destination.theme().toLowerCase(Locale.ROOT), List.of())) {
                    areaIndex.computeIfAbsent(areaId, key -> new ArrayList<>()).add(destination);
                }
            }
            // Each pool is wrapped read-only before the maps are published, so callers cannot
            // change the shared lists.
            areaIndex.replaceAll((areaId, pool) -> Collections.unmodifiableList(pool));

            byId = Collections.unmodifiableMap(idIndex);
            byArea = Collections.unmodifiableMap(areaIndex);
            // Set last: a thread that sees it set skips the lock and reads both indexes.
            destinations = loaded;
            AtlasMod.LOGGER.info("Loaded {} expedition destinations ({} missing portraits).", loaded.size(), missingPortraits);
        }
    }
}
