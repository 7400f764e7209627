/*
 * Loads the client settings from a JSON file in the Fabric config directory once, on first access,
 * and hands the same object to every caller afterwards. Callers change the public fields directly
 * and call save to write the whole object back; widgets such as ComboHudWidget read their anchors
 * from here every frame.
 */
package com.qualevel.common.fabric.invhub.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.jetbrains.annotations.Nullable;

/**
 * Client-only config for atlas-invhub, persisted as JSON to
 * {@code config/atlas-invhub.json}. Holds the pinned-radar state: whether the HUD
 * is pinned and where it's dragged to, as fractions of the screen so it survives
 * resolution changes. A missing or unreadable file gives the defaults.
 */
@Environment(EnvType.CLIENT)
public final class InventoryHubClientConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("atlas-invhub.json");
    /**
     * Null until the first get; nothing here reloads it, so edits made to the file on disk
     * afterwards are not seen.
     */
    private static InventoryHubClientConfig instance;

    /** Left edge of the pinned HUD as 0–1 of screen width, or null = default. */
    @Nullable public Double radarAnchorX;
    /** Top edge of the pinned HUD as 0–1 of screen height, or null = default. */
    @Nullable public Double radarAnchorY;
    /** Whether the radar is pinned to the HUD. */
    public boolean radarPinned;

    /** Whether the combo-streak widget is shown at all. */
    public boolean comboWidgetEnabled;
    /** The widget's place as 0–1 of screen width/height, or null = default (top-
     * left). Fractions, so a corner stays a corner at any resolution — see
     * {@link HudAnchors}. */
    @Nullable public Double comboAnchorX;
    @Nullable public Double comboAnchorY;

    /** Whether scouts are shown on the radar. */
    public boolean showScouts = true;
    /** The radar colour theme id (see {@code RadarThemes}), or null = the
     *  default. */
    @Nullable public String radarTheme;

    /** The scoreboard's place as 0–1 of screen width/height, or null = default. */
    @Nullable public Double scoreboardAnchorX;
    @Nullable public Double scoreboardAnchorY;

    public static InventoryHubClientConfig get() {
        if (instance == null) instance = load();
        return instance;
    }

    private static InventoryHubClientConfig load() {
        try {
            if (Files.exists(PATH)) {
                // Gson returns null for an empty file, which falls through to the defaults; a read
                // or parse error is caught and does the same, so a broken file is overwritten on
                // the next save.
                InventoryHubClientConfig loaded = GSON.fromJson(Files.readString(PATH), InventoryHubClientConfig.class);
                if (loaded != null) return loaded;
            }
        } catch (Exception ignored) {}
        return new InventoryHubClientConfig();
    }

    public void save() {
        try {
            Files.createDirectories(PATH.getParent());
            // This Gson leaves null fields out of the output, so an unset anchor is absent from
            // the file and reads back as null. A write failure is swallowed, leaving the values
            // only in memory.
            Files.writeString(PATH, GSON.toJson(this));
        } catch (Exception ignored) {}
    }
}
