// Stand-in for Minecraft 1.21.1 DynamicRegistryManager (intermediary class_5455) and its Immutable (class_6890).
package net.minecraft;

public interface class_5455 extends class_7225.class_7874 {

    static class_6890 method_40302(class_2378<? extends class_2378<?>> registries) {
        return new class_6890() {
        };
    }

    interface class_6890 extends class_5455 {
    }
}
