// Stand-in for Minecraft 1.21.1 BlockRotation (intermediary class_2470): a quarter-turn count about the vertical axis.
package net.minecraft;

public enum class_2470 {
    field_11467,
    field_11463,
    field_11464,
    field_11465;

    public class_2350 method_10503(class_2350 direction) {
        class_2350 rotated = direction;
        for (int i = 0; i < this.ordinal(); i++) {
            rotated = rotated.rotateYClockwise();
        }
        return rotated;
    }
}
