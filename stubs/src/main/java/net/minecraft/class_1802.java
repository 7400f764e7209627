// Stand-in for Minecraft 1.21.1 Items (intermediary class_1802): the vanilla items the mod names. An item whose name the stand-in doesn't hold is known by its intermediary field.
package net.minecraft;

public final class class_1802 {

    public static final class_1792 field_8162 = register("air");
    public static final class_1792 field_27070 = register("spyglass");
    public static final class_1792 field_8466 = register("ender_chest");
    public static final class_1792 field_8789 = register("red_bed");
    public static final class_1792 field_8687 = register("emerald");
    public static final class_1792 field_8712 = register("field_8712");
    public static final class_1792 field_22027 = register("field_22027");
    public static final class_1792 field_8845 = register("field_8845");
    public static final class_1792 field_20395 = register("field_20395");
    public static final class_1792 field_8557 = register("field_8557");

    private class_1802() {
    }

    private static class_1792 register(String path) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path), new class_1792(new class_1792.class_1793()));
    }
}
