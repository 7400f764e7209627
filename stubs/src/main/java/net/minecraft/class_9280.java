// Stand-in for Minecraft 1.21.1 CustomModelDataComponent (intermediary class_9280): the number that picks an item's model in a resource pack.
package net.minecraft;

public final class class_9280 {

    static final class_9139<class_9129, class_9280> PACKET_CODEC = class_9139.method_56438(
            (component, buf) -> buf.method_10804(component.value), buf -> new class_9280(buf.method_10816()));

    private final int value;

    public class_9280(int value) {
        this.value = value;
    }
}
