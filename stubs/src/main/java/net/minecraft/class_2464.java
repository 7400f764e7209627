// Stand-in for Minecraft 1.21.1 BlockRenderType (intermediary class_2464): how the game draws a block.
package net.minecraft;

public enum class_2464 {
    field_11455,
    field_11456,
    field_11458
}
