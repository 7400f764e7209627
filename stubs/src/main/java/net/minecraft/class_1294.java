// Stand-in for Minecraft 1.21.1 StatusEffects (intermediary class_1294): a few vanilla status effects, registered when first used.
package net.minecraft;

public final class class_1294 {

    public static final class_6880<class_1291> field_5904 = register("speed");
    public static final class_6880<class_1291> field_5924 = register("regeneration");
    public static final class_6880<class_1291> field_5925 = register("night_vision");

    private class_1294() {
    }

    private static class_6880<class_1291> register(String path) {
        return new class_6880.class_6883<>(class_2378.method_10230(class_7923.field_41174, class_2960.method_60656(path), new class_1291()));
    }
}
