// Stand-in for Minecraft 1.21.1 DataComponentTypes (intermediary class_9334): the item data kinds the mod names.
package net.minecraft;

public final class class_9334 {

    public static final class_9331<class_9280> field_49637 = new class_9331<>(
            class_2960.method_60656("custom_model_data"), class_9280.class, class_9280.PACKET_CODEC);

    public static final class_9331<class_9279> field_49628 = new class_9331<>(
            class_2960.method_60656("custom_data"), class_9279.class, class_9279.PACKET_CODEC);

    private class_9334() {
    }
}
