// Stand-in for Minecraft 1.21.1 HorizontalFacingBlock (intermediary class_2383): its FACING property.
package net.minecraft;

public final class class_2383 {

    public static final class_2753 field_11177 = class_2753.method_11845("facing",
            class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);

    private class_2383() {
    }
}
