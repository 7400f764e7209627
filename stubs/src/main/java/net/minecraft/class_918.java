// Stand-in for Minecraft 1.21.1 ItemRenderer (intermediary class_918): draws no item model, but notes "item <x> <y> <stack>" for each it is asked to draw.
package net.minecraft;

import launcher.Canvas;

import org.joml.Matrix4f;

public final class class_918 {

    /** The model of the stack's item. */
    public class_1087 method_4019(class_1799 stack, class_1937 world, class_1309 entity, int seed) {
        return new class_1087() {
        };
    }

    public void method_23179(class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
                             class_4597 vertexConsumers, int light, int overlay, class_1087 model) {
        if (stack.method_7960()) {
            return;
        }
        Matrix4f m = matrices.method_23760().method_23761();
        Canvas.current().note("item " + Math.round(m.m30()) + " " + Math.round(m.m31()) + " " + stack);
    }
}
