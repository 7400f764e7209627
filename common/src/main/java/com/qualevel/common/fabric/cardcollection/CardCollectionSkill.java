/*
 * Defines a fixed tree of purchasable skills, each holding a lowercase id, display text, a percent
 * bonus per level and the ids of the skills that unlock it. Prerequisite links are plain id
 * strings that find resolves only when prerequisitesMet runs, so a misspelled id does not fail at
 * load; that skill just never unlocks through it. The enum keeps no player state: callers pass
 * purchased levels in through LevelLookup, and all level and cost math clamps into 0..MAX_RANK.
 */
package com.qualevel.common.fabric.cardcollection;

import java.util.Arrays;
import java.util.Locale;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;

/**
 * Skills that boost card-collection and related mechanics. A skill with prerequisites
 * unlocks once any one of them has at least one level; {@link #percentAtLevel(int)} gives
 * the bonus at a given level.
 */
public enum CardCollectionSkill {

    /**
     * No prerequisite ids, so prerequisitesMet is always true here; RARE_SPAWN, SHINY_ODDS,
     * RAID_DAMAGE and STATION_KEY_CHANCE all branch from it.
     */
    PACK_RARE_CHANCE("pack_rare_chance", "Lucky Pulls",
            "Better odds of Rare or higher cards when opening packs", 0.5D),
    RARE_SPAWN("rare_spawn", "Rare Encounter Instinct",
            "Rare Pokemon are more likely to spawn near you", 0.5D, "pack_rare_chance"),
    CARD_SCAVENGER("card_scavenger", "Card Scavenger",
            "Chance to find cards on defeated wild Pokemon", 0.375D, "rare_spawn"),
    PACK_BREAKER("pack_breaker", "Pack Breaker",
            "Chance for defeated wild Pokemon to drop a full pack", 0.1D, "card_scavenger"),
    XP_BOOST("xp_boost", "Battle Insight",
            "Gain more XP from defeating Pokemon", 0.1D, "pack_breaker"),
    SHINY_ODDS("shiny_odds", "Shiny Hunter",
            "Better odds of encountering shiny Pokemon", 0.25D, "pack_rare_chance"),
    EV_GAIN("ev_gain", "EV Specialist",
            "Pokemon gain EVs faster", 2.5D, "shiny_odds"),
    CATCH_IV_BOOST("catch_iv_boost", "Genetic Potential",
            "Chance to raise a caught Pokemon's IVs by 1-5", 0.05D, "ev_gain"),
    CATCH_HELD_ITEM("catch_held_item", "Lucky Find",
            "Chance for caught Pokemon to hold a random item", 0.2D, "catch_iv_boost"),
    RAID_DAMAGE("raid_damage", "Raid Power",
            "Deal more damage in raids", 0.5D, "pack_rare_chance"),
    // Need Raid Power at level 1.
    RAID_DOUBLE_DROP("raid_double_drop", "Raid Fortune",
            "Chance for raid bosses to drop double Raid Shards", 0.5D, "raid_damage"),
    RAID_KEY_CHANCE("raid_key_chance", "Raid Cache",
            "Chance for a crate key from raid bosses", 0.2D, "raid_damage"),
    // Needs either of the two raid skills above.
    RAID_PARTY_IV("raid_party_iv", "Raid Blessing",
            "Chance for raid bosses to grant +1 IV to a random party Pokemon", 0.1D,
            "raid_double_drop", "raid_key_chance"),
    STATION_KEY_CHANCE("station_key_chance", "Station Yield",
            "Chance every hour for stations to produce a key", 0.2D, "pack_rare_chance"),
    STATION_SURGE("station_surge", "Station Surge",
            "Hourly chance for stations to generate 5x faster for 5 minutes", 0.1D, "station_key_chance");

    /**
     * Shared by every skill: maxLevel returns it, and percentAtLevel and costUpToRank clamp their
     * input to it.
     */
    public static final int MAX_RANK = 20;

    /** Total cost of one skill bought up to {@link #MAX_RANK}. */
    public static final int MAX_RANK_COST = 30;

    private final String id;
    private final String displayName;
    private final String description;
    private final double percentPerLevel;
    /**
     * Empty for root skills; otherwise any one of these ids at a level above zero is enough to
     * unlock the skill.
     */
    private final String[] requiresIds;

