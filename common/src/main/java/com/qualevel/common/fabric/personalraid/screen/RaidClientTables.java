/*
 * Holds per-tier reward, cost and requirement tables for tiers 1 to 6, indexed by tier minus one.
 * Small helpers turn a tier into a kill count, a number of difficulty segments and a one-letter
 * card colour code.
 */
package com.qualevel.common.fabric.personalraid.screen;

public final class RaidClientTables {
    private RaidClientTables() {}

    public static final int[] BASE_KILLS = {5, 10, 25, 50, 75, 100};
    public static final int[] VALOR = {100, 200, 300, 400, 500, 750};
    public static final int[] ESSENCE_FIRST = {10, 15, 25, 50, 100, 200};
    public static final int[] ESSENCE_POOL = {20, 40, 65, 125, 240, 475};
    public static final int[] POKECOINS_FIRST = {350, 500, 750, 1000, 1250, 1500};
    public static final int[] RAID_COINS_FIRST = {250, 375, 550, 750, 950, 1125};
    public static final int[] UNLOCK_REQUIREMENT = {0, 5, 10, 25, 50, 100};
    public static final int[] UPGRADE_BASE_COST = {0, 10, 25, 100, 500, -1};

    public static int killsRequired(int tier, int partySize) {
        // Out-of-range tiers give 0, and a party size below 1 counts as 1; tier 3 with four
        // players gives 25 * 4 = 100.
        return tier >= 1 && tier <= 6 ? BASE_KILLS[tier - 1] * Math.max(1, partySize) : 0;
    }

    public static int difficultySegments(int tier) {
        return switch (tier) {
            case 1 -> 1;
            case 2 -> 3;
            case 3 -> 4;
            case 4 -> 5;
            case 5 -> 7;
            default -> 8;
        };
    }

    public static String cardColor(int tier, boolean selected, boolean playable) {
        if (tier == 6) return "o";
        if (selected) return "g";
        return playable ? "b" : "p";
    }
}
