/*
 * Where a cosmetic goes on the player: one of the four armor slots, whose armor the server can
 * hide or show for a player (ArmorTogglePacket), or TOOL, a look for the item held in the main
 * hand. A player wears at most one cosmetic per category, so the category keys the maps of equipped
 * and previewed cosmetics. On the wire a category is its ordinal.
 */
package com.qualevel.common.fabric.cosmetic;

public enum CosmeticCategory {
    HEAD,
    CHEST,
    LEGS,
    FEET,
    TOOL
}