    CardCollectionSkill(@NotNull final String id, @NotNull final String displayName,
            @NotNull final String description, final double percentPerLevel,
            @NotNull final String... requiresIds) {
        this.id = id;
        this.displayName = displayName;
        this.description = description;
        this.percentPerLevel = percentPerLevel;
        this.requiresIds = requiresIds;
    }

    @NotNull
    public String id() {
        return this.id;
    }

    @NotNull
    public String displayName() {
        return this.displayName;
    }

    @NotNull
    public String description() {
        return this.description;
    }

    public int maxLevel() {
        return MAX_RANK;
    }

    /** Points needed to buy {@code rank}. */
    public static int costForRank(final int rank) {
        // Ranks up to 10 cost 1 and all higher ranks cost 2; the rank is not clamped, so 0,
        // negative values or 25 still return 1 or 2.
        return rank <= 10 ? 1 : 2;
    }

    /** Total points spent buying a skill up to {@code level}. */
    public static int costUpToRank(final int level) {
        // Clamping first makes negative levels cost 0 and anything past 20 cost the full 30.
        // Example: level 14 gives min(14,10) = 10 plus (14-10)*2 = 8, total 18; level 20 gives 10
        // + 20 = 30, equal to MAX_RANK_COST.
        final int capped = Math.max(0, Math.min(MAX_RANK, level));
        return Math.min(capped, 10) + Math.max(0, capped - 10) * 2;
    }

    /**
     * Extra rules beyond the headline effect. Empty for plain percentage skills.
     */
    @NotNull
    public String[] notes() {
        // A new array is built on every call, so changing a returned array does not affect later
        // calls; read the entries in order, because some continue the previous entry's sentence.
        return switch (this) {
            case CARD_SCAVENGER -> new String[]{"Limited to 10 cards per day."};
            case PACK_BREAKER -> new String[]{"Limited to 2 packs per day."};
            case CATCH_IV_BOOST, CATCH_HELD_ITEM -> new String[]{"Does not trigger on scout Pokemon."};
            case RAID_DAMAGE -> new String[]{"Does not apply to event raids."};
            case RAID_KEY_CHANCE, STATION_KEY_CHANCE -> new String[]{
                    "Limited to 5 skill keys per day, shared by both key skills."};
            case RAID_PARTY_IV -> new String[]{
                    "Each Pokemon can gain at most +5 IVs from blessings.",
                    "Does not work on tagged Pokemon (legendary,",
                    "mythical, ultra beast, paradox) or Ditto."};
            default -> new String[0];
        };
    }

    public boolean isKeySkill() {
        return this == RAID_KEY_CHANCE || this == STATION_KEY_CHANCE;
    }

    /** The bonus per level, in percent. */
    public double percentPerLevel() {
        return this.percentPerLevel;
    }

    public double percentAtLevel(final int level) {
        // Example: PACK_RARE_CHANCE at level 25 clamps to 20 and gives 20 * 0.5 = 10.0; level -3
        // gives 0.
        return Math.max(0, Math.min(MAX_RANK, level)) * this.percentPerLevel;
    }

    /**
     * @param lookup resolves a parent skill's currently purchased level
     * @return true when at least one prerequisite has a level above zero, or when this
     *         skill has no prerequisites at all
     */
    public boolean prerequisitesMet(@NotNull final LevelLookup lookup) {
        // Needed because anyMatch on an empty stream returns false, which would lock root skills.
        if (this.requiresIds.length == 0) {
            return true;
        }
        // An id that find cannot resolve counts as unmet rather than throwing. RAID_PARTY_IV, for
        // example, unlocks once either RAID_DOUBLE_DROP or RAID_KEY_CHANCE reaches level 1.
        return Arrays.stream(this.requiresIds)
                .map(CardCollectionSkill::find)
                .anyMatch(parent -> parent.isPresent() && lookup.levelOf(parent.get()) > 0);
    }

    @NotNull
    public static Optional<CardCollectionSkill> find(@NotNull final String id) {
        // A fixed English locale keeps lowercasing independent of the default locale. The scan
        // over values() returns the first match, or empty for an unknown id.
        final String normalized = id.toLowerCase(Locale.ENGLISH);
        return Arrays.stream(values()).filter(skill -> skill.id.equals(normalized)).findFirst();
    }

    /** Resolves a skill's purchased level. */
    public interface LevelLookup {
        int levelOf(@NotNull CardCollectionSkill skill);
    }
}
