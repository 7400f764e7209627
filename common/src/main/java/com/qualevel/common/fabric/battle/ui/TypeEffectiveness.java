/*
 * Maps an attacking elemental type to damage multipliers against defending types, using a chart
 * built once in a static initializer from lists of doubled, halved and immune matchups. Lookups
 * lowercase both type names, and a null type, an unknown attacker or a pair missing from the chart
 * yields 1. against multiplies the results for a defender's two types.
 */
package com.qualevel.common.fabric.battle.ui;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Type effectiveness chart. Multipliers: 0 (immune), 0.5 (not very
 * effective), 1, 2 (super effective). Only non-neutral matchups are listed;
 * anything absent is 1.
 */
public final class TypeEffectiveness {
    /**
     * Keyed by lowercase attacker name, then lowercase defender name; it is filled only in the
     * static block and only read after that.
     */
    private static final Map<String, Map<String, Float>> CHART = new HashMap<>();

    static {
        put("normal",   of(),                   of("rock", "steel"),               of("ghost"));
        put("fire",     of("grass", "ice", "bug", "steel"), of("fire", "water", "rock", "dragon"), of());
        put("water",    of("fire", "ground", "rock"), of("water", "grass", "dragon"), of());
        put("electric", of("water", "flying"),  of("electric", "grass", "dragon"), of("ground"));
        put("grass",    of("water", "ground", "rock"), of("fire", "grass", "poison", "flying", "bug", "dragon", "steel"), of());
        put("ice",      of("grass", "ground", "flying", "dragon"), of("fire", "water", "ice", "steel"), of());
        put("fighting", of("normal", "ice", "rock", "dark", "steel"), of("poison", "flying", "psychic", "bug", "fairy"), of("ghost"));
        put("poison",   of("grass", "fairy"),   of("poison", "ground", "rock", "ghost"), of("steel"));
        put("ground",   of("fire", "electric", "poison", "rock", "steel"), of("grass", "bug"), of("flying"));
        put("flying",   of("grass", "fighting", "bug"), of("electric", "rock", "steel"), of());
        put("psychic",  of("fighting", "poison"), of("psychic", "steel"),           of("dark"));
        put("bug",      of("grass", "psychic", "dark"), of("fire", "fighting", "poison", "flying", "ghost", "steel", "fairy"), of());
        put("rock",     of("fire", "ice", "flying", "bug"), of("fighting", "ground", "steel"), of());
        put("ghost",    of("psychic", "ghost"), of("dark"), of("normal"));
        put("dragon",   of("dragon"),           of("steel"), of("fairy"));
        put("dark",     of("psychic", "ghost"), of("fighting", "dark", "fairy"),   of());
        put("steel",    of("ice", "rock", "fairy"), of("fire", "water", "electric", "steel"), of());
        put("fairy",    of("fighting", "dragon", "dark"), of("fire", "poison", "steel"), of());
    }

    private TypeEffectiveness() {
    }

    private static String[] of(String... types) {
        return types;
    }

    /**
     * Rows are filled with doubled, then halved, then immune entries, so a type listed more than
     * once keeps the last value written; a second put for the same attacker replaces its whole
     * row.
     */
    private static void put(String attacker, String[] doubled, String[] halved, String[] immune) {
        Map<String, Float> row = new HashMap<>();
        for (String type : doubled) row.put(type, 2.0f);
        for (String type : halved) row.put(type, 0.5f);
        for (String type : immune) row.put(type, 0.0f);
        CHART.put(attacker, row);
    }

    /** Multiplier for an attacking type versus a single defending type. */
    public static float single(ElementalType attack, ElementalType defender) {
        if (attack == null || defender == null) {
            return 1.0f;
        }
        // Lowercasing with Locale.ROOT keeps the lookup independent of the default locale, so a
        // name such as "Fire" still finds the "fire" row.
        Map<String, Float> row = CHART.get(attack.getName().toLowerCase(Locale.ROOT));
        if (row == null) {
            return 1.0f;
        }
        return row.getOrDefault(defender.getName().toLowerCase(Locale.ROOT), 1.0f);
    }

    /** Multiplier for an attacking type versus a dual-typed defender. */
    public static float against(ElementalType attack, ElementalType defenderPrimary, ElementalType defenderSecondary) {
        // Example: ground against fire/flying gives 2 × 0 = 0, and fire against grass/steel gives
        // 2 × 2 = 4. A null secondary leaves the primary result as it is, so results are 0, 0.25,
        // 0.5, 1, 2 or 4.
        float multiplier = single(attack, defenderPrimary);
        if (defenderSecondary != null) {
            multiplier *= single(attack, defenderSecondary);
        }
        return multiplier;
    }
}
