/*
 * Plain data types for the safari board. The enums fix the board kind, the difficulty, the mission
 * kinds and the reward kinds. The records carry one contract or hunt card along with its missions
 * and rewards. SafariBoardNetwork writes these records field by field and sends enum values as
 * ordinals, so the order of constants here is part of the format both sides must share.
 */
package com.qualevel.common.fabric.safari.board;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public final class SafariBoardModels {
    private SafariBoardModels() {
    }

    public enum BoardType {
        CONTRACTS,
        HUNTS;

        public @NotNull String displayName() {
            return this == CONTRACTS ? "Safari Contracts" : "Safari Hunts";
        }

        public @NotNull String shortName() {
            return this == CONTRACTS ? "Contracts" : "Hunts";
        }

        /**
         * Turns a received ordinal back into a board type. Any value outside the constant range
         * falls back to CONTRACTS instead of throwing, so 1 gives HUNTS while 2 or -1 give
         * CONTRACTS.
         */
        public static @NotNull BoardType fromOrdinal(int ordinal) {
            return ordinal < 0 || ordinal >= values().length ? CONTRACTS : values()[ordinal];
        }
    }

    public enum Difficulty {
        EASY,
        MEDIUM,
        HARD;

        public int stars() {
            return switch (this) {
                case EASY -> 1;
                case MEDIUM -> 2;
                case HARD -> 3;
            };
        }

        public @NotNull String displayName() {
            return switch (this) {
                case EASY -> "Easy";
                case MEDIUM -> "Medium";
                case HARD -> "Hard";
            };
        }
    }

    public enum MissionCategory {
        GENERAL,
        STATUS,
        GATHERING,
        SAFARI
    }

    public enum MissionType {
        CATCH_TYPE,
        LEVEL_UP,
        CUT_LOGS,
        MINE_ORE,
        KILL_MOBS,
        CATCH_FISH,
        EARN_POKE_COINS,
        DEFEAT_TYPE,
        USE_MOVE_TYPE,
        APPLY_BURN,
        APPLY_POISON,
        APPLY_PARALYSIS,
        APPLY_SLEEP,
        SAFARI_METEOR,
        SAFARI_EXPEDITION;

        /**
         * Lowercases the constant name with Locale.ROOT so the key does not change with the
         * default locale; CATCH_FISH becomes catch_fish.
         */
        public @NotNull String key() {
            return name().toLowerCase(Locale.ROOT);
        }

        /**
         * Types not named in a case, such as CATCH_TYPE, LEVEL_UP or KILL_MOBS, fall to GENERAL,
         * so a newly added constant is GENERAL unless it is added to a case.
         */
        public MissionCategory category() {
            return switch (this) {
                case APPLY_BURN, APPLY_POISON, APPLY_PARALYSIS, APPLY_SLEEP -> MissionCategory.STATUS;
                case CUT_LOGS, MINE_ORE, CATCH_FISH, EARN_POKE_COINS -> MissionCategory.GATHERING;
                case SAFARI_METEOR, SAFARI_EXPEDITION -> MissionCategory.SAFARI;
                default -> MissionCategory.GENERAL;
            };
        }
    }

    public enum RewardType {
        POKEMON,
        POKE_COINS,
        EXPERIENCE,
        POKE_GEMS,
        ITEM,
        CURRENCY
    }

    public record RewardEntryData(RewardType type, String label, int amount, String speciesId) {
    }

    public record MissionEntryData(MissionType type, String label, String targetKey, int required, int progress) {
        /**
         * Caps progress at required so overshoot never shows past the goal: progress 14 of 10
         * gives 10, and progress 7 gives 7.
         */
        public int clampedProgress() {
            return Math.min(progress, required);
        }

        /**
         * Because the cap sits at required, this is true exactly when progress is at least
         * required; with required 10, progress 10 or 14 is complete and 9 is not.
         */
        public boolean complete() {
            return clampedProgress() >= required;
        }
    }

    public record ContractCardData(
            int slot,
            Difficulty difficulty,
            boolean completed,
            boolean rewarded,
            List<MissionEntryData> missions,
            List<RewardEntryData> rewards
    ) {
    }

    public record HuntCardData(
            int slot,
            String speciesId,
            String speciesName,
            Difficulty difficulty,
            int required,
            int progress,
            boolean completed,
            boolean rewarded,
            List<RewardEntryData> rewards
    ) {
        /**
         * Applies the same cap as in MissionEntryData. Hunts keep completion in the separate
         * completed flag and have no derived check.
         */
        public int clampedProgress() {
            return Math.min(progress, required);
        }
    }
}
