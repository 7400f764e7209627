// Stand-in for Minecraft 1.21.1 DiffuseLighting (intermediary class_308): the light setups of model drawing, which the canvas has none of.
package net.minecraft;

public final class class_308 {

    private class_308() {
    }

    public static void method_34742() {
    }

    public static void method_24211() {
    }
}
