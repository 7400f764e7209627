// Stand-in for Minecraft 1.21.1 ArmorMaterials (intermediary class_1740): the vanilla armor materials the mod names.
package net.minecraft;

public final class class_1740 {

    public static final class_6880<class_1741> field_7889 = new class_6880.class_6883<>(new class_1741());

    private class_1740() {
    }
}
