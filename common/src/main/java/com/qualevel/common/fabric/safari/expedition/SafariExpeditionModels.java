/*
 * Holds the shared expedition rules and data shapes: the tier and booster tables, the fixed team
 * requirements for each tier and star, the records passed between the builder, balloon and sync
 * views, and the arithmetic that turns a tier, star level and booster list into a duration and a
 * success chance. Star levels are clamped to 1–5 before any table is read, so out-of-range input
 * never throws. The duration and success helpers apply every item in the list they get, so a
 * repeated booster counts twice unless the list first goes through sanitizeBoosterLoadout.
 */
package com.qualevel.common.fabric.safari.expedition;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SafariExpeditionModels {

    public static final int MAX_STAR_LEVEL = 5;
    public static final int BOOSTER_SLOT_COUNT = 3;
    /**
     * Floor on a run's length as a share of the tier's base time; star and booster cuts together
     * can never take a run below half its base minutes.
     */
    public static final double MINIMUM_DURATION_FRACTION = 0.5;

    private SafariExpeditionModels() {
    }

    /**
     * Constant order matters: successChanceAtStar reads the success table by ordinal, so
     * reordering or inserting a tier shifts which row each tier gets.
     */
    public enum ExpeditionTier {
        COMMON(-3288102, 3, 60, 3),
        UNCOMMON(-8396670, 6, 240, 3),
        RARE(-11081473, 6, 480, 3),
        EPIC(-1733377, 6, 720, 4),
        LEGENDARY(-14249, 6, 720, 5);

        private final int color;
        private final int teamSize;
        private final int baseDurationMinutes;
        private final int rewardPackageCount;

        /**
         * Arguments are color, team size, base duration in minutes and reward package count, e.g.
         * EPIC has a team of 6, a 720-minute base and 4 packages.
         */
        ExpeditionTier(final int color, final int teamSize, final int baseDurationMinutes, final int rewardPackageCount) {
            this.color = color;
            this.teamSize = teamSize;
            this.baseDurationMinutes = baseDurationMinutes;
            this.rewardPackageCount = rewardPackageCount;
        }

        public int color() {
            return this.color;
        }

        public int teamSize() {
            return this.teamSize;
        }

        public int baseDurationMinutes() {
            return this.baseDurationMinutes;
        }

        public int rewardPackageCount() {
            return this.rewardPackageCount;
        }

        // 5×5 base-success table: rows are tiers (COMMON → LEGENDARY), columns are star levels 1–5.
        private static final int[][] SUCCESS_BY_STAR = {
                {75, 80, 85, 90, 100},
                {70, 75, 80, 90, 100},
                {65, 70, 75, 85, 95},
                {60, 65, 75, 80, 90},
                {55, 65, 75, 80, 90}
        };

        /**
         * Percent cut from the base duration, indexed by star minus one: star 1 cuts nothing, star
         * 4 cuts 20%.
         */
        private static final int[] TIME_REDUCTION_BY_STAR = {0, 5, 10, 20, 30};

        public int successChanceAtStar(final int starLevel) {
            // Example: RARE at star 3 reads row 2, column 2 and gives 75; COMMON at star 0 is
            // clamped to star 1 and gives 75.
            return SUCCESS_BY_STAR[this.ordinal()][clampStar(starLevel) - 1];
        }

        public static int timeReductionPercentAtStar(final int starLevel) {
            return TIME_REDUCTION_BY_STAR[clampStar(starLevel) - 1];
        }

        public static int clampStar(final int starLevel) {
            // Keeps every star-indexed table lookup in range, e.g. 0 becomes 1 and 9 becomes 5.
            return Math.max(1, Math.min(MAX_STAR_LEVEL, starLevel));
        }

        public @NotNull String displayName() {
            return switch (this) {
                case COMMON -> "Common";
                case UNCOMMON -> "Uncommon";
                case RARE -> "Rare";
                case EPIC -> "Epic";
                case LEGENDARY -> "Legendary";
            };
        }

        /**
         * Matches the constant name case-insensitively, so epic gives EPIC; a null or unknown name
         * returns the caller's fallback, never null.
         */
        public static @NotNull ExpeditionTier byName(@Nullable String name, @NotNull ExpeditionTier fallback) {
            if (name == null) {
                return fallback;
            }
            for (ExpeditionTier tier : values()) {
                if (tier.name().equalsIgnoreCase(name)) {
                    return tier;
                }
            }
            return fallback;
        }
    }

    public enum ExpeditionBoosterSlot {
        SUCCESS("Success"),
        SPEED("Speed"),
        REWARD("Reward");

        private final String displayName;

        ExpeditionBoosterSlot(final @NotNull String displayName) {
            this.displayName = displayName;
        }

        public @NotNull String displayName() {
            return this.displayName;
        }
    }

    /**
     * Each item belongs to one slot, and sanitizeBoosterLoadout uses that slot to keep at most one
     * item per slot. The description strings are display text; the numbers the calculations here
     * use come from successBonus, guaranteesSuccess and speedReductionPercent.
     */
    public enum ExpeditionBoosterItem {
        EXPEDITION_CHARM(ExpeditionBoosterSlot.SUCCESS, "Expedition Charm", "+5% final success chance"),
        GREATER_EXPEDITION_CHARM(ExpeditionBoosterSlot.SUCCESS, "Greater Expedition Charm", "+10% final success chance"),
        NAVIGATORS_BEACON(ExpeditionBoosterSlot.SUCCESS, "Navigator's Beacon", "Guarantees expedition success"),
        QUICKWIND_RATIONS(ExpeditionBoosterSlot.SPEED, "Quickwind Rations", "Reduces duration by 15%"),
        JETSTREAM_FUEL(ExpeditionBoosterSlot.SPEED, "Jetstream Fuel", "Reduces duration by 30%"),
        EXPLORERS_CACHE(ExpeditionBoosterSlot.REWARD, "Explorer's Cache", "Adds one bonus reward roll"),
        TREASURE_SEEKERS_MAP(ExpeditionBoosterSlot.REWARD, "Treasure Seeker's Map", "Improves reward rarity weighting"),
        POKEARMOR_LOCATOR(ExpeditionBoosterSlot.REWARD, "Pokéarmor Locator", "Small extra chance for Pokéarmor materials");

        private final ExpeditionBoosterSlot slot;
        private final String displayName;
        private final String description;

        ExpeditionBoosterItem(
                final @NotNull ExpeditionBoosterSlot slot,
                final @NotNull String displayName,
                final @NotNull String description
        ) {
            this.slot = slot;
            this.displayName = displayName;
            this.description = description;
        }

        public @NotNull ExpeditionBoosterSlot slot() {
            return this.slot;
        }

        public @NotNull String displayName() {
            return this.displayName;
        }

        public @NotNull String description() {
            return this.description;
        }

        /**
         * Only the two charms add points; every other item, the beacon included, adds 0 here, and
         * the beacon acts through guaranteesSuccess instead.
         */
        public int successBonus() {
            return switch (this) {
                case EXPEDITION_CHARM -> 5;
                case GREATER_EXPEDITION_CHARM -> 10;
                default -> 0;
            };
        }

        public boolean guaranteesSuccess() {
            return this == NAVIGATORS_BEACON;
        }

        /**
         * Only the two SPEED-slot items return a positive value, which finalDurationMinutes
         * applies as a compounding cut.
         */
        public int speedReductionPercent() {
            return switch (this) {
                case QUICKWIND_RATIONS -> 15;
                case JETSTREAM_FUEL -> 30;
                default -> 0;
            };
        }

        /**
         * Returns null for a null, blank or unknown name, unlike ExpeditionTier.byName, which
         * returns a fallback.
         */
        public static @Nullable ExpeditionBoosterItem byName(@Nullable String name) {
            if (name == null || name.isBlank()) {
                return null;
            }
            for (ExpeditionBoosterItem item : values()) {
                if (item.name().equalsIgnoreCase(name)) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Minimum counts a team must meet; the twelve components are positional, so every constructor
     * call in of must list them in exactly this order.
     */
    public record ExpeditionRequirements(
            int teamSize,
            List<String> requiredTypes,
            int averageLevel,
            int averageIv,
            int stage2Count,
            int shinyCount,
            int legendaryCount,
            int mythicalCount,
            int legendaryOrMythicalCount,
            int skinCount,
            int maxEvCount,
            int shinyLegendaryCount
    ) {
        /**
         * Returns a fixed row for each tier and clamped star, with the same team size as the
         * tier's teamSize. COMMON ignores requiredTypes and always requires no types. Example:
         * RARE at star 4 needs average level 80, average IV 20, four stage-2 members and one
         * max-EV member; only LEGENDARY at star 5 asks for a shiny legendary.
         */
        public static @NotNull ExpeditionRequirements of(
                final @NotNull ExpeditionTier tier,
                final int starLevel,
                final @NotNull List<String> requiredTypes
        ) {
            final int star = ExpeditionTier.clampStar(starLevel);
            return switch (tier) {
                case COMMON -> switch (star) {
                    case 1 -> new ExpeditionRequirements(3, List.of(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                    case 2 -> new ExpeditionRequirements(3, List.of(), 20, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                    case 3 -> new ExpeditionRequirements(3, List.of(), 35, 0, 1, 0, 0, 0, 0, 0, 0, 0);
                    case 4 -> new ExpeditionRequirements(3, List.of(), 50, 10, 2, 0, 0, 0, 0, 0, 0, 0);
                    default -> new ExpeditionRequirements(3, List.of(), 65, 15, 3, 0, 0, 0, 0, 0, 1, 0);
                };
                case UNCOMMON -> switch (star) {
                    case 1 -> new ExpeditionRequirements(6, requiredTypes, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                    case 2 -> new ExpeditionRequirements(6, requiredTypes, 35, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                    case 3 -> new ExpeditionRequirements(6, requiredTypes, 50, 0, 3, 0, 0, 0, 0, 0, 0, 0);
                    case 4 -> new ExpeditionRequirements(6, requiredTypes, 65, 15, 0, 1, 0, 0, 0, 0, 0, 0);
                    default -> new ExpeditionRequirements(6, requiredTypes, 80, 20, 4, 1, 0, 0, 0, 0, 1, 0);
                };
                case RARE -> switch (star) {
                    case 1 -> new ExpeditionRequirements(6, requiredTypes, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                    case 2 -> new ExpeditionRequirements(6, requiredTypes, 50, 10, 3, 0, 0, 0, 0, 0, 0, 0);
                    case 3 -> new ExpeditionRequirements(6, requiredTypes, 65, 15, 0, 1, 0, 0, 0, 0, 0, 0);
                    case 4 -> new ExpeditionRequirements(6, requiredTypes, 80, 20, 4, 0, 0, 0, 0, 0, 1, 0);
                    default -> new ExpeditionRequirements(6, requiredTypes, 90, 25, 5, 1, 0, 0, 0, 0, 2, 0);
                };
                case EPIC -> switch (star) {
                    case 1 -> new ExpeditionRequirements(6, requiredTypes, 80, 20, 5, 1, 0, 0, 0, 0, 0, 0);
                    case 2 -> new ExpeditionRequirements(6, requiredTypes, 80, 20, 5, 1, 0, 0, 0, 0, 1, 0);
                    case 3 -> new ExpeditionRequirements(6, requiredTypes, 90, 25, 5, 1, 0, 0, 0, 0, 2, 0);
                    case 4 -> new ExpeditionRequirements(6, requiredTypes, 100, 28, 5, 1, 0, 0, 1, 0, 3, 0);
                    default -> new ExpeditionRequirements(6, requiredTypes, 100, 30, 5, 1, 1, 1, 0, 1, 4, 0);
                };
                case LEGENDARY -> switch (star) {
                    case 1 -> new ExpeditionRequirements(6, requiredTypes, 100, 30, 4, 1, 1, 0, 0, 0, 0, 0);
                    case 2 -> new ExpeditionRequirements(6, requiredTypes, 100, 30, 4, 1, 1, 0, 0, 1, 1, 0);
                    case 3 -> new ExpeditionRequirements(6, requiredTypes, 100, 30, 4, 1, 1, 1, 0, 1, 2, 0);
                    case 4 -> new ExpeditionRequirements(6, requiredTypes, 100, 31, 4, 1, 1, 1, 0, 2, 4, 0);
                    default -> new ExpeditionRequirements(6, requiredTypes, 100, 31, 4, 1, 1, 1, 0, 3, 6, 1);
                };
            };
        }
    }

    public record RequirementStatusData(String label, boolean met) {
    }

    public record ExpeditionRewardItem(String itemId, String displayName, int amount) {
    }

    public record ExpeditionRewardPackage(int index, List<ExpeditionRewardItem> items) {
    }

    public record ExpeditionDefinitionData(
            String id,
            String displayName,
            String description,
            String areaId,
            String areaName,
            String locationHint,
            String mascotSpeciesId,
            ExpeditionTier tier,
            List<String> requiredTypes,
            List<ExpeditionRewardPackage> rewardPackages,
            int rankXpReward,
            String portraitId,
            String destinationName,
            String destinationRegion
    ) {
        /**
         * True only when the portrait id and the destination name are both non-blank; the region
         * is not checked.
         */
        public boolean hasDestination() {
            return this.portraitId != null && !this.portraitId.isBlank()
                    && this.destinationName != null && !this.destinationName.isBlank();
        }
    }

    public record BalloonData(
            String balloonId,
            String areaId,
            String areaName,
            String locationHint,
            double x,
            double y,
            double z,
            long spawnedAt,
            long expiresAt,
            ExpeditionDefinitionData expedition
    ) {
    }

    public record BalloonOpportunityData(BalloonData balloon, boolean canStart, String statusText) {
    }

    public record BoosterCountData(ExpeditionBoosterItem item, int count) {
    }

    public record ExpeditionProfileData(
            int rank,
            int rankXp,
            int nextRankXp,
            int availableSlots,
            int activeSlotsUsed,
            int returnedSlotsUsed,
            List<BoosterCountData> boosters
    ) {
    }

    public record ActiveExpeditionData(
            String runId,
            ExpeditionDefinitionData expedition,
            int starLevel,
            List<ExpeditionBoosterItem> boosterItems,
            int chosenPackageIndex,
            long startedAt,
            long completesAt,
            int successChance,
            int teamSize,
            List<String> lockedSpecies
    ) {
    }

    public record ReturnedExpeditionData(
            String runId,
            ExpeditionDefinitionData expedition,
            int starLevel,
            List<ExpeditionBoosterItem> boosterItems,
            long startedAt,
            long completedAt,
            boolean success,
            int successChance,
            int rankXpReward,
            List<ExpeditionRewardItem> rewardItems,
            List<String> lockedSpecies
    ) {
    }

    public record BuilderSelectedPokemonData(
            String pokemonId,
            String speciesId,
            String displayName,
            int level,
            List<String> types,
            boolean shiny,
            boolean legendary,
            boolean mythical,
            boolean skin,
            boolean stage2,
            int averageIv,
            int totalEvs,
            List<Integer> ivs,
            List<Integer> evs
    ) {
    }

    public record BuilderBoosterSlotData(
            ExpeditionBoosterSlot slot,
            ExpeditionBoosterItem selectedItem,
            List<BoosterCountData> availableItems
    ) {
    }

    public record ExpeditionBuilderData(
            BalloonData balloon,
            int starLevel,
            List<RequirementStatusData> requirements,
            List<BuilderBoosterSlotData> boosterSlots,
            int chosenPackageIndex,
            int selectedCount,
            int requiredTeamSize,
            int baseSuccessChance,
            int finalSuccessChance,
            int baseDurationMinutes,
            int finalDurationMinutes,
            boolean canLaunch,
            String statusText,
            List<BuilderSelectedPokemonData> selectedTeam
    ) {
    }

    public record ExpeditionSyncData(
            ExpeditionProfileData profile,
            List<BalloonOpportunityData> opportunities,
            List<ActiveExpeditionData> activeRuns,
            List<ReturnedExpeditionData> returnedRuns
    ) {
    }

    /**
     * Applies the star cut to the base, multiplies in each speed booster's cut, then floors the
     * result at half the base and rounds. Example: EPIC at star 5 cuts 720 by 30% to 504,
     * Jetstream Fuel cuts that by 30% to 352.8, and the floor of 360 wins. RARE at star 3 with
     * Quickwind Rations gives 480 × 0.9 × 0.85 = 367.2, which rounds to 367.
     */
    public static int finalDurationMinutes(
            final @NotNull ExpeditionTier tier,
            final int starLevel,
            final @NotNull List<ExpeditionBoosterItem> boosterItems
    ) {
        final int base = tier.baseDurationMinutes();
        double duration = base * (1.0 - ExpeditionTier.timeReductionPercentAtStar(starLevel) / 100.0);
        for (ExpeditionBoosterItem item : boosterItems) {
            if (item != null && item.speedReductionPercent() > 0) {
                // Cuts compound rather than add, so two 30% cuts leave 49% of the value, not 40%.
                duration *= 1.0 - item.speedReductionPercent() / 100.0;
            }
        }
        return (int) Math.round(Math.max(base * MINIMUM_DURATION_FRACTION, duration));
    }

    /**
     * Starts from the tier's table value for the clamped star, adds each charm's bonus and caps
     * the sum at 100. Example: LEGENDARY at star 1 is 55, and a Greater Expedition Charm raises it
     * to 65; COMMON at star 5 is already 100, so a charm's extra 5 is capped away.
     */
    public static int finalSuccessChance(
            final @NotNull ExpeditionTier tier,
            final int starLevel,
            final @NotNull List<ExpeditionBoosterItem> boosterItems
    ) {
        int chance = tier.successChanceAtStar(starLevel);
        for (ExpeditionBoosterItem item : boosterItems) {
            if (item == null) {
                continue;
            }
            // A beacon anywhere in the list returns 100 at once, skipping any bonuses not yet
            // added.
            if (item.guaranteesSuccess()) {
                return 100;
            }
            chance += item.successBonus();
        }
        return Math.min(100, chance);
    }

    /**
     * Keeps the first non-null item for each slot in list order and drops the rest, so the result
     * holds at most one item per slot. Example: charm, greater charm, jetstream fuel becomes
     * charm, jetstream fuel. A null list gives a new empty list, not null.
     */
    public static @NotNull List<ExpeditionBoosterItem> sanitizeBoosterLoadout(final @Nullable List<ExpeditionBoosterItem> items) {
        final List<ExpeditionBoosterItem> sanitized = new ArrayList<>();
        if (items == null) {
            return sanitized;
        }
        final List<ExpeditionBoosterSlot> usedSlots = new ArrayList<>();
        for (ExpeditionBoosterItem item : items) {
            if (item != null && !usedSlots.contains(item.slot())) {
                usedSlots.add(item.slot());
                sanitized.add(item);
            }
        }
        return sanitized;
    }

    /**
     * Lower-cases the key, splits it on runs of underscores, hyphens and spaces, and upper-cases
     * the first letter of each piece before joining with single spaces. Example:
     * GREATER_EXPEDITION-charm becomes Greater Expedition Charm.
     */
    public static @NotNull String prettifyKey(final @NotNull String key) {
        if (key.isBlank()) {
            return "";
        }
        final String[] split = key.toLowerCase(Locale.ROOT).split("[_\\- ]+");
        final StringBuilder builder = new StringBuilder();
        for (int index = 0; index < split.length; index++) {
            // A leading separator makes split return an empty first piece; skipping it keeps the
            // output from starting with a space.
            if (split[index].isBlank()) {
                continue;
            }
            if (!builder.isEmpty()) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(split[index].charAt(0)));
            if (split[index].length() > 1) {
                builder.append(split[index].substring(1));
            }
        }
        return builder.toString();
    }
}
