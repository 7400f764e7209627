// Stand-in for Minecraft 1.21.1 BufferBuilderStorage (intermediary class_4599): the client's vertex buffers.
package net.minecraft;

public final class class_4599 {

    private final class_4597.class_4598 entityVertexConsumers = new class_4597.class_4598();

    public class_4597.class_4598 method_23000() {
        return this.entityVertexConsumers;
    }
}
