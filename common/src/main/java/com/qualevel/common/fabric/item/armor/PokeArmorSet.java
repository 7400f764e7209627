/*
 * Defines the five armor sets with what each needs for its model location and its display. Each
 * constant passes an id, a display name, a hex colour and one or more lore lines. The renderer
 * builds its model path from armorModelPath, while fullSetEffect and setBonusLore present the
 * bonus text.
 */
package com.qualevel.common.fabric.item.armor;

import org.jetbrains.annotations.NotNull;

public enum PokeArmorSet {
    DRAGONITE("dragonite", "Dragonite", 0xf28b2e,
            "Flying Pokemon mounts move 25%",
            "faster while in Safari Zone."),
    GENGAR("gengar", "Gengar", 0x8a4dff,
            "Safari meteors can drop an",
            "additional ore."),
    SOLGALEO("solgaleo", "Solgaleo", 0xf7c84b,
            "Raid and Safari boss damage +50%;",
            "boss item drop chance +25%."),
    LUNALA("lunala", "Lunala", 0xba7cff,
            "Shiny Pokemon spawn chance +20%",
            "within 10 blocks."),
    NECROZMA("necrozma", "Necrozma", 0xe4e1ff,
            "1/500 catch chance to max 1-3",
            "random non-maxed IVs.");

    @NotNull
    private final String id;
    @NotNull
    private final String displayName;
    private final int colour;
    /**
     * Holds one lore line per element, in the order the constant lists them.
     */
    private final String @NotNull [] setBonusLore;

    PokeArmorSet(@NotNull final String id, @NotNull final String displayName,
                 final int colour, final String @NotNull ... setBonusLore) {
        this.id = id;
        this.displayName = displayName;
        this.colour = colour;
        this.setBonusLore = setBonusLore;
    }

    public @NotNull String id() {
        return this.id;
    }

    public @NotNull String armorModelPath() {
        // Appends a fixed suffix to the id, so gengar gives gengar_armor.
        return this.id + "_armor";
    }

    public @NotNull String fullSetEffect() {
        // Joins the lines with single spaces, so GENGAR gives "Safari meteors can drop an
        // additional ore."
        return String.join(" ", this.setBonusLore);
    }

    public @NotNull String displayName() {
        return this.displayName;
    }

    public int colour() {
        return this.colour;
    }

    public String @NotNull [] setBonusLore() {
        // Returns the stored array itself, not a copy.
        return this.setBonusLore;
    }
}
