// Stand-in for Minecraft 1.21.1 BakedModel (intermediary class_1087): an item's model, which the stand-in's item renderer only hands on.
package net.minecraft;

public interface class_1087 {
}
