// Stand-in for Minecraft 1.21.1 SkinTextures (intermediary class_8685): the texture a player's skin is drawn from.
package net.minecraft;

public record class_8685(class_2960 comp_1626) {
}
