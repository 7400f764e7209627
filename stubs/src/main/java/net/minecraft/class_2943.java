// Stand-in for Minecraft 1.21.1 TrackedDataHandlerRegistry (intermediary class_2943): the tracked data handlers of the game's value kinds.
package net.minecraft;

public final class class_2943 {

    public static final class_2941<Boolean> field_13323 = new class_2941<>() { };
    public static final class_2941<Float> field_13320 = new class_2941<>() { };
    public static final class_2941<String> field_13326 = new class_2941<>() { };

    private class_2943() {
    }
}
