// Stand-in for Minecraft 1.21.1 EntityRenderer (intermediary class_897): draws one kind of entity; the stand-in's draws nothing.
package net.minecraft;

public abstract class class_897<T extends class_1297> {

    protected float field_4673;

    protected class_897(class_5617.class_5618 context) {
    }

    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
    }
}
