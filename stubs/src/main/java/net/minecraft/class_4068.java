// Stand-in for Minecraft 1.21.1 Drawable (intermediary class_4068): something drawn each frame.
package net.minecraft;

@FunctionalInterface
public interface class_4068 {
    void method_25394(class_332 context, int mouseX, int mouseY, float delta);
}
