// Stand-in for Minecraft 1.21.1 BipedEntityModel (intermediary class_572): the model of a two-legged entity, such as worn armor.
package net.minecraft;

public class class_572<T extends class_1309> {
}
