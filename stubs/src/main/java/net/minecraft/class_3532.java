// Stand-in for Minecraft 1.21.1 MathHelper (intermediary class_3532): clamping and interpolation.
package net.minecraft;

public final class class_3532 {

    private class_3532() {
    }

    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
