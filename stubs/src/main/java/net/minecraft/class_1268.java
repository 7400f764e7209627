// Stand-in for Minecraft 1.21.1 Hand (intermediary class_1268): the hand an item is held in.
package net.minecraft;

public enum class_1268 {
    field_5808,
    field_5810
}
