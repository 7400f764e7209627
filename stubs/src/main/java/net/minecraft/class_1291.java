// Stand-in for Minecraft 1.21.1 StatusEffect (intermediary class_1291): a kind of status effect, named by its registry id.
package net.minecraft;

public class class_1291 {

    class_1291() {
    }

    public class_2561 method_5560() {
        class_2960 id = class_7923.field_41174.method_10221(this);
        return class_2561.method_43471("effect." + id.method_12836() + "." + id.method_12832());
    }
}
