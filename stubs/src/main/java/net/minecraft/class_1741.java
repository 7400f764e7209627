// Stand-in for Minecraft 1.21.1 ArmorMaterial (intermediary class_1741): what an armor is made of (the stand-in keeps none of its values).
package net.minecraft;

public final class class_1741 {
}
