/*
 * Holds each meteor family's id, display name, source folder and texture prefix. It builds the raw
 * item, ingot, ore block and storage block ids by joining the lowercase id with fixed text. byId
 * turns text back into a family, and all lists every family in declaration order. The variant
 * methods add a numeric suffix to the ore and storage ids for texture variants above 1.
 */
package com.qualevel.common.fabric.safari.meteor;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * The meteor families, each with its ids for raw items, ingots, ore blocks
 * and storage blocks.
 */
public enum SafariMeteorType {
    METEOR("meteor", "Meteor", "Meteor", "meteor"),
    SHADOW("shadow", "Shadow", "Shadow", "shadow"),
    ELEMENTAL("elemental", "Elemental", "Elemental", "elemental"),
    /**
     * The texture prefix drops the underscore that the id keeps, so derived ids use dragon_scale
     * while the prefix is dragonscale.
     */
    DRAGON_SCALE("dragon_scale", "Dragon Scale", "Dragon Scale", "dragonscale"),
    SOUL("soul", "Soul", "Soul", "soul"),
    SOLAR("solar", "Solar", "Solar", "solar");

    /** Number of texture variants per asset type. */
    public static final int TEXTURE_VARIANTS = 4;

    /**
     * This list is built once from values(), so all() returns the same unmodifiable list on every
     * call instead of copying an array.
     */
    private static final List<SafariMeteorType> VALUES = List.of(values());

    private final String id;
    private final String displayName;
    private final String sourceFolder;
    private final String texturePrefix;

    SafariMeteorType(@NotNull final String id,
                     @NotNull final String displayName,
                     @NotNull final String sourceFolder,
                     @NotNull final String texturePrefix) {
        this.id = id;
        this.displayName = displayName;
        this.sourceFolder = sourceFolder;
        this.texturePrefix = texturePrefix;
    }

    public static @NotNull List<SafariMeteorType> all() {
        return VALUES;
    }

    /** Looks up a type by id, ignoring case; unknown ids fall back to {@link #METEOR}. */
    public static @NotNull SafariMeteorType byId(@NotNull String id) {
        // Locale.ROOT keeps lowercasing independent of the default locale. Every id is lowercase,
        // so "SHADOW" finds SHADOW, and an unmatched name such as "nether" falls back to METEOR.
        var normalized = id.toLowerCase(Locale.ROOT);
        return Arrays.stream(values())
            .filter(type -> type.id.equals(normalized))
            .findFirst()
            .orElse(METEOR);
    }

    public @NotNull String id() {
        return id;
    }

    public @NotNull String displayName() {
        return displayName;
    }

    public @NotNull String sourceFolder() {
        return sourceFolder;
    }

    public @NotNull String texturePrefix() {
        return texturePrefix;
    }

    public @NotNull String rawItemId() {
        // For SOUL this gives raw_soul_meteorite.
        return "raw_" + id + "_meteorite";
    }

    public @NotNull String ingotItemId() {
        return id + "_ingot";
    }

    public @NotNull String oreBlockId() {
        return id + "_meteor_ore";
    }

    /**
     * Variant 1 (and below) keeps the base block ID; higher variants get an
     * explicit numeric suffix.
     */
    public @NotNull String oreBlockVariantId(int variant) {
        // For DRAGON_SCALE, variant 1 gives dragon_scale_meteor_ore and variant 3 gives
        // dragon_scale_meteor_ore_3. Zero and negative variants also map to the base id.
        return variant <= 1 ? oreBlockId() : oreBlockId() + "_" + variant;
    }

    public @NotNull String storageBlockId() {
        return id + "_block";
    }

    public @NotNull String storageBlockVariantId(int variant) {
        // This follows the same suffix rule as the ore variants, so SOLAR variant 2 gives
        // solar_block_2.
        return variant <= 1 ? storageBlockId() : storageBlockId() + "_" + variant;
    }
}
