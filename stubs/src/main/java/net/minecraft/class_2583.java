// Stand-in for Minecraft 1.21.1 Style (intermediary class_2583): the color, decorations and font of a text.
package net.minecraft;

/**
 * Neither equals nor hashCode is overridden, so two styles with the same parts are unequal, unlike
 * Minecraft's Style, which compares its parts.
 */
public final class class_2583 {

    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null);

    private final class_5251 color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final class_2960 font;

    private class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                       Boolean obfuscated, class_2960 font) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.font = font;
    }

    public class_5251 method_10973() {
        return this.color;
    }

    public boolean method_10984() {
        return this.bold == Boolean.TRUE;
    }

    public boolean method_10966() {
        return this.italic == Boolean.TRUE;
    }

    public class_2960 method_27708() {
        return this.font;
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.font);
    }

    public class_2583 method_36139(int rgb) {
        return this.method_27703(class_5251.method_27717(rgb));
    }

    public class_2583 method_10977(class_124 formatting) {
        return this.method_27703(class_5251.method_27718(formatting));
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(this.color, bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, this.font);
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(this.color, this.bold, italic, this.underlined, this.strikethrough, this.obfuscated, this.font);
    }

    public class_2583 method_30938(Boolean underlined) {
        return new class_2583(this.color, this.bold, this.italic, underlined, this.strikethrough, this.obfuscated, this.font);
    }

    public class_2583 method_27704(class_2960 font) {
        return new class_2583(this.color, this.bold, this.italic, this.underlined, this.strikethrough, this.obfuscated, font);
    }

    /** Applies a legacy formatting: a color replaces the color, a decoration turns on, reset clears all. */
    public class_2583 method_27706(class_124 formatting) {
        return switch (formatting) {
            case field_1067 -> this.method_10982(true);
            case field_1056 -> this.method_10978(true);
            case field_1073 -> this.method_30938(true);
            case field_1055 -> new class_2583(this.color, this.bold, this.italic, this.underlined, true, this.obfuscated, this.font);
            case field_1051 -> new class_2583(this.color, this.bold, this.italic, this.underlined, this.strikethrough, true, this.font);
            case field_1070 -> field_24360;
            default -> this.method_10977(formatting);
        };
    }

    /** This style with the unset parts taken from the parent. */
    public class_2583 method_27702(class_2583 parent) {
        // Only color, decorations and font are inherited; Minecraft's Style also carries click and
        // hover events and an insertion, which this stub has no fields for.
        return new class_2583(this.color != null ? this.color : parent.color, this.bold != null ? this.bold : parent.bold,
                this.italic != null ? this.italic : parent.italic, this.underlined != null ? this.underlined : parent.underlined,
                this.strikethrough != null ? this.strikethrough : parent.strikethrough,
                this.obfuscated != null ? this.obfuscated : parent.obfuscated, this.font != null ? this.font : parent.font);
    }
}
