// Stand-in for Minecraft 1.21.1 ScoreboardDisplaySlot (intermediary class_8646): where an objective is shown.
package net.minecraft;

public enum class_8646 {
    field_45157
}
