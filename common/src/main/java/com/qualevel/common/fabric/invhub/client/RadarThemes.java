/*
 * Resolves Poké Radar texture ids for the theme stored in the client config. An unknown or missing
 * stored theme reads as "default". cycle advances the config through THEMES in order and saves it,
 * and tex builds each id once per theme and path and reuses it from the cache.
 */
package com.qualevel.common.fabric.invhub.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

/**
 * Texture themes for the Poké Radar. The "default" theme lives directly under
 * textures/gui/pokeradar/, every other theme in a subfolder of its name.
 */
@Environment(EnvType.CLIENT)
public final class RadarThemes {
    private RadarThemes() {}

    // Order matters: cycle() walks this list.
    public static final List<String> THEMES = List.of("default", "blue", "green", "red", "white", "yellow");
    /**
     * Keys are "theme/path", so a theme change misses the cache and builds new ids; entries are
     * never removed.
     */
    private static final Map<String, class_2960> CACHE = new HashMap<>();

    public static String current() {
        String t = InventoryHubClientConfig.get().radarTheme;
        // The fallback is not written back, so an invalid stored value stays in the config.
        return (t != null && THEMES.contains(t)) ? t : "default";
    }

    /** Cycle to the next theme and persist. */
    public static void cycle() {
        InventoryHubClientConfig cfg = InventoryHubClientConfig.get();
        // Wraps around: from "yellow" (index 5) the next index is 6 % 6 = 0, "default"; an invalid
        // stored value counts as "default", so the next theme is "blue".
        int idx = (THEMES.indexOf(current()) + 1) % THEMES.size();
        cfg.radarTheme = THEMES.get(idx);
        cfg.save();
    }

    /** Texture for the given path in the current theme, cached per theme and path. */
    public static class_2960 tex(String path) {
        String theme = current();
        return CACHE.computeIfAbsent(theme + "/" + path, k ->
            class_2960.method_60655(
                "atlas-common-fabric",
                "textures/gui/pokeradar/" + ("default".equals(theme) ? "" : theme + "/") + path + ".png"
            )
        );
    }
}
