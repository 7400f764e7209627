// Stand-in for Minecraft 1.21.1 ModelTransformationMode (intermediary class_811): how an item model is posed; the mod names the ground pose.
package net.minecraft;

public enum class_811 {
    field_4318
}
