// Stand-in for Minecraft 1.21.1 Registries (intermediary class_7923): the game's registries.
package net.minecraft;

/**
 * Each registry is built once as a Simple registry, and only the item registry names a default,
 * air.
 */
public final class class_7923 {

    public static final class_2378<class_2378<?>> field_41167 = new class_2378.Simple<>(null);
    public static final class_2378<class_1792> field_41178 = new class_2378.Simple<>(null, class_2960.method_60656("air"));
    public static final class_2378<class_1291> field_41174 = new class_2378.Simple<>(null);
    public static final class_2378<class_2248> field_41175 = new class_2378.Simple<>(null);
    public static final class_2378<class_2591<?>> field_41181 = new class_2378.Simple<>(null);
    public static final class_2378<class_1299<?>> field_41177 = new class_2378.Simple<>(null);

    private class_7923() {
    }
}
