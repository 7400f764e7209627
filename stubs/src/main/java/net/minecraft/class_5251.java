// Stand-in for Minecraft 1.21.1 TextColor (intermediary class_5251): an RGB text color.
package net.minecraft;

/**
 * Keeps only the low 24 bits of a color, and equality and hashing go by those bits.
 */
public final class class_5251 {

    private final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb & 0xFFFFFF;
    }

    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb);
    }

    public static class_5251 method_27718(class_124 formatting) {
        return formatting.method_532() == null ? null : new class_5251(formatting.method_532());
    }

    public int method_27716() {
        return this.rgb;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_5251 color && color.rgb == this.rgb;
    }

    @Override
    public int hashCode() {
        return this.rgb;
    }
}
