// Stand-in for Minecraft 1.21.1 Item (intermediary class_1792) and its Settings (class_1793).
package net.minecraft;

public class class_1792 {

    public class_1792(class_1793 settings) {
    }

    /** The item's name: its translation key, as the game shows it without a translation. */
    public class_2561 method_7864(class_1799 stack) {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return class_2561.method_43471(id == null ? "item.unregistered" : "item." + id.method_12836() + "." + id.method_12832());
    }

    public static class class_1793 {
    }
}
