// Stand-in for Minecraft 1.21.1 Sprite (intermediary class_1058): an image of an atlas, drawn as the texture it came from.
package net.minecraft;

public class class_1058 {

    final class_2960 texture;

    class_1058(class_2960 texture) {
        this.texture = texture;
    }
}
